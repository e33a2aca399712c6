/*
 * Shows a paged list of activities fetched from the server, filtered by one of three tabs, and
 * lets the user sign up for an activity or apply to become a volunteer. initViews wires the views
 * and schedules an automatic pull-to-refresh, which calls getLoadData(true). Scrolling to the
 * bottom calls getLoadData(false) for the next page. A tab click, a pull-down, or resuming with
 * the application's refresh flag set to "true" each reset currentPage to 1 and reload. The data
 * list and the adapter hold the same rows in parallel, and a successful sign-up sets the refresh
 * flag so the list reloads on a later resume.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.ActivityAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.ActivityListResult;
import com.jaldevex.shoearttown.bean.VolunteerResult;
import com.jaldevex.shoearttown.postBean.AcitivityBaoMing;
import com.jaldevex.shoearttown.postBean.ActivityLlistEntity;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.DialogUtil;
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
import okhttp3.Request;

public class ActivityActivity extends BaseActivity {
    private static final String TAG = "zcy";
    private LinearLayout bt_back;
    private RelativeLayout rl_one, rl_two, rl_three;
    private View line1, line2, line3;
    private ActivityAdpter adpter;
    /**
     * Holds the same rows in the same order as the adapter; the item click handler indexes this
     * list by list position, so both must be cleared and filled together.
     */
    private List<ActivityListResult> data;//列表
    private ListView lv_data;
    private TextView tv_nodata;
    private SATownApplication application;
    //下拉刷新的
    private PtrFrameLayout mPtrFrameLayout;
    // 底部布局
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Set from the server's total count on each successful reply. A value of 0 after the first
     * page means there are no rows, and tv_nodata is shown in place of the list.
     */
    private int totalPage = 0;//总页数
    /**
     * Page number sent with the next request. It starts at 1 and goes up by one only after a page
     * has been appended, so a failed load retries the same page.
     */
    private int currentPage = 1;//下一页
    /**
     * Status filter sent with every list request: "1", "2" or "3" for the three tabs, set in
     * setSelect. The default "1" matches the first tab.
     */
    private String statenum = "1";
    /**
     * Goes up with each reload from page 1; a reply to a request sent before the latest reload is
     * dropped, so it never lands in the list cleared for that reload.
     */
    private int loadNum = 0;


    /**
     * Loading starts from the delayed autoRefresh in initViews rather than here.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        // Clears the refresh flag so that onResume, which runs after this, does not start a second
        // reload on top of the automatic one scheduled below.
        application.setRefeshActivity("false");
        adpter = new ActivityAdpter(this);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        data = new ArrayList<>();
        lv_data = (ListView) findViewById(R.id.lv_data);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);

        lv_data.setAdapter(adpter);
        lv_data.setDivider(null);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityActivity.this, ActivityDetail.class);
                // Concatenating with an empty string turns the id into a String extra whatever its
                // numeric type. The position is used directly as an index into data, since no
                // header views are added to lv_data here.
                intent.putExtra("id", data.get(position).getId() + "");
                startActivity(intent);
            }
        });
        //报名按钮
        adpter.setOnClickBaoMing(new ActivityAdpter.onClickBaoMing() {
            @Override
            public void myTextViewClickBaoMing(String id, int postion) {
                // Branches on the volunteer status kept by the application. "0" means the
                // application is pending and only a toast appears. "1" opens the sign-up
                // confirmation. Any other value, including null, offers the volunteer application
                // instead.
                if ("0".equals(application.getIsVolunteer())) {
                    ToastUtil.defaultToast(ActivityActivity.this, "您的志愿者申请正在审核中...");
                } else if ("1".equals(application.getIsVolunteer())) {
                    //报名
                    showDialogBaoMing(id, postion);
                } else {
                    //申请为志愿者
                    showDialogActivity();
                }
            }
        });
        //延迟100毫秒后进入刷新状态，并调用刷新的回调函数
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh shows the header and calls onRefreshBegin, which loads page 1. The
                // PtrHandler is installed by initEvent, which runs before this posted task fires.
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);

        // Must run in the same pass as the post above, so the header, PtrHandler and load-more
        // handler are all in place when autoRefresh runs.
        initEvent();
    }

    /**
     * Confirmation dialog for the volunteer application. Confirm sends the request through
     * postData, while cancel only closes the dialog.
     */
    private void showDialogActivity() {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this);
        dialog.setTitleText("");
        dialog.setContentText("是否申请为志愿者");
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
                postData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //申请为志愿者
    private void postData() {
        // Sends the login token wrapped in an IDEntity as JSON. onBefore shows a progress dialog,
        // and each branch of onResponse and onError dismisses it.
        if (NetUtils.isConnected(this)) {
            String strPost = FormartPost.formartData(new IDEntity(application.getloginToken()));
            OkHttpUtils.postString().url(Constant.VOLUNTEERREGISTRATION)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strPost)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e(TAG, "我的志愿者" + e.getMessage());
                            DialogUtil.dismiss();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e(TAG, "我的志愿者" + response);
                            BaseEntity<VolunteerResult> entity = new Gson()
                                    .fromJson(response,
                                            new TypeToken<BaseEntity<VolunteerResult>>() {
                                            }.getType());
                            // Gson returns null for an empty body, which is reported as a server
                            // error.
                            if (entity == null) {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(ActivityActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            // The response codes follow the same convention as the other requests
                            // in this screen: "00" is success, "-1" sends the user to the login
                            // screen, and any other code shows the server's message.
                            if ("00".equals(entity.getRespCode())) {
                                //申请成功
                                DialogUtil.dismiss();
                                LogsUtil.e(TAG, "我的志愿者" + response);
                                ToastUtil.defaultToast(ActivityActivity.this, "申请提交成功，审核中...");
                                // Stores the returned volunteer status, so a later sign-up click
                                // takes the matching branch, for example the pending-review toast
                                // for "0".
                                application.setIsVolunteer(entity.getDetail().getVolunteer());
                            } else if ("-1".equals(entity.getRespCode())) {
                                //重新登录
                                DialogUtil.dismiss();
                                startActivity(new Intent(ActivityActivity.this, LoginNewActivity.class));
                            } else {
                                DialogUtil.dismiss();
                                ToastUtil.defaultToast(ActivityActivity.this, entity.getRespMsg());
                            }
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            DialogUtil.show(ActivityActivity.this, true, "申请中...");
                        }
                    });
        } else {
            DialogUtil.dismiss();
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }

    }

    //下拉刷新与上拉加载的初始化
    private void initEvent() {
        // The header is both set as the visible header and registered as a UI handler, so it
        // receives the pull and refresh state changes it draws.
        KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // 设置最小刷新时间
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when lv_data is scrolled to its top; otherwise a downward
                // drag scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_data, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always restarts from page 1 and replaces the rows.
                getLoadData(true);
            }
        });
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Keeps the current rows and requests currentPage, which the previous successful
                // load has already moved past the last page shown.
                getLoadData(false);
            }
        });

    }

    /**
     * Confirmation dialog for signing up to one activity. The list position is carried through so
     * the matching row can be updated after success.
     */
    private void showDialogBaoMing(String id, int positon) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this);
        dialog.setTitleText("");
        dialog.setContentText("您确定要报名吗？");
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
                // The dialog is closed before the request starts, so the confirm button cannot
                // send a second sign-up from the same dialog.
                dialog.dismiss();
                postBaoMing(id, positon);
            }
        });
        dialog.show();
    }

    @Override
    protected void initEvents() {
        // The activity itself handles these clicks in onClick: the back button finishes the
        // screen, and each tab switches the filter.
        bt_back.setOnClickListener(this);
        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_one:
                setSelect("one");
                break;
            case R.id.rl_three:
                setSelect("three");
                break;
            case R.id.rl_two:
                setSelect("two");
                break;
        }
    }

    /**
     * Underlines the chosen tab, sets statenum to "1", "2" or "3", and reloads from page 1. Any
     * other string leaves the underline and filter unchanged but still reloads.
     */
    public void setSelect(String num) {
        if ("one".equals(num)) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            statenum = "1";
        } else if ("two".equals(num)) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            statenum = "2";
        } else if ("three".equals(num)) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            statenum = "3";
        }
        // getLoadData(true) repeats this reset when the network is available. When it is not,
        // these lines still leave the list empty for the newly chosen tab.
        currentPage = 1;
        adpter.clearall();
        data.clear();
        getLoadData(true);
        // Clears the refresh flag, because the reload above already covers any pending sign-up
        // change.
        application.setRefeshActivity("false");
    }

    /**
     * 获取数据
     *
     * @param isRefresh 是否为下拉刷新
     */
    private void getLoadData(final boolean isRefresh) {
        // With no network, only a toast appears: the rows, page and filter stay as they were.
        if (NetUtils.isConnected(this)) {
            if (isRefresh) {
                // Increasing loadNum before capturing it below marks every request still in flight
                // as belonging to an older reload.
                loadNum++;
                currentPage = 1;
                data.clear();
                adpter.clearall();
                adpter.notifyDataSetChanged();
                // Disables item clicks while data is empty and the reload is in flight. Only a
                // reply that matches the current loadNum enables the list again.
                lv_data.setEnabled(false);
            }
            // Captures this request's reload generation for comparison in onResponse. Load-more
            // requests share the generation of the reload that preceded them.
            final int load = loadNum;
            // Requests page currentPage with a page size of 10, the login token and the current
            // tab's status filter.
            String strPost = FormartPost.formartData(new ActivityLlistEntity(String.valueOf(currentPage), 10, "", "", application.getloginToken(), statenum));
            // 请求体含登录令牌，日志只记录页码和状态
            LogsUtil.e(TAG, "首页——活动列表请求" + currentPage + "," + statenum);
            OkHttpUtils.postString().url(Constant.ACTIVITY)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strPost)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Stops the pull spinner and shows a tap-to-retry footer. currentPage
                            // is unchanged, so a retry asks for the same page.
                            mPtrFrameLayout.refreshComplete();
                            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A reply from before the latest reload is dropped without touching
                            // the spinner, so the current request is left to finish it.
                            if (load != loadNum) {
                                return;
                            }
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            LogsUtil.e(TAG, "首页——活动列表" + response);
                            // The anonymous TypeToken subclass keeps the generic
                            // List<ActivityListResult> type that Gson needs to build the detail
                            // list.
                            BaseEntity<List<ActivityListResult>> entity = new Gson()
                                    .fromJson(response,
                                            new TypeToken<BaseEntity<List<ActivityListResult>>>() {
                                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(ActivityActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            if ("00".equals(entity.getRespCode())) {

                                if (entity.getDetail() != null) {
                                    // For example, with totalPage 3, pages 1, 2 and 3 are appended
                                    // and currentPage reaches 4. The next load-more then sees 4 >
                                    // 3 and stops the footer without sending the rows again.
                                    totalPage = entity.getTotalCount();
                                    if (currentPage <= totalPage) {
                                        LogsUtil.e(TAG, "首页——活动列表size" + entity.getDetail().size());
                                        if (totalPage == 0) {
                                            tv_nodata.setVisibility(View.VISIBLE);
                                            mPtrFrameLayout.setVisibility(View.GONE);
                                        } else {
                                            tv_nodata.setVisibility(View.GONE);
                                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                                        }
                                        // Appends the same rows to data and to the adapter in the
                                        // same order, so list positions still index data
                                        // correctly.
                                        data.addAll(entity.getDetail());
                                        currentPage += 1;
                                        adpter.addAll(entity.getDetail());
                                        // The two loadMoreFinish calls differ only in their second
                                        // argument: true after a page is appended, and false once
                                        // currentPage has passed totalPage or the server returns
                                        // an error code.
                                        loadMoreListViewContainer.loadMoreFinish(false, true);
                                    } else {
                                        loadMoreListViewContainer.loadMoreFinish(false, false);
                                        // On page 1 with a total of 0 there are no rows, so the
                                        // pull container is hidden and the empty text is shown.
                                        if (totalPage == 0) {
                                            tv_nodata.setVisibility(View.VISIBLE);
                                            mPtrFrameLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // With no detail list, totalPage keeps the value from the
                                    // previous reply. On the first load of the screen that value
                                    // is still 0, so the empty text is shown.
                                    if (totalPage == 0) {
                                        tv_nodata.setVisibility(View.VISIBLE);
                                        mPtrFrameLayout.setVisibility(View.GONE);
                                    }
                                }

                            } else if ("-1".equals(entity.getRespCode())) {
                                // For "-1" the server's message is shown in a dialog, and the
                                // load-more footer is left in its current state.
                                ToastUtil.showDialogs(ActivityActivity.this, entity.getRespMsg());
                            } else {
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                                ToastUtil.defaultToast(ActivityActivity.this, entity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * Sends the activity id, the user id from the application, an empty string and the login token
     * as JSON. No progress dialog is shown for this request.
     */
    private void postBaoMing(String id, final int positon) {
        if (NetUtils.isConnected(this)) {
            String strPost = FormartPost.formartData(new AcitivityBaoMing(id, application.getUserId_2(), "", application.getloginToken()));
            OkHttpUtils.postString().url(Constant.ACITIVITYBAOMING)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strPost)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e(TAG, "活动-报名" + e.getMessage());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e(TAG, "活动-报名" + response);
                            BaseEntity<String> entity = new Gson()
                                    .fromJson(response,
                                            new TypeToken<BaseEntity<String>>() {
                                            }.getType());
                            if (entity == null) {
                                ToastUtil.defaultToast(ActivityActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            // On success, the row at positon is marked in place through the
                            // adapter without a reload. Setting the flag to "true" makes onResume
                            // reload the whole list the next time this screen resumes.
                            if ("00".equals(entity.getRespCode())) {
                                //报名成功
                                ToastUtil.defaultToast(ActivityActivity.this, "报名成功");
                                // The row update is skipped if there is no adapter, but the toast
                                // and the refresh flag still apply.
                                if (adpter != null) {
                                    adpter.setState(positon);
                                }
                                application.setRefeshActivity("true");
                            } else if ("-1".equals(entity.getRespCode())) {
                                ToastUtil.showDialogs(ActivityActivity.this, entity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(ActivityActivity.this, entity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comparing against the literal means an unset flag (null) does not trigger a reload. On
        // the first resume, initViews has already set the flag to "false", so only the automatic
        // refresh loads the list.
        if ("true".equals(application.getRefeshActivity())) {
            currentPage = 1;
            adpter.clearall();
            data.clear();
            getLoadData(true);
            // Clearing the flag makes the reload happen once per sign-up, not on every later
            // resume.
            application.setRefeshActivity("false");
        }
    }
}
