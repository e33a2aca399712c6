/*
 * Shows a paged, pull-to-refresh list of job entries for either a person or a company, depending
 * on the "kind" intent extra, which sets both the title and the endpoint name. initViews wires the
 * views, picks the endpoint, schedules an automatic refresh and calls initEvent. initEvent
 * connects the pull-down header and the load-more footer to getLoadData. getLoadData posts the
 * login token, a page size of 10 and currentPage, then appends each returned page to the local
 * list and the adapter. The refresh and load-more paths share the currentPage and totalPage
 * counters.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.QiuZhiAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.JobResult;
import com.jaldevex.shoearttown.bean.QiuZhiResult;
import com.jaldevex.shoearttown.postBean.JobList;
import com.jaldevex.shoearttown.postBean.QiuZhiEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.DialogUtil;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.JsonStringCallback;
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
 * Des:我的企业招聘
 *
 */
public class MyQiyeZhaoPinActivity extends BaseActivity {
    private LinearLayout bt_back;
    private SATownApplication application;
    /**
     * Taken from the response's total count and compared with currentPage as a page count; zero is
     * treated as "nothing to show" by the empty-state checks.
     */
    private int totalPage = 0;
    /**
     * One-based number of the page the next request asks for; a refresh resets it to 1 and each
     * appended page advances it.
     */
    private int currentPage = 1;
    /**
     * Mirrors the rows added to the adapter; a refresh clears both together.
     */
    private List<QiuZhiResult> data;
    private QiuZhiAdpter adpter;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrameLayout;
    private TextView tv_nodata;
    private TextView tv_title;
    private ListView lv_data;

    @Override
    protected void loadData() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_qiye_zhaopin;
    }

    @Override
    protected void initViews() {
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        application = SATownApplication.getInstance();
        data = new ArrayList<>();
        // The adapter gets the same "kind" extra; any value other than "people", including a
        // missing extra, selects the company title and endpoint below.
        adpter = new QiuZhiAdpter(this, getIntent().getStringExtra("kind"));
        tv_title = (TextView) findViewById(R.id.tv_title);
        if ("people".equals(getIntent().getStringExtra("kind"))) {
            tv_title.setText("个人职位管理");

            // Only the endpoint name is stored here; getLoadData appends it to Constant.BASE +
            // "/api/interface/".
            url = "selectPeopleDeliverList";
        } else {
            url = "selectCompanyHiringList";
            tv_title.setText("企业职位管理");
        }
        lv_data = (ListView) findViewById(R.id.lv_data);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);
        // After 100 ms the frame starts a refresh itself, which reaches onRefreshBegin and loads
        // the first page without the user pulling down.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        initEvent();
    }

    private void initEvent() {
        KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The refresh header stays visible for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLoadData(true);
            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more requests the page in currentPage and keeps the rows already shown.
                getLoadData(false);
            }
        });

    }

    /**
     * Starts empty and is replaced in initViews before the delayed auto refresh sends the first
     * request.
     */
    private String url = "";

    /**
     * 获取接口数据
     *
     * @param isRefresh 是否刷新
     */
    private void getLoadData(final boolean isRefresh) {
        if (NetUtils.isConnected(this)) {
            // A refresh restarts at page 1 and empties both the list and the adapter. It also
            // disables the list, which both network callbacks enable again.
            if (isRefresh) {//刷新数据
                currentPage = 1;
                data.clear();
                adpter.clearall();
                adpter.notifyDataSetChanged();
                lv_data.setEnabled(false);
            }
            // Request body: login token, page size 10 and the current page number passed as a
            // string.
            String json = FormartPost.formartData(new QiuZhiEntity(application.getloginToken(), 10, String.valueOf(currentPage)));
            OkHttpUtils.postString()
                    .url(Constant.BASE + "/api/interface/" + url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "我的-职位列表" + e.getMessage());
                            // On a network error the list is enabled again, the refresh spinner
                            // stops and the footer shows a retry message.
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            LogsUtil.e("zcy", "我的-职位列表" + response);
                            BaseEntity<List<QiuZhiResult>> bEntity = new Gson()
                                    .fromJson(response, new TypeToken<BaseEntity<List<QiuZhiResult>>>() {
                                    }.getType());
                            // Gson returns null for an empty response body, so that case is
                            // reported as a server error.
                            if (bEntity == null) {
                                ToastUtil.defaultToast(MyQiyeZhaoPinActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            // "00" is the success code. "-1" shows the server message in a dialog,
                            // and any other code shows it as a toast.
                            if ("00".equals(bEntity.getRespCode())) {
                                List<QiuZhiResult> mData = bEntity.getDetail();
                                // A null detail means no more rows. The empty-state text replaces
                                // the list only if no total count has been received yet.
                                if (mData == null) {
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                    if (totalPage == 0) {
                                        tv_nodata.setVisibility(View.VISIBLE);
                                        mPtrFrameLayout.setVisibility(View.GONE);
                                    }
                                    return;
                                }
                                // Example: with a total of 3 and currentPage 3, the page is
                                // appended and currentPage becomes 4. The next load-more finds 4 >
                                // 3 and reports that there is no more data.
                                totalPage = bEntity.getTotalCount();
                                tv_nodata.setVisibility(View.GONE);
                                mPtrFrameLayout.setVisibility(View.VISIBLE);
                                if (currentPage <= totalPage) {
                                    //加载更多数据
                                    data.addAll(mData);
                                    currentPage++;
                                    adpter.addAll(mData);
                                    // The footer is told more data may follow, so scrolling to the
                                    // end triggers onLoadMore again.
                                    loadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                    // A total of zero from the server means the list is empty, so
                                    // the empty-state text is shown instead.
                                    if (totalPage == 0) {
                                        tv_nodata.setVisibility(View.VISIBLE);
                                        mPtrFrameLayout.setVisibility(View.GONE);
                                    }

                                }
                            } else if ("-1".equals(bEntity.getRespCode())) {
                                ToastUtil.showDialogs(MyQiyeZhaoPinActivity.this, bEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(MyQiyeZhaoPinActivity.this, bEntity.getRespMsg());
                            }

                        }


                    });
        } else {
            // Without a connection no request is sent. The spinner stops, the footer offers a
            // retry and a toast reports the network failure.
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    protected void initEvents() {
        // The back button goes through onClick, which finishes the activity.
        bt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                this.finish();
                break;

        }
    }

    /**
     * Posts a fixed first page of 10 job entries with an empty last field to GET_MY_PUB_WORK_LIST.
     * On success it shows the number of returned jobs in a dialog and logs them. Nothing is sent
     * without a connection.
     */
    private void reqeustGetMyPubWorkListApi() {
        if (NetUtils.isConnected(this)) {

            JobList jobList = new JobList(application.getloginToken(), 10, "1", "");
            String jobListJson = FormartPost.formartData(jobList);
            OkHttpUtils.postString().url(Constant.GET_MY_PUB_WORK_LIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jobListJson)
                    .build()
                    .execute(new JsonStringCallback<List<JobResult>>(MyQiyeZhaoPinActivity.this, new TypeToken<BaseEntity<List<JobResult>>>() {
                    }.getType()) {
                        @Override
                        public void onSussess(BaseEntity<List<JobResult>> data) {
                            // Here data is the callback parameter, which shadows the field of the
                            // same name, so the list field is left unchanged.
                            List<JobResult> jobs = data.getData();
                            DialogUtil.show(MyQiyeZhaoPinActivity.this, true, jobs.size() + "");
                            LogsUtil.e("dsy ", jobs.size() + "");
                            LogsUtil.e("dsy ", jobs.toString());

                        }
                    });
        }
    }
}
