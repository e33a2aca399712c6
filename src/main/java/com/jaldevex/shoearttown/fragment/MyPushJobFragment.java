/*
 * Shows a pull-to-refresh, load-more list of QiuZhiResult rows fetched from a POST endpoint under
 * Constant.BASE. Both the pull header and the load-more footer call getLoadData, and they share
 * currentPage and totalPage. A refresh restarts at page 1 and empties the adapter, and each
 * successful page appends its rows and moves currentPage on. Subclasses override only getKind,
 * which is passed to the adapter, and getUrl, which names the endpoint. A first refresh starts 100
 * ms after the view is built.
 */
package com.jaldevex.shoearttown.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.QiuZhiAdpter;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.QiuZhiResult;
import com.jaldevex.shoearttown.postBean.QiuZhiEntity;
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

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 职位: the firm's published jobs (selectCompanyHiringList), paged 10 a time.
 */
public class MyPushJobFragment extends Fragment {
    private SATownApplication application;
    /**
     * Set from the response's totalCount and compared with currentPage to decide whether more
     * pages remain; it is 0 until a successful reply arrives.
     */
    private int totalPage = 0;
    /**
     * The 1-based page to request next. getLoadData sends it and increments it only after a page
     * of rows has been appended.
     */
    private int currentPage = 1;
    private QiuZhiAdpter adpter;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrameLayout;
    private TextView tv_nodata;
    private ListView lv_data;

    /**
     * The kind string passed to QiuZhiAdpter's constructor; MyPushResumeFragment returns "people"
     * instead.
     */
    protected String getKind() {
        return "qiye";
    }

    /**
     * The endpoint name appended after Constant.BASE + "/api/interface/", which also appears in
     * the log lines.
     */
    protected String getUrl() {
        return "selectCompanyHiringList";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.h_fragment_my_push, container, false);
        application = SATownApplication.getInstance();
        // The adapter is created with getKind() at view creation, so an override takes effect for
        // each view this fragment builds.
        adpter = new QiuZhiAdpter(getContext(), getKind());
        lv_data = (ListView) root.findViewById(R.id.lv_data);
        tv_nodata = (TextView) root.findViewById(R.id.tv_nodata);
        mPtrFrameLayout = (PtrFrameLayout) root.findViewById(R.id.ptr_frame_layout);
        loadMoreListViewContainer = (LoadMoreListViewContainer) root.findViewById(R.id.load_more_list_view_container);
        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);

        KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 1000 ms, even when the reply arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull-down only when lv_data is scrolled to its top, so pulling in the
                // middle of the list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLoadData(true);
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getLoadData(false);
            }
        });
        // Posting defers autoRefresh until after onCreateView has returned the view. The refresh
        // then reaches onRefreshBegin and calls getLoadData(true).
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
        return root;
    }

    /**
     * With isRefresh true it restarts from page 1 and clears the adapter first; with false it
     * requests currentPage and appends the result. Without a connection it only shows a toast.
     */
    private void getLoadData(boolean isRefresh) {
        if (NetUtils.isConnected(getContext())) {
            if (isRefresh) {
                currentPage = 1;
                adpter.clearall();
                // Disabled while a refresh request is in flight, and both callbacks enable it
                // again.
                lv_data.setEnabled(false);
            }
            // Sends a page size of 10 together with the login token and the current page number as
            // text.
            String json = FormartPost.formartData(new QiuZhiEntity(application.getloginToken(), 10, String.valueOf(currentPage)));
            OkHttpUtils.postString()
                    .url(Constant.BASE + "/api/interface/" + getUrl())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "我的发布" + getUrl() + e.getMessage());
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            // Puts the footer into its error state with a retry prompt.
                            // currentPage is left as it was, so a retry asks for the same page.
                            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            LogsUtil.e("zcy", "我的发布" + getUrl() + response);
                            // Gson parses the whole envelope: getDetail returns this page's rows,
                            // and getTotalCount is treated below as the number of pages.
                            BaseEntity<List<QiuZhiResult>> bEntity = new Gson()
                                    .fromJson(response, new TypeToken<BaseEntity<List<QiuZhiResult>>>() {
                                    }.getType());
                            if (bEntity == null) {
                                ToastUtil.defaultToast(getContext(), R.string.default_toast_server_back_error);
                                return;
                            }
                            if ("00".equals(bEntity.getRespCode())) {
                                List<QiuZhiResult> mData = bEntity.getDetail();
                                // Example: with totalCount 3 and currentPage 1, the rows are
                                // added, currentPage becomes 2, and since 2 <= 3 the footer is
                                // told more remain. After page 3, currentPage is 4 and the footer
                                // reports no more. A null detail sets totalPage to 0, so nothing
                                // is added.
                                totalPage = mData == null ? 0 : bEntity.getTotalCount();
                                if (mData != null && currentPage <= totalPage) {
                                    adpter.addAll(mData);
                                    currentPage++;
                                    loadMoreListViewContainer.loadMoreFinish(false, currentPage <= totalPage);
                                } else {
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                }
                                // Shows the no-data text in place of the list whenever the adapter
                                // holds no rows after this reply, including after a refresh that
                                // returned nothing.
                                boolean empty = adpter.getCount() == 0;
                                tv_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
                                mPtrFrameLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
                            } else if ("-1".equals(bEntity.getRespCode())) {
                                ToastUtil.showDialogs(getContext(), bEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(getContext(), bEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(getContext(), R.string.ky_toast_net_failed_again);
        }
    }
}
