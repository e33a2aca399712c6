/*
 * Shows a paged list of information articles loaded from the server, with pull-down refresh and
 * scroll-to-end loading. Creating the view builds the list and adapter, then installs the refresh
 * header and load-more footer, and after 100 ms triggers an automatic refresh that requests page 1
 * through onRefreshBegin. A refresh resets currentPage and clears both the local data list and the
 * adapter before requesting; a load-more request asks for currentPage as it stands. Each "00"
 * reply whose currentPage is within the server's totalCount is appended to both lists and advances
 * currentPage, and tapping a row opens its detail screen by id.
 */
package com.jaldevex.shoearttown.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.InformationDetailActivity;
import com.jaldevex.shoearttown.adapter.InformationAdpter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.base.HeaderViewPagerFragment;
import com.jaldevex.shoearttown.bean.InformationResult;
import com.jaldevex.shoearttown.postBean.InformationListEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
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

/**
 * 资讯
 */
public class InformationFragment extends HeaderViewPagerFragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreate; newInstance stores an empty Bundle, so both params read back
     * as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View rootView;
    private ListView lv_data;
    private InformationAdpter adpter;
    /**
     * Kept in step with the adapter so item clicks can look up the row by position; getLoadData
     * clears and appends both together.
     */
    private List<InformationResult> data;
    private SATownApplication application;

    /**
     * Server totalCount from the last "00" reply with a detail list, compared against currentPage
     * before a page is appended.
     */
    private int totalPage = 0;
    /**
     * 1-based number of the next page to request; reset to 1 only by a refresh.
     */
    private int currentPage = 1;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Starts true and is cleared in onCreateView before any request; getLoadData shows "-1"
     * messages in a dialog only while it is false.
     */
    private boolean isFirst = true;

    public InformationFragment() {
        // Required empty public constructor
    }

    public static InformationFragment newInstance() {
        InformationFragment fragment = new InformationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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
        isFirst = false;
        rootView = inflater.inflate(R.layout.fragment_information, container, false);
        application = SATownApplication.getInstance();
        initData();
        // initView must run before initEvent, since initEvent configures mPtrFrameLayout and
        // lv_data, which are looked up there.
        initView(rootView);
        initEvent(rootView);

        // Posting the auto-refresh 100 ms after view creation lets the first load run through
        // onRefreshBegin with the refresh header shown.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
        return rootView;
    }

    private void initEvent(View rootview) {
        final KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLoadData(true);
            }
        });
        loadMoreListViewContainer = (LoadMoreListViewContainer) rootview.findViewById(R.id.load_more_list_view_container);
        // Scrolling to the end calls getLoadData(false), which requests currentPage without
        // clearing anything.
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getLoadData(false);
            }
        });

    }

    private void initView(View rootView) {
        data = new ArrayList<>();
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_frame_layout);
        lv_data = ((ListView) rootView.findViewById(R.id.lv_data));
        adpter = new InformationAdpter(getContext());
        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), InformationDetailActivity.class);
                // Uses data rather than the adapter for the id, so it depends on both holding the
                // same rows in the same order.
                intent.putExtra("id", "" + data.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return lv_data;
    }

    /**
     * Forwards the uri to mListener when one is set; onDetach sets it back to null.
     */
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


    private void getLoadData(final boolean isRefresh) {
        if (NetUtils.isConnected(getContext())) {
            // A refresh clears both lists and disables the list until a reply arrives, so no row
            // can be tapped while the list is empty; offline, none of this runs and the loaded
            // rows stay.
            if (isRefresh) {
                currentPage = 1;
                data.clear();
                adpter.clearall();
                adpter.notifyDataSetChanged();
                lv_data.setEnabled(false);
            }
            // Requests page currentPage, sent as a string, with page size 10 and the login token.
            final String acticle = FormartPost.formartData(new InformationListEntity(String.valueOf(currentPage), 10, application.getloginToken()));
            LogsUtil.e("zcy", "首页——资讯列表请求" + currentPage);
            OkHttpUtils
                    .postString()
                    .url(Constant.INFORMATIONLIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(acticle)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // currentPage is unchanged, so retrying from the load-more footer
                            // requests the same page again.
                            mPtrFrameLayout.refreshComplete();
                            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            mPtrFrameLayout.refreshComplete();
                            // Re-enables the list disabled by a refresh, on every reply, before
                            // parsing.
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            LogsUtil.e("zcy", "首页——资讯列表" + currentPage + response);
                            Gson gson = new Gson();
                            BaseEntity entity = gson.fromJson(response,
                                    new TypeToken<BaseEntity<List<InformationResult>>>() {
                                    }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(entity.getRespCode())) {

                                    if (entity.getDetail() != null) {
                                        totalPage = entity.getTotalCount();
                                        LogsUtil.e("zcy", currentPage + "总" + totalPage);
                                        // currentPage is still the page just requested. Example:
                                        // with totalCount 2, pages 1 and 2 are appended and
                                        // currentPage reaches 3; the next load-more still sends
                                        // page 3, but 3 <= 2 fails, so nothing is appended and
                                        // loadMoreFinish receives false, false.
                                        if (currentPage <= totalPage) {
                                            LogsUtil.e("zcy", "首页——资讯列表size" + ((List<InformationResult>) entity.getDetail()).size());
                                            data.addAll((List<InformationResult>) entity.getDetail());
                                            currentPage++;
                                            adpter.addAll((List<InformationResult>) entity.getDetail());
                                            // The second argument is true after a page was
                                            // appended, and false when currentPage passed
                                            // totalPage or the server code was neither "00" nor
                                            // "-1".
                                            loadMoreListViewContainer.loadMoreFinish(false, true);
                                        } else {
                                            loadMoreListViewContainer.loadMoreFinish(false, false);
                                        }
                                    }

                                } else if ("-1".equals(entity.getRespCode())) {
                                    if (!isFirst) {
                                        ToastUtil.showDialogs(getContext(), entity.getRespMsg());
                                    }

                                } else {
                                    // Any code other than "00" or "-1" ends loading with the same
                                    // arguments as an exhausted list and shows the server message.
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                    ToastUtil.defaultToast(getContext(), entity.getRespMsg());
                                }
                            }
                        }
                    });
        } else {
            // Offline, both the refresh header and the load-more footer are ended here, since no
            // request will end them.
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initData() {
    }
}
