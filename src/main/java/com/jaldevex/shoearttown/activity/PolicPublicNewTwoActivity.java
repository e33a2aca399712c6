/*
 * Shows a paged, pull-to-refresh list of server items filtered by a tag picked from a horizontal
 * strip, with an image carousel above it. initViews wires the views and listeners, then starts
 * three things: a delayed autoRefresh, getKind, which loads the tags and then the first tag's
 * page, and getLunbo, which fills the carousel. getLoadData shares currentPage, key, totalPage and
 * data with the tag click, pull-to-refresh and load-more handlers, and adds each page to both data
 * and the adapter. Three header rows open PolicPublicNewActivity with fixed id and name extras.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.widget.tab.CircleIndicator;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.ApplyLoopImageAdpter;
import com.jaldevex.shoearttown.adapter.GalleryPolicNewAdapterTitle;
import com.jaldevex.shoearttown.adapter.PolicPublicAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.bean.PolicPublicItem;
import com.jaldevex.shoearttown.bean.PolicPublicResult;
import com.jaldevex.shoearttown.postBean.PolicPublicList;
import com.jaldevex.shoearttown.postBean.PolicPublicNewKind;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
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
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PolicPublicNewTwoActivity extends BaseActivity {


    private GalleryPolicNewAdapterTitle galleryAdapterTitle;//标签
    /**
     * The tag strip's adapter holds this same list, so adding to it and calling
     * notifyDataSetChanged updates the strip; each item's isselect flag drives its highlighted
     * background.
     */
    private List<PolicPublicItem> kinddata;//标签存放的列表

    private LinearLayout bt_back;
    private RelativeLayout rl_newpp;
    private RelativeLayout rl_qiye;
    private RelativeLayout rl_localpp;

    /**
     * Holds the response's totalCount; getLoadData compares currentPage with it to decide whether
     * a response is appended or ends loading more.
     */
    private int totalPage = 0;
    /**
     * Page number sent with the next list request; reset to 1 on refresh or tag click, and raised
     * only after a page has been appended.
     */
    private int currentPage = 1;

    //列表
    private ListView lv_data;
    private PtrFrameLayout mPtrFrameLayout = null;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PolicPublicAdpter adpter;//列表的适配器
    /**
     * Kept in step with the adapter's rows so a clicked position maps to an item id; both must be
     * cleared and appended together.
     */
    private List<PolicPublicResult> data;//列表的数据

    private RecyclerView recycle;//标签

    private SATownApplication application;
    /**
     * True until the first pull-to-refresh callback, which the delayed autoRefresh() consumes
     * without loading, or until getKind() fails or finds no tags.
     */
    private boolean isfirst;

    //没有数据就显示此文字
    private TextView tv_nodata;

    /**
     * Id of the selected tag, sent as the filter in every list request; null until getKind's
     * response or a tag click sets it.
     */
    private String key;
    private String name;

    //轮播
    private ViewPager loopPager;
    CircleIndicator ci;
    private ApplyLoopImageAdpter loopImageAdpter;//适配器
    /**
     * Only ever appended to; getLunbo runs once, from initViews.
     */
    private List<ImageEntity> imageEntityList;
    
    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();

        isfirst = true;

        kinddata = new ArrayList<>();
        data=new ArrayList<>();
        imageEntityList=new ArrayList<>();

        bt_back= (LinearLayout) findViewById(R.id.bt_back);
        rl_qiye= (RelativeLayout) findViewById(R.id.rl_qiye);
        rl_newpp= (RelativeLayout) findViewById(R.id.rl_newpp);
        rl_localpp= (RelativeLayout) findViewById(R.id.rl_localpp);
        tv_nodata= (TextView) findViewById(R.id.tv_nodata);

        //轮播
        loopPager= (ViewPager) findViewById(R.id.loopPager);
        ci= (CircleIndicator) findViewById(R.id.ci);

        //适配器
        adpter=new PolicPublicAdpter(this);
        // The adapter is given kinddata itself, not a copy of its items, which is why getKind can
        // fill the list later and just notify.
        galleryAdapterTitle = new GalleryPolicNewAdapterTitle(this, kinddata);
        //线性布局的RecyclerView
        recycle = (RecyclerView) findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置 RecyclerView 布局方式为横向布局
        recycle.setLayoutManager(manager);
        recycle.setAdapter(galleryAdapterTitle);

        //列表
        lv_data= (ListView) findViewById(R.id.lv_data);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes data, which mirrors the adapter's rows; the item id is passed
                // to PolicPublicActivity as a string extra named "id".
                LogsUtil.e("zcy","id"+data.get(position).getId());
                Intent intent=new Intent(PolicPublicNewTwoActivity.this,PolicPublicActivity.class);
                intent.putExtra("id",""+data.get(position).getId());
                startActivity(intent);
            }
        });

        //刷新布局
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted 100 ms late, so it runs after initViews has returned; with isfirst still
                // true, the handler's onRefreshBegin only clears that flag.
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);

        //标签的点击事件
        galleryAdapterTitle.setOnItemClickLitener(new GalleryPolicNewAdapterTitle.OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                //改变当前页
                currentPage = 1;

                //清空列表数据
                adpter.clearall();
                data.clear();

                //给ID 赋值
                key=kinddata.get(position).getId();
                name=kinddata.get(position).getTitle();
                getLoadData(true);

                //改变选中状态（背景的变化）
                kinddata.get(position).setIsselect(true);
                // With a single tag, the clicked one is the only item, so there is nothing to
                // unmark.
                if (kinddata.size() > 1) {
                    for (int i = 0; i < kinddata.size(); i++) {
                        if (i != position) {
                            kinddata.get(i).setIsselect(false);
                        }
                    }
                }
                galleryAdapterTitle.notifyDataSetChanged();
            }
        });

        //标签停止滚动时打印最后可见的位置
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (kinddata.size() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // The GridLayoutManager check is needed because GridLayoutManager extends
                    // LinearLayoutManager; this listener only logs the tag count and the last
                    // visible position once scrolling stops.
                    if (!(layoutManager instanceof GridLayoutManager) && layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int lastPosition = linearManager.findLastVisibleItemPosition();
                        linearManager.findFirstVisibleItemPosition();
                        LogsUtil.e("zcy","滑动字条目的个数"+kinddata.size()+"lastPosition"+lastPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        initEvent();
        getKind();
        getLunbo();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The header stays shown for at least 1000 ms, even when the response comes back sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when lv_data is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The first refresh is triggered by the delayed autoRefresh(). The first page is
                // loaded by getKind() instead, and its response calls refreshComplete() to close
                // this header. When getKind() gets no tags, it closes the header itself.
                if (isfirst) {
                    isfirst = false;
                } else {
                    getLoadData(true);//刷新
                }
            }
        });

        //加载更多
        loadMoreListViewContainer=  (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests the page held in currentPage without resetting anything, so it appends
                // after what is already shown.
                getLoadData(false);
            }
        });
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
        rl_qiye.setOnClickListener(this);
        rl_newpp.setOnClickListener(this);
        rl_localpp.setOnClickListener(this);
    }

    /**
     * 获得标签
     */
    private void getKind(){
        if (NetUtils.isConnected(PolicPublicNewTwoActivity.this)) {
            // The body carries the login token and the fixed value "42", the same value the list
            // requests send.
            String values = FormartPost.formartData(new PolicPublicNewKind(application.getloginToken(),"42"));
            LogsUtil.e("zcy","政务公开——类别"+values);
            OkHttpUtils.postString().url(Constant.GETCORNEWSZWTYPELIST).mediaType(MediaType.parse("application/json; charset=utf-8")).content(values).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogsUtil.e("zcy","政务公开——类别"+e.getMessage());
                    // Clearing isfirst lets the next pull load data, and refreshComplete closes
                    // the header that the delayed autoRefresh opened.
                    isfirst = false;
                    mPtrFrameLayout.refreshComplete();
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("zcy","政务公开——类别"+response);
                    BaseEntity<List<PolicPublicItem>> detail = new Gson().fromJson(response,new TypeToken<BaseEntity<List<PolicPublicItem>>>(){}.getType());
                    if(detail==null){
                        ToastUtil.defaultToast(PolicPublicNewTwoActivity.this,R.string.default_toast_server_back_error);
                        isfirst = false;
                        mPtrFrameLayout.refreshComplete();
                        return;
                    }
                    // A null or empty detail list leaves the tags empty; the list loads only on a
                    // later refresh.
                    if("00".equals(detail.getRespCode())&&detail.getDetail()!=null&&detail.getDetail().size()>0){

                        // The tags are appended; getKind runs once, from initViews, so the list
                        // starts empty.
                        kinddata.addAll(detail.getDetail());
                        galleryAdapterTitle.notifyDataSetChanged();
                        if(kinddata.size()>0){
                            //给ID 赋值
                             key=kinddata.get(0).getId();
                             name=kinddata.get(0).getTitle();

                            //改变选中状态
                            kinddata.get(0).setIsselect(true);

                            //初始加载列表
                            getLoadData(false);
                        }
                    }else if ("-1".equals(detail.getRespCode())){
                        // A "-1" response code shows the server's message in a dialog instead of a
                        // toast.
                        ToastUtil.showDialogs(PolicPublicNewTwoActivity.this,detail.getRespMsg());
                        isfirst = false;
                        mPtrFrameLayout.refreshComplete();
                    }else {
                        isfirst = false;
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            });
        }else {
            ToastUtil.defaultToast(PolicPublicNewTwoActivity.this, R.string.ky_toast_net_failed_again);
            isfirst = false;
        }
    }

    /**
     * 获得数据
     *  @param isRefresh true加载新数据 false加载更多数据
     */
    private void getLoadData(final boolean isRefresh){
        if (NetUtils.isConnected(PolicPublicNewTwoActivity.this)) {
            // Clicks are blocked while data is empty, so a tap can't index into it; onResponse
            // enables the list again.
            if(isRefresh){//刷新
                currentPage=1;//赋默认值
                data.clear();//清空data集合
                adpter.clearall();//清空adapter数据
                adpter.notifyDataSetChanged();//通知adapter，数据发生了改变，需要刷新视图
                lv_data.setEnabled(false);//listview不可点击
            }
            LogsUtil.e("zcy", "首页——政务公开列表请求参数" + key);
            // Asks for 10 items of page currentPage, with the fixed "42" and the selected tag's
            // key.
            String values = FormartPost.formartData(new PolicPublicList(application.getloginToken(), 10, String.valueOf(currentPage), "42",key));
            LogsUtil.e("zcy","首页——政务公开列表请求"+values);
            OkHttpUtils.postString().url(Constant.GETCORNEWSZWLIST).mediaType(MediaType.parse("application/json; charset=utf-8")).content(values).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogsUtil.e("zcy","首页——政务公开列表"+e.getMessage());
                    mPtrFrameLayout.refreshComplete();//刷新完毕
                    // The footer shows a retry message; the page number is unchanged, so the retry
                    // asks for the same page.
                    loadMoreListViewContainer.loadMoreError(0,"加载失败，请点击重试！");//加载更多
                }

                @Override
                public void onResponse(String response, int id) {
                    lv_data.setEnabled(true);//listview可点击
                    // The header is closed before parsing, so it also closes when the response
                    // can't be used.
                    mPtrFrameLayout.refreshComplete();//刷新完毕

                    LogsUtil.e("zcy","首页——政务公开列表"+response);
                    BaseEntity<List<PolicPublicResult>> detail = new Gson().fromJson(response,new TypeToken<BaseEntity<List<PolicPublicResult>>>(){}.getType());
                    if(detail==null){
                        ToastUtil.defaultToast(PolicPublicNewTwoActivity.this,R.string.default_toast_server_back_error);
                        return;
                    }
                    if("00".equals(detail.getRespCode())){
                        if(detail.getDetail()!=null){
                            //总页数
                            totalPage=detail.getTotalCount();

                            // Example: with totalCount 3, pages 1 to 3 are appended, raising
                            // currentPage to 4, and the next response only marks the footer as
                            // finished. With totalCount 0, page 1 shows tv_nodata and hides the
                            // refresh frame.
                            if(currentPage<=totalPage){
                                tv_nodata.setVisibility(View.GONE);
                                mPtrFrameLayout.setVisibility(View.VISIBLE);
                                // data and the adapter get the same items in the same order, which
                                // keeps click positions valid.
                                data.addAll(detail.getDetail());
                                currentPage++;
                                adpter.addAll(detail.getDetail());
                                loadMoreListViewContainer.loadMoreFinish(false,true);//加载更多完毕并能够继续滚动加载
                            }else {
                                loadMoreListViewContainer.loadMoreFinish(false,false);//加载更多完毕，不能再继续加载
                                if(totalPage==0){
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    mPtrFrameLayout.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // A success code with a null detail list is treated as having no
                            // results.
                            tv_nodata.setVisibility(View.VISIBLE);
                            mPtrFrameLayout.setVisibility(View.GONE);
                        }
                    }else if ("-1".equals(detail.getRespCode())){
                        ToastUtil.showDialogs(PolicPublicNewTwoActivity.this,detail.getRespMsg());
                    }else {
                        ToastUtil.defaultToast(PolicPublicNewTwoActivity.this,detail.getRespMsg());
                    }
                }
            });
        }else {
            ToastUtil.defaultToast(PolicPublicNewTwoActivity.this, R.string.ky_toast_net_failed_again);
            mPtrFrameLayout.refreshComplete();//刷新完毕
            loadMoreListViewContainer.loadMoreError(0,"加载失败，请点击重试！");//加载更多
        }
    }

    @Override
    public void onClick(View v) {
        // The three rows open the same activity with different fixed id and name extras: "2", "1"
        // and "48".
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_qiye:
                Intent intentQiye=new Intent(PolicPublicNewTwoActivity.this,PolicPublicNewActivity.class);
                intentQiye.putExtra("id","2");
                intentQiye.putExtra("name","企业专区");
                startActivity(intentQiye);
                break;
            case R.id.rl_newpp:
                Intent intentNewpp=new Intent(PolicPublicNewTwoActivity.this,PolicPublicNewActivity.class);
                intentNewpp.putExtra("id","1");
                intentNewpp.putExtra("name","新居民专区");
                startActivity(intentNewpp);
                break;
            case R.id.rl_localpp:
                Intent intentLocalPpco=new Intent(PolicPublicNewTwoActivity.this,PolicPublicNewActivity.class);
                intentLocalPpco.putExtra("id","48");
                intentLocalPpco.putExtra("name","本地居民专区");
                startActivity(intentLocalPpco);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_polic_public_new_two;
    }

    @Override
    protected void loadData() {

    }

    /**
     * 获得轮播数据
     */
    private void getLunbo(){
        if (NetUtils.isConnected(PolicPublicNewTwoActivity.this)) {
            // The carousel uses its own fixed page 1, size 10, "41" and "43" instead of key, so it
            // does not touch the list's paging state.
            String values = FormartPost.formartData(new PolicPublicList(application.getloginToken(), 10, "1", "41","43"));
            LogsUtil.e("zcy","首页——政务公开列表轮播"+values);
            OkHttpUtils.postString().url(Constant.GETCORNEWSZWLIST).mediaType(MediaType.parse("application/json; charset=utf-8")).content(values).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {

                    LogsUtil.e("zcy","首页——政务公开列表轮播"+response);
                    BaseEntity<List<PolicPublicResult>> detail = new Gson().fromJson(response,new TypeToken<BaseEntity<List<PolicPublicResult>>>(){}.getType());
                    if(detail==null){
                        ToastUtil.defaultToast(PolicPublicNewTwoActivity.this,R.string.default_toast_server_back_error);
                        return;
                    }
                    if("00".equals(detail.getRespCode())){
                        if(detail.getDetail()!=null){
                            //只保留带图片的条目
                            for(int i=0;i<detail.getDetail().size();i++){
                                LogsUtil.e("zcy","首页——政务公开列表图片"+detail.getDetail().get(i).getId());
                                // Keeps only entries for which RegExUtil.isNull on the photo
                                // returns false, and copies each one's id and photo into an
                                // ImageEntity.
                                if(!RegExUtil.isNull(detail.getDetail().get(i).getPhoto())){
                                    ImageEntity entity=new ImageEntity();
                                    entity.setId(detail.getDetail().get(i).getId());
                                    entity.setUrl(detail.getDetail().get(i).getPhoto());
                                    imageEntityList.add(entity);
                                }
                            }
                            // The pager gets an adapter and indicator only if at least one entry
                            // had a photo; otherwise it stays empty.
                            if(imageEntityList.size()>0){
                                loopImageAdpter=new ApplyLoopImageAdpter(PolicPublicNewTwoActivity.this,imageEntityList);
                                loopPager.setAdapter(loopImageAdpter);
                                ci.setViewPager(loopPager);
                            }
                        }
                    }else if ("-1".equals(detail.getRespCode())){
                        ToastUtil.showDialogs(PolicPublicNewTwoActivity.this,detail.getRespMsg());
                    }else {
                        ToastUtil.defaultToast(PolicPublicNewTwoActivity.this,detail.getRespMsg());
                    }
                }
            });
        }else {
            ToastUtil.defaultToast(PolicPublicNewTwoActivity.this, R.string.ky_toast_net_failed_again);
        }
    }

}
