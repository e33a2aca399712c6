/*
 * Shows a paged news list with a banner carousel above it. onCreateView inflates the layout, then
 * initView sets up the list adapter and starts the banner request, and initEvent links
 * pull-to-refresh and load-more to getLoadData. A posted autoRefresh loads the first page. Both
 * requests POST a JSON body and parse the reply with Gson into BaseEntity: respCode "00" means
 * success, "-1" shows a dialog with the server message, and any other code shows a toast. data and
 * the adapter are fed the same pages, so a tapped row's position also indexes data.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.widget.tab.CircleIndicator;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.InformationDetailActivity;
import com.jaldevex.shoearttown.adapter.InformationAdpter;
import com.jaldevex.shoearttown.adapter.NewsLoopImageAdpter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.ImageEntity;
import com.jaldevex.shoearttown.bean.InformationResult;
import com.jaldevex.shoearttown.bean.NewLunboResult;
import com.jaldevex.shoearttown.postBean.InformationListEntity;
import com.jaldevex.shoearttown.postBean.NewLunBoEntity;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class InformationNewFragment extends Fragment implements  View.OnClickListener {

    /**
     * onCreate reads these keys, but newInstance stores an empty Bundle, so mParam1 and mParam2
     * come out null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * onButtonPressed forwards only while this is non-null, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;
   private View rootView;
    private RelativeLayout rl_lunbo;
    private ViewPager loopPager;
    /**
     * Is bound to loopPager only once the banner reply holds at least one image.
     */
    CircleIndicator ci;
    private NewsLoopImageAdpter loopImageAdpter;
    /**
     * A fresh list is made on each onCreateView, and getLunbo fills it.
     */
    private List<ImageEntity> imageEntityList;
    private ListView lv_data;
    /**
     * Holds the same rows as adpter, in the same order, so the click handler can look up an item
     * by its list position.
     */
    private List<InformationResult> data;
    private PtrFrameLayout mPtrFrameLayout;
    private SATownApplication application;
    private int totalPage = 0;
    private int currentPage = 1;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private InformationAdpter adpter;
    /**
     * Starts true and becomes false at the top of onCreateView; getLoadData shows the "-1" dialog
     * only when it is false.
     */
    private boolean isFirst=true;
    public InformationNewFragment() {
    }
    /**
     * Produces a fragment whose arguments Bundle is empty.
     */
    public static InformationNewFragment newInstance() {
        InformationNewFragment fragment = new InformationNewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Is cleared before any request can be sent, so every later "-1" list reply shows a
        // dialog.
        isFirst=false;
        imageEntityList=new ArrayList<>();
        rootView = inflater.inflate(R.layout.fragment_information, container, false);
        application=SATownApplication.getInstance();
        loopPager= (ViewPager) rootView.findViewById(R.id.loopPager);
        ci= (CircleIndicator) rootView.findViewById(R.id.ci);
        rl_lunbo= (RelativeLayout) rootView.findViewById(R.id.rl_lunbo);
        // initView has to come before initEvent, because initEvent uses mPtrFrameLayout, which
        // initView assigns; the autoRefresh below needs both to have run.
        initData();
        initView(rootView);
        initEvent(rootView);
        // Runs 100 ms later through the frame's message queue; autoRefresh triggers
        // onRefreshBegin, which calls getLoadData(true).
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
        return rootView;
    }
    private void initEvent(View rootview) {
        KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when lv_data is scrolled all the way to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 请求首页数据
                getLoadData(true);
            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer) rootview.findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // 加载更多列表数据
                getLoadData(false);

            }
        });
    }
    /**
     * 新闻列表轮播图
     */
    private void getLunbo() {
        // Each non-blank attachment URL of each news item becomes one ImageEntity carrying that
        // item's newsId as its id. For example, two items with three and zero URLs give three
        // banner images. With no connection there is only a toast, and this method does not retry.
        if(NetUtils.isConnected(getActivity())){
            String jsonStr = FormartPost.formartData(new NewLunBoEntity(application.getloginToken()));
            LogsUtil.e("zcy","新闻列表轮播");
            OkHttpUtils.postString()
                    .url(Constant.GETLOOKCORNEWSLUNBO)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","新闻列表轮播"+response);
                            Gson mGson = new Gson();
                            // A null parse result, which Gson returns for an empty body, gets the
                            // server-error toast.
                            BaseEntity<List<NewLunboResult>> mDataBack = mGson.fromJson(response, new TypeToken<BaseEntity<List<NewLunboResult>>>() {
                            }.getType());
                            if(mDataBack==null){
                                ToastUtil.defaultToast(getContext(),R.string.default_toast_server_back_error);
                            }else {
                                if("00".equals(mDataBack.getRespCode())){
                                    if(mDataBack.getDetail()!=null){

                                        for (int i = 0; i < mDataBack.getDetail().size(); i++) {
                                            LogsUtil.e("zcy","新闻列表轮播"+mDataBack.getDetail().get(i).getNewsId());
                                            if(mDataBack.getDetail().get(i).getAttachmentUrlList().size()>0){
                                                for (String s : mDataBack.getDetail().get(i).getAttachmentUrlList()) {
                                                    if(!RegExUtil.isNull(s)){
                                                        ImageEntity entity=new ImageEntity();
                                                        entity.setUrl(s);
                                                        // When newsId is null the entity keeps no id at all.
                                                        if(mDataBack.getDetail().get(i).getNewsId()!=null){
                                                            entity.setId(mDataBack.getDetail().get(i).getNewsId()+"");
                                                        }
                                                        imageEntityList.add(entity);
                                                    }
                                                }

                                            }
                                        }
                                        LogsUtil.e("zcy","新闻列表轮播大小"+imageEntityList.size());
                                        // The pager adapter and indicator are set up only when
                                        // there is at least one image; otherwise the whole banner
                                        // area is hidden.
                                        if(imageEntityList.size()>0){
                                            loopImageAdpter=new NewsLoopImageAdpter(getContext(),imageEntityList);
                                            loopPager.setAdapter(loopImageAdpter);
                                            ci.setViewPager(loopPager);
                                        }else {
                                            rl_lunbo.setVisibility(View.GONE);
                                        }

                                    }
                                }else if("-1".equals(mDataBack.getRespCode())){
                                    ToastUtil.showDialogs(getContext(),mDataBack.getRespMsg());
                                }else {
                                    ToastUtil.defaultToast(getContext(),mDataBack.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(getActivity(),R.string.ky_toast_net_failed_again);
        }
    }
    /**
     * Creates the list and its adapter, adds the row click handler, then starts the banner
     * request, so the banner loads each time the view is built.
     */
    private void initView(View rootView) {
        data = new ArrayList<InformationResult>();
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_frame_layout);
        lv_data= (ListView) rootView.findViewById(R.id.lv_data);
        adpter=new InformationAdpter(getContext());
        lv_data.setAdapter(adpter);
        // Removes the separator lines between rows.
        lv_data.setDivider(null);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent =new Intent(getContext(), InformationDetailActivity.class);
                // Passes the id of the tapped item to the detail screen as a string under the key
                // "id".
                intent.putExtra("id",data.get(position).getId()+"");
                startActivity(intent);

            }
        });
        getLunbo();
    }
   private void initData() {

    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * 获取列表数据
     * 获取资讯列表
     * @param isRefresh 是否从第一页重新加载
     */
    private void getLoadData(final boolean isRefresh) {
        // Every path ends the pull header: the offline branch, onError and onResponse. The footer
        // is updated on offline, on error and on most reply codes.
        if(NetUtils.isConnected(getContext())){
            if (isRefresh) {
                this.currentPage = 1;
                data.clear();
                // The local list and the adapter's own rows are both emptied, so they stay in step
                // before page 1 is added.
                adpter.clearall();
                adpter.notifyDataSetChanged();
                // Re-enabled once a reply or an error comes back.
                lv_data.setEnabled(false);
            }
            // Sends the page number as a string, a page size of 10 and the login token.
            String jsonStr = FormartPost.formartData(new InformationListEntity(currentPage+"", 10,application.getloginToken()));
            LogsUtil.e("zcy","首页——资讯列表请求"+currentPage);
            OkHttpUtils.postString()
                    .url(Constant.INFORMATIONLIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new StringCallback() {
                        // currentPage is not advanced on error, so tapping the retry footer asks
                        // for the same page again.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mPtrFrameLayout.refreshComplete();
                            lv_data.setEnabled(true);
                            loadMoreListViewContainer.loadMoreError(0,"加载失败，请点击重试！");

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            mPtrFrameLayout.refreshComplete();
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            LogsUtil.e("zcy","首页——资讯列表"+currentPage+response);
                            Gson mGson = new Gson();
                            BaseEntity<List<InformationResult>> mDataBack = mGson.fromJson(response, new TypeToken<BaseEntity<List<InformationResult>>>() {
                            }.getType());
                            if(mDataBack==null){
                                ToastUtil.defaultToast(getContext(),R.string.default_toast_server_back_error);
                            }else {
                                if("00".equals(mDataBack.getRespCode())){
                                    if(mDataBack.getDetail()!=null){
                                        // With a total count of 2, pages 1 and 2 are appended and
                                        // currentPage becomes 3; the next load-more then falls
                                        // into the else branch and the footer stops.
                                        totalPage = mDataBack.getTotalCount();
                                        LogsUtil.e("zcy",currentPage+"总"+totalPage);
                                        if (currentPage <= totalPage) {
                                            LogsUtil.e("zcy","首页——资讯列表size"+mDataBack.getDetail().size());
                                            data.addAll(mDataBack.getDetail());
                                            currentPage++;
                                            // The same detail list goes into both data and adpter,
                                            // which keeps click positions lined up with the rows.
                                            adpter.addAll(mDataBack.getDetail());
                                            loadMoreListViewContainer.loadMoreFinish(false, true);
                                        } else {
                                            loadMoreListViewContainer.loadMoreFinish(false, false);
                                        }
                                    }
                                }else if("-1".equals(mDataBack.getRespCode())){
                                    // No dialog is shown while isFirst is still true, and the
                                    // footer is not updated in this branch.
                                    if(!isFirst){
                                        ToastUtil.showDialogs(getContext(),mDataBack.getRespMsg());
                                    }
                                }else {
                                    // Any other code stops further loading and shows the server's
                                    // message as a toast.
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                    ToastUtil.defaultToast(getContext(),mDataBack.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            // When offline, the header is ended, the footer shows the retry text and a toast is
            // shown; no request is sent.
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0,"加载失败，请点击重试！");
            ToastUtil.defaultToast(getContext(),R.string.ky_toast_net_failed_again);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
}
