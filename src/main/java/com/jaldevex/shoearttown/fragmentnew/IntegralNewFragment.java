/*
 * Runs a screen that shows a banner carousel, a horizontal category strip, one all button, four
 * range buttons and a paged list of items, each filled by its own JSON POST through OkHttpUtils
 * and parsed with Gson into BaseEntity. onCreateView builds the views, asks for banners,
 * categories and the credit figure, then triggers a pull-to-refresh that reaches getLoadData.
 * Pull-down, load-more, category taps and range buttons all go through getLoadData, which builds
 * each request from the shared fields key, beginRecord, endRecord and currentPage. Confirming the
 * exchange dialog posts an exchange and lowers the credit figure that SATownApplication holds and
 * tv_codenum shows; getActivityState replaces that figure with the server's value.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.widget.tab.CircleIndicator;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.DuiHuanRecodeNewActivity;
import com.jaldevex.shoearttown.activity.GoodDetailActivity;
import com.jaldevex.shoearttown.adapter.GalleryNewAdapterTitle;
import com.jaldevex.shoearttown.adapter.IntegralNewAdpter;
import com.jaldevex.shoearttown.adapter.LoopImageAdpter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.GoodsDetail;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.bean.IntegralDataResult;
import com.jaldevex.shoearttown.bean.IntegralResult;
import com.jaldevex.shoearttown.bean.LunBoResult;
import com.jaldevex.shoearttown.bean.UserMessage;
import com.jaldevex.shoearttown.postBean.DuiHuanGood;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.IntegralEntity;
import com.jaldevex.shoearttown.postBean.RendSelectEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.jaldevex.shoearttown.view.loadmore.KYunFrameLayoutHeader;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreContainer;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreHandler;
import com.jaldevex.shoearttown.view.loadmore.LoadMoreListViewContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Registered in initView as the click listener for the exchange-record button and the five range
 * buttons; onClick tells them apart by view id.
 */
public class IntegralNewFragment extends Fragment implements View.OnClickListener{
    /**
     * Shared application state: it supplies the login token for every request and holds the credit
     * figure that this fragment reads, overwrites and decrements.
     */
    private SATownApplication application;
    /**
     * Synthetic first category with an empty id that starts selected. getKind reuses this same
     * instance on every successful reply and puts it at index 0 of both category lists, so picking
     * it sends an empty key.
     */
    IntegralResult item = new IntegralResult();

    /**
     * Overwritten with the reply's total count each time a list page arrives; getLoadData appends
     * a page only while currentPage is not above it.
     */
    private int totalPage = 0;
    /**
     * Next page number to request, starting at 1. It is reset to 1 before every refresh and
     * incremented after each appended page, so after pages 1 and 2 have loaded it holds 3.
     */
    private int currentPage = 1;
    /**
     * Starts true and is set false as soon as onCreateView runs. While it is false,
     * onHiddenChanged refetches the credit figure and a -1 list reply shows its message.
     */
    private boolean isFirst=true;
    private RecyclerView recycle;
    private ViewPager loopPager;
    private List<ImageEntity> imageEntityList;
    private LoopImageAdpter loopImageAdpter;
    private Button bt_duihuan;
    private Button bt_all;
    private Button bt_integral1;
    private Button bt_integral2;
    private Button bt_integral3;
    private Button bt_integral4;
    /**
     * Range bounds sent with every list request. onClick sets both per button, and an unset bound
     * is sent as an empty string.
     */
    private String beginRecord="";
    private String endRecord="";

    /**
     * Categories in strip order, synthetic entry first. Its isselect flags track the current
     * choice, and strip taps index into it by position.
     */
    private List<IntegralResult> kinddata;
    /**
     * Holds the same entries as kinddata in the same order; getKind hands this list to
     * galleryAdapterTitle.addAll and reads the default key and name from its first element.
     */
    private List<IntegralResult> kinddataadpter;
    /**
     * Id of the chosen category, sent with each list request; name goes only into the log line in
     * getLoadData.
     */
    private String key;
    private String name;
    private GalleryNewAdapterTitle galleryAdapterTitle;

    /**
     * Kept in step with adapter: both are cleared and appended together, and the row click handler
     * reads id, sale record and name from here by row position.
     */
    private List<IntegralDataResult> data;
    private IntegralNewAdpter adapter;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrameLayout;
    private TextView tv_codenum;
    private ListView lv_data;

    CircleIndicator ci;

    /**
     * Order matters. The lists must exist before initView, which passes them to the adapters it
     * builds. initView must run before getKind and initEvent, because both use adapter and
     * mPtrFrameLayout. The first list load is not called directly: autoRefresh is posted 100 ms
     * later and reaches getLoadData(true) through onRefreshBegin.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_integral_new, container, false);
        isFirst=false;
        application=SATownApplication.getInstance();
        // Created here, not at declaration, so every new view starts from empty lists that the
        // adapters built in initView are given.
        imageEntityList=new ArrayList<>();
        kinddata=new ArrayList<>();
        kinddataadpter=new ArrayList<>();
        data=new ArrayList<>();
        initView(rootview);
        getKind();

        initEvent(rootview);
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        },100);
        // Fetches the current credit figure and writes it to tv_codenum, replacing the cached
        // value that initView displayed.
        getActivityState();
        return rootview;
    }

    /**
     * 下拉刷新
     * @param rootview
     */
    private void initEvent(View rootview) {
        // Needs initView to have set mPtrFrameLayout. Pull-down leads to a full reload and the
        // list footer to the next page; both routes end in getLoadData, and only the refresh
        // clears what is shown.
        final KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The refresh header stays visible for at least 1000 ms even when the reply arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when lv_data is scrolled to its top, so a downward
                // drag inside the list scrolls the list instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLoadData(true);
            }
        });
        // load more container
        loadMoreListViewContainer = (LoadMoreListViewContainer) rootview.findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more asks for the page held in currentPage and leaves data and the adapter
                // as they are.
                getLoadData(false);
            }
        });
    }
    /**
     * Finds and wires every view, starts the banner request, and builds the category and list
     * adapters over lists created in onCreateView. mPtrFrameLayout and lv_data are assigned here,
     * so initEvent must run afterwards.
     */
    private void initView(View rootview) {

        loopPager=(ViewPager)rootview.findViewById(R.id.loopPager);
        ci=(CircleIndicator)rootview.findViewById(R.id.ci);

        bt_duihuan=(Button)rootview.findViewById(R.id.bt_duihuan);
        bt_duihuan.setOnClickListener(this);
        tv_codenum=(TextView)rootview.findViewById(R.id.tv_codenum);
        // Shows the cached credit figure until getActivityState returns a new one.
        tv_codenum.setText(application.getCreditId());
        bt_all=(Button)rootview.findViewById(R.id.bt_all);
        bt_integral1=(Button)rootview.findViewById(R.id.bt_integral1);
        bt_integral2=(Button)rootview.findViewById(R.id.bt_integral2);
        bt_integral3=(Button)rootview.findViewById(R.id.bt_integral3);
        bt_integral4=(Button)rootview.findViewById(R.id.bt_integral4);

        bt_all.setOnClickListener(this);
        bt_integral1.setOnClickListener(this);
        bt_integral2.setOnClickListener(this);
        bt_integral3.setOnClickListener(this);
        bt_integral4.setOnClickListener(this);

        // The banner reply touches only loopPager and ci, which are both found above, so the
        // request can start before the rest of the setup.
        getLunBo();

        galleryAdapterTitle=new GalleryNewAdapterTitle(getContext(),kinddata);
        recycle = (RecyclerView)rootview.findViewById(R.id.recycle);
        LinearLayoutManager layoutMana=new LinearLayoutManager(getActivity());
        layoutMana.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(layoutMana);
        recycle.setAdapter(galleryAdapterTitle);

        mPtrFrameLayout = (PtrFrameLayout) rootview.findViewById(R.id.ptr_frame_layout);
        lv_data=(ListView)rootview.findViewById(R.id.lv_data);
        adapter=new IntegralNewAdpter(getContext(),data);
        lv_data.setAdapter(adapter);
        lv_data.setDivider(null);

        //二级标题点击
        galleryAdapterTitle.setOnItemClickLitener(new GalleryNewAdapterTitle.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Switching category restarts paging at page 1 with the new key. getLoadData runs
                // before the selection flags change, but the request reads only key, currentPage
                // and the range fields, so this order has no effect on it.
                currentPage=1;
                adapter.clearall();
                data.clear();
                key=kinddata.get(position).getId();
                name=kinddata.get(position).getName();
                getLoadData(true);
                kinddata.get(position).setIsselect(true);
                // Exactly one entry ends up selected. With 4 entries and position 2, entries 0, 1
                // and 3 are cleared. A single entry skips the loop because it is already flagged.
                if (kinddata.size()>1){
                    for (int j=0;j<kinddata.size();j++){
                        if (j!=position){
                            kinddata.get(j).setIsselect(false);
                        }
                    }
                }
                galleryAdapterTitle.notifyDataSetChanged();
            }
        });

        //监听滚动了几个条目
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only logs the last visible position once scrolling stops and changes no state.
                // GridLayoutManager is excluded explicitly because it extends LinearLayoutManager
                // and would pass the second test.
                if(kinddata.size()>0) {
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if(!(layoutManager instanceof GridLayoutManager) && layoutManager instanceof LinearLayoutManager) {
                            int lastPosition=((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                            ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                            LogsUtil.e("zcy","滑动字条目的个数"+kinddata.size()+"lastPosition"+lastPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
                super.onScrolled(recyclerview, dx, dy);
            }
        });

        //点击兑换
        adapter.setOnClickDuiHuan(new IntegralNewAdpter.onClickDuiHuan() {
            @Override
            public void myTextViewClickDuiHuan(String goodsId, String goodsName, String code) {
                // The adapter passes id, name and code, while the dialog takes name first, so the
                // arguments are reordered here.
                showDialogduihuan(goodsName,goodsId,code);
            }
        });

        //点击进入积分具体页面
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i indexes data directly, so data must hold exactly the rows the
                // adapter shows. During a refresh both are empty and lv_data is disabled until a
                // reply arrives.
                Intent intent=new Intent(getContext(), GoodDetailActivity.class);
                intent.putExtra("id",data.get(i).getId());
                intent.putExtra("code",data.get(i).getRecordSale());
                intent.putExtra("name",data.get(i).getName());
                startActivity(intent);
            }
        });
    }

    //获取轮播图
    private void getLunBo() {
        // Posts an empty body. On a 00 reply with entries, it keeps only entries whose attachment
        // URL is non-empty and copies the attachment URL, link URL and picture id into ImageEntity
        // objects. The pager adapter and indicator are bound only when at least one image remains.
        // A reply that parses to null shows a server-error toast, and other codes are ignored.
        if (NetUtils.isConnected(getContext())) {
            OkHttpUtils.postString()
                    .url(Constant.LUNBOLIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content("")
                    .build()
                    .execute(new StringCallback() {
                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     LogsUtil.e("zcy","轮播图"+e.getMessage());
                                 }

                                 @Override
                                 public void onResponse(String response, int id) {
                                     LogsUtil.e("zcy","轮播图商品"+response);
                                     Gson gson = new Gson();
                                     BaseEntity<List<LunBoResult>> baseEntity = gson.fromJson(response,new TypeToken<BaseEntity<List<LunBoResult>>>() {}.getType());
                                     if (baseEntity == null) {
                                         ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                     } else if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null && baseEntity.getDetail().size()>0) {
                                         for (int i = 0; i < baseEntity.getDetail().size(); i++) {
                                             if (!RegExUtil.isNull(baseEntity.getDetail().get(i).getAttachmentUrl())){
                                                 ImageEntity imageEntity=new ImageEntity();
                                                 imageEntity.setUrl(baseEntity.getDetail().get(i).getAttachmentUrl());
                                                 imageEntity.setWeburl(baseEntity.getDetail().get(i).getUrl());
                                                 imageEntity.setPictureId(baseEntity.getDetail().get(i).getPictureId());
                                                 imageEntityList.add(imageEntity);
                                             }
                                         }
                                         if (imageEntityList.size()>0){
                                             loopImageAdpter = new LoopImageAdpter(getContext(),imageEntityList);
                                             loopPager.setAdapter(loopImageAdpter);
                                             ci.setViewPager(loopPager);
                                         }
                                         LogsUtil.e("zcy","轮播图大小"+imageEntityList.size());
                                     }
                                 }
                             }
                    );
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    //获取类别
    private void getKind() {
        // Sends the login token. A 00 reply with at least one entry rebuilds both lists as the
        // synthetic entry followed by the server entries; three server categories give four
        // entries with the synthetic one at index 0. A -1 code shows the server message in a
        // dialog, while an empty list or another code changes nothing.
        if (NetUtils.isConnected(getContext())) {
            String jsonStr=FormartPost.formartData(new RendSelectEntity(application.getloginToken()));
            OkHttpUtils.postString()
                    .url(Constant.RECODEKIND)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     LogsUtil.e("zcy","积分——类别"+e.getMessage());
                                 }

                                 @Override
                                 public void onResponse(String response, int id) {
                                     LogsUtil.e("zcy","积分——类别"+response);
                                     Gson gson = new Gson();
                                     BaseEntity<List<IntegralResult>> baseEntity = gson.fromJson(response,new TypeToken<BaseEntity<List<IntegralResult>>>() {}.getType());
                                     if (baseEntity == null) {
                                         ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                     } else if ("00".equals(baseEntity.getRespCode()) && baseEntity.getDetail() != null && baseEntity.getDetail().size()>0) {
                                         //第一个全部没有id
                                         kinddataadpter.clear();
                                         kinddata.clear();
                                         item.setName("全部");
                                         item.setIsselect(true);
                                         item.setPictureUrl("http://203.0.113.10:8080/fmtownapk/all.png");
                                         item.setId("");
                                         kinddata.add(item);
                                         kinddata.addAll(baseEntity.getDetail());

                                         kinddataadpter.add(item);
                                         kinddataadpter.addAll(baseEntity.getDetail());

                                         //先清空在添加
                                         galleryAdapterTitle.clearall();
                                         // Resets paging, clears the list and defaults key and
                                         // name to the first entry. A list that has already
                                         // loaded a page is loaded again with the new key;
                                         // otherwise the first refresh uses it.
                                         boolean loaded = currentPage > 1;
                                         currentPage=1;
                                         adapter.clearall();
                                         data.clear();
                                         galleryAdapterTitle.addAll(kinddataadpter);
                                         // Index 0 is always the synthetic entry at this point, so
                                         // key becomes the empty id and any earlier category
                                         // choice is dropped.
                                         key=kinddataadpter.get(0).getId();
                                         name=kinddataadpter.get(0).getName();
                                         if (loaded) {
                                             getLoadData(true);
                                         }
                                     } else if ("-1".equals(baseEntity.getRespCode())) {
                                         ToastUtil.showDialogs(getContext(), baseEntity.getRespMsg());
                                     }
                                 }
                             }
                    );
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    //获取积分列表
    private void getLoadData(final boolean isRefresh) {
        // Builds the request from key, currentPage, a page size of 10, the login token and both
        // range bounds. A refresh first resets currentPage to 1, empties data and the adapter, and
        // disables lv_data until a reply arrives. Without a connection, nothing is reset and only
        // a toast appears.
        if (NetUtils.isConnected(getContext())) {
            if (isRefresh) {
                currentPage = 1;
                data.clear();
                adapter.clearall();
                adapter.notifyDataSetChanged();
                lv_data.setEnabled(false);
            }
            LogsUtil.e("zcy","请求"+name+key);
            String jsonStr=FormartPost.formartData(new IntegralEntity("",key,String.valueOf(currentPage),10,application.getloginToken(),beginRecord,endRecord));
            OkHttpUtils.postString()
                    .url(Constant.RECODELIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     // Stops the refresh header and turns the footer into a
                                     // tap-to-retry message, so the same page can be requested
                                     // again.
                                     mPtrFrameLayout.refreshComplete();
                                     loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
                                 }

                                 @Override
                                 public void onResponse(String response, int id) {
                                     // Re-enabled on every reply, whatever its code, because a
                                     // refresh disabled it.
                                     lv_data.setEnabled(true);
                                     mPtrFrameLayout.refreshComplete();
                                     LogsUtil.e("zcy","首页——商城列表"+response);
                                     Gson gson = new Gson();
                                     BaseEntity<List<IntegralDataResult>> baseEntity = gson.fromJson(response,new TypeToken<BaseEntity<List<IntegralDataResult>>>() {}.getType());
                                     if (baseEntity == null) {
                                         ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                     } else if ("00".equals(baseEntity.getRespCode())) {
                                         if (baseEntity.getDetail()!=null) {
                                             LogsUtil.e("zcy","首页——商城"+baseEntity.getDetail().size());
                                             // The total count is compared with page numbers. With
                                             // totalCount 3, pages 1 to 3 are appended and
                                             // currentPage ends at 4. The next load-more then
                                             // finds 4 > 3, appends nothing and calls
                                             // loadMoreFinish with its second argument false.
                                             totalPage = baseEntity.getTotalCount();
                                             if (currentPage <= totalPage) {
                                                 data.addAll(baseEntity.getDetail());
                                                 currentPage++;
                                                 adapter.addAll(baseEntity.getDetail());
                                                 loadMoreListViewContainer.loadMoreFinish(false,true);

                                             } else {
                                                 loadMoreListViewContainer.loadMoreFinish(false,false);

                                             }
                                         }
                                     } else if ("-1".equals(baseEntity.getRespCode())) {
                                         // A -1 reply shows the server message in a dialog only
                                         // once isFirst is false and leaves the footer as it is.
                                         if (!isFirst) {
                                             ToastUtil.showDialogs(getContext(), baseEntity.getRespMsg());
                                         }
                                     } else {
                                         // Any other code calls loadMoreFinish with its second
                                         // argument false and toasts the server message.
                                         loadMoreListViewContainer.loadMoreFinish(false,false);
                                         ToastUtil.defaultToast(getContext(), baseEntity.getRespMsg());
                                     }
                                 }
                             }

                    );
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * Each range button colours itself FF4040, greys the other four, stores its bounds and reloads
     * from page 1. The category key is kept, so the range and category filters apply together. The
     * exchange-record button only opens DuiHuanRecodeNewActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_duihuan:
                startActivity(new Intent(getContext(), DuiHuanRecodeNewActivity.class));
                break;
            case R.id.bt_integral1:
                bt_all.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral1.setTextColor(getResources().getColor(R.color.FF4040));
                bt_integral2.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral3.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral4.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                // The four buttons send 1–100, 101–300, 301–5000, and 5001 with an empty upper
                // bound. The bounds are sent as strings.
                beginRecord="1";
                endRecord="100";
                getLoadData(true);
                break;
            case R.id.bt_integral2:
                bt_all.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral1.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral2.setTextColor(getResources().getColor(R.color.FF4040));
                bt_integral3.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral4.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                beginRecord="101";
                endRecord="300";
                getLoadData(true);
                break;
            case R.id.bt_integral3:
                bt_all.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral1.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral2.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral3.setTextColor(getResources().getColor(R.color.FF4040));
                bt_integral4.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                beginRecord="301";
                endRecord="5000";
                getLoadData(true);
                break;
            case R.id.bt_integral4:
                bt_all.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral1.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral2.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral3.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral4.setTextColor(getResources().getColor(R.color.FF4040));
                beginRecord="5001";
                endRecord="";
                getLoadData(true);
                break;
            case R.id.bt_all:
                bt_all.setTextColor(getResources().getColor(R.color.FF4040));
                bt_integral1.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral2.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral3.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                bt_integral4.setTextColor(getResources().getColor(R.color.cl_9C9C9C));
                // Both bounds are cleared, so the request carries empty strings for each.
                beginRecord="";
                endRecord="";
                getLoadData(true);
                break;
            default:
                break;
        }
    }

    //确定兑换——dialog
    private void showDialogduihuan(final String name,final String id,final String code){
        // Asks for confirmation naming the item. Cancel only dismisses, and confirm dismisses and
        // then posts, so no request goes out unless the user confirms. The parameters are final so
        // the anonymous listeners can pass them on.
        final SimpleAlertDialog dialog=new SimpleAlertDialog(getContext());
        dialog.setTitleText("");
        dialog.setContentText("您确定要兑换"+name+"？");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sDialog) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                //确定兑换,调用兑换接口
                postDuiHuan(name,id,code);

            }
        });
        dialog.show();
    }

    //确定兑换——兑换接口
    private void postDuiHuan(String name, String id, final String code) {
        // Posts the item id, the user id and the login token. Network errors are only logged, and
        // a non-00 reply toasts the server message.
        if (NetUtils.isConnected(getContext())) {
            String jsonStr=FormartPost.formartData(new DuiHuanGood(id,application.getUserId_2(),application.getloginToken()));//logintoken上传登录是需要发送
            OkHttpUtils.postString()
                    .url(Constant.DUIHUANGOODS)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     LogsUtil.e("zcy","兑换"+e.getMessage());
                                 }

                                 @Override
                                 public void onResponse(String response, int id) {
                                     LogsUtil.e("zcy","兑换"+response);
                                     Gson gson = new Gson();
                                     BaseEntity<GoodsDetail> baseEntity = gson.fromJson(response,new TypeToken<BaseEntity<GoodsDetail>>() {}.getType());
                                     if (baseEntity == null) {
                                         ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                     } else if ("00".equals(baseEntity.getRespCode())) {
                                         ToastUtil.defaultToast(getContext(), "兑换成功，请前去交换");
                                         // On success the local credit figure is lowered without
                                         // waiting for getActivityState. For example, credit "500"
                                         // and code "120" become "380", which tv_codenum then
                                         // shows. Both strings must parse as integers. An empty
                                         // credit changes nothing, and an empty code redisplays
                                         // the credit unchanged.
                                         if (!RegExUtil.isNull(application.getCreditId())) {
                                             if (!RegExUtil.isNull(code)) {
                                                 int codenum=Integer.parseInt(application.getCreditId())-Integer.parseInt(code);
                                                 application.setCreditId(String.valueOf(codenum));
                                             }
                                             tv_codenum.setText(application.getCreditId());
                                         }
                                     } else {
                                         ToastUtil.defaultToast(getContext(), baseEntity.getRespMsg());
                                     }
                                 }
                             }
                    );
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    //获取活动管理数据
    private void getActivityState() {
        // Posts the login token. On 00 it replaces the cached credit with the reply's credit
        // field, shows it, and stores the reply's URL in the application. A -1 code shows a
        // dialog, other codes show a toast, and transport errors are silently dropped.
        if (NetUtils.isConnected(getContext())) {
            String jsonStr=FormartPost.formartData(new IDEntity(application.getloginToken()));//logintoken上传登录是需要发送
            OkHttpUtils.postString()
                    .url(Constant.GETACTIVITYSTATE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                                 @Override
                                 public void onError(Call call, Exception e, int id) {

                                 }
                                 @Override
                                 public void onResponse(String response, int id) {
                                     LogsUtil.e("zcy","首页——活动管理"+response);
                                     Gson gson = new Gson();
                                     BaseEntity<UserMessage> baseEntity = gson.fromJson(response,new TypeToken<BaseEntity<UserMessage>>() {}.getType());
                                     if (baseEntity == null) {
                                         ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                     } else if ("00".equals(baseEntity.getRespCode())) {
                                         application.setCreditId(baseEntity.getDetail().getCreditVaild());
                                         tv_codenum.setText(application.getCreditId());
                                         application.setPoliceUrl(baseEntity.getDetail().getZwgkUrl());
                                     } else if ("-1".equals(baseEntity.getRespCode())) {
                                         ToastUtil.showDialogs(getContext(), baseEntity.getRespMsg());
                                     } else {
                                         ToastUtil.defaultToast(getContext(), baseEntity.getRespMsg());
                                     }
                                 }
                             }
                    );
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * Called when the fragment is hidden or shown. Each time it becomes visible again after
     * onCreateView has run, it refetches the credit figure, so an exchange made on another screen
     * shows up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //重新显示时刷新积分
         if(!hidden) {
            if (!isFirst) {
                getActivityState();
            }
        }
    }
    /**
     * tv_codenum is assigned in initView, which runs in onCreateView before any onResume. Every
     * resume redisplays the cached credit, so a value changed elsewhere in the application appears
     * without a request.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_codenum.setText(application.getCreditId());
    }

}
