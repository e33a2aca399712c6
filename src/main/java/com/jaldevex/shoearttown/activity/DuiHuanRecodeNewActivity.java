/*
 * Shows the user's redemption records in a list filled through pull-to-refresh and a load-more
 * footer, and lets a row start a repeated status check of its order. A delayed auto-refresh
 * triggers the first fetch through getLoadData(true), and currentPage and totalPage decide whether
 * each later response is appended. Tapping a row's use action stores its id and position in goodid
 * and positonid, schedules a timer task that calls getDetail every 5000 ms, and opens a dialog
 * built from the order code. When the detail status reaches "1", the dialog is confirmed or
 * cancelled, or the activity is destroyed, stopTimer ends the polling and nulls the timer and task
 * so the next tap creates a new pair.
 */
package com.jaldevex.shoearttown.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.IntegralUseNewAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.GoodsDetail;
import com.jaldevex.shoearttown.bean.IntegralGoodUseResult;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.IntegralGoodUse;
import com.jaldevex.shoearttown.postBean.UseGoodEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.jaldevex.shoearttown.view.SimpleAlertUseDialog;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 兑换列表
 */
public class DuiHuanRecodeNewActivity extends BaseActivity {
    /**
     * Source of the user id and login token placed in the request bodies below.
     */
    private SATownApplication application;
    private LinearLayout bt_back;
    private IntegralUseNewAdpter adapter;
    private ListView lv_data;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private TextView tv_nodata;
    /**
     * Holds the same rows appended to the adapter; a refresh clears both together.
     */
    private List<IntegralGoodUseResult> data;
    /**
     * Set from getTotalCount() on each successful list response and compared with currentPage to
     * decide whether that response is appended.
     */
    private int totalPage = 0;
    /**
     * Next page to request, starting at 1; reset by a refresh and advanced only after a response
     * is appended.
     */
    private int currentPage = 1;
    /**
     * Read by the polling task on every tick, so the task checks whichever row was tapped last
     * rather than a captured id.
     */
    private String goodid = "";

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        data = new ArrayList<>();
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        adapter = new IntegralUseNewAdpter(this);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        lv_data = (ListView) findViewById(R.id.lv_data);
        lv_data.setAdapter(adapter);
        lv_data.setDivider(null);
        // The first page is fetched through this auto-refresh, which reaches onRefreshBegin and so
        // getLoadData(true), since loadData() is empty. The handler it needs is installed by
        // initEvent() at the end of initViews, which has already run when the posted runnable
        // fires 100 ms later.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100);
        // A row's use action stores the id and position in fields read by the timer task, starts
        // polling, then opens the order code dialog.
        adapter.setOnClickUse(new IntegralUseNewAdpter.onClickUse() {
            @Override
            public void myTextViewClickUse(final String id, String name, final int positon, String orderCode) {
                goodid = id;
                positonid = positon;
                // Before any stopTimer() call this is the pair created with the activity;
                // stopTimer() nulls both, so later taps take the else branch and build a new pair.
                if (task != null && timer != null) {
                    // The first status check runs at once, then repeats every 5000 ms until an
                    // order status of "1", the dialog's confirm button or back stops it.
                    timer.schedule(task, 0, 5000); //立即执行，每5000ms执行一次
                } else {
                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            getDetail(goodid, positonid);

                        }
                    };
                    timer.schedule(task, 0, 5000);

                }
                // Opened whichever branch ran, after the first status check has already been
                // scheduled to run at once.
                showDialogs(orderCode);
            }
        });
        initEvent();
    }

    /**
     * Asks the user to confirm redeeming name; only the confirm button goes on to postUse with the
     * same id and position, after the dialog is dismissed.
     */
    private void showDialogduihuan(final String name, final String id, final int positon) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this);
        dialog.setTitleText("");
        dialog.setContentText("您确定要兑换" + name + "？");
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
                postUse(name, id, positon);
            }
        });
        dialog.show();
    }

    //兑换弹出框
    SimpleAlertUseDialog dialogduihuan = null;

    /**
     * Builds a new dialog on every call and stores it in dialogduihuan, so getDetail and
     * postUseNew dismiss only the most recent one. Its confirm button stops polling before the
     * dialog closes.
     */
    public void showDialogs(final String orderCode) {
        dialogduihuan = new SimpleAlertUseDialog(this);
        dialogduihuan.setConfirmText("扫描完成");
        dialogduihuan.setConfirmClickListener(new SimpleAlertUseDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertUseDialog sweetAlertDialog) {
                stopTimer();
                dialogduihuan.dismiss();
            }
        });
        // Back closes the dialog too, and stops polling as "扫描完成" does, so the next tap builds a
        // fresh Timer/TimerTask pair.
        dialogduihuan.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                stopTimer();
            }
        });
        dialogduihuan.setImage(orderCode);
        dialogduihuan.show();
    }

    /**
     * 兑换使用
     *
     * @param name
     * @param id
     * @param positon
     */
    private void postUse(String name, String id, final int positon) {
        // Offline, no request is sent and only a retry toast appears.
        if (NetUtils.isConnected(this)) {
            // Body holds the goods id, user id and login token as formatted by FormartPost;
            // postUseNew sends the same body to the same endpoint.
            String param = FormartPost.formartData(new IntegralGoodUse(id, application.getUserId_2(), application.getloginToken()));
            OkHttpUtils
                    .postString()
                    .url(Constant.USEGOODS)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "兑换使用" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "兑换使用" + response);
                            // Gson returns null for an empty response body, which the check below
                            // turns into the server-error toast.
                            BaseEntity<String> responseEntity = new Gson().fromJson(response,
                                    new TypeToken<BaseEntity<String>>() {
                                    }.getType());
                            if (null == responseEntity) {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            // "00" marks the row as used through setState(positon); "-1" shows the
                            // server message in a dialog; any other code shows it as a toast.
                            if ("00".equals(responseEntity.getRespCode())) {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, "使用成功");
                                if (adapter != null) {
                                    adapter.setState(positon);
                                }

                            } else if ("-1".equals(responseEntity.getRespCode())) {
                                ToastUtil.showDialogs(DuiHuanRecodeNewActivity.this, responseEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, responseEntity.getRespMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * 使用
     *
     * @param id
     * @param positon
     */
    private void postUseNew(String id, final int positon) {
        // Unlike postUse, it does nothing when offline. On "00" it also ends polling and dismisses
        // the order dialog before marking the row.
        if (NetUtils.isConnected(this)) {
            LogsUtil.e("zcy", "id" + id);
            String param = FormartPost.formartData(new IntegralGoodUse(id, application.getUserId_2(), application.getloginToken()));
            OkHttpUtils
                    .postString()
                    .url(Constant.USEGOODS)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "兑换使用" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "兑换使用" + response);
                            BaseEntity<String> responseEntity = new Gson().fromJson(response,
                                    new TypeToken<BaseEntity<String>>() {
                                    }.getType());
                            if (null == responseEntity) {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            if ("00".equals(responseEntity.getRespCode())) {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, "使用成功");
                                stopTimer();
                                if (dialogduihuan != null) {
                                    dialogduihuan.dismiss();
                                }
                                if (adapter != null) {
                                    adapter.setState(positon);
                                }

                            } else if ("-1".equals(responseEntity.getRespCode())) {
                                ToastUtil.showDialogs(DuiHuanRecodeNewActivity.this, responseEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, responseEntity.getRespMsg());
                            }
                        }
                    });
        }
    }

    /**
     * 获取详情
     *
     * @param id
     * @param positon
     */
    private void getDetail(String id, final int positon) {
        // Runs on the Timer's thread once per tick; offline, the tick sends nothing and the next
        // one tries again 5000 ms later.
        if (NetUtils.isConnected(this)) {
            LogsUtil.e("zcy", "id" + id);
            // Body holds only the order id and login token, without the user id sent by the use
            // requests.
            String param = FormartPost.formartData(new IDEntity(id, application.getloginToken()));
            OkHttpUtils
                    .postString()
                    .url(Constant.SELECTGOODSORDERDETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "兑换使用" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "兑换使用" + response);
                            BaseEntity<GoodsDetail> responseEntity = new Gson().fromJson(response,
                                    new TypeToken<BaseEntity<GoodsDetail>>() {
                                    }.getType());
                            if (null == responseEntity) {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            // A "00" response whose status is anything but "1" changes nothing, so
                            // polling goes on; "-1" and other codes are shown on each tick while
                            // the timer keeps running.
                            if ("00".equals(responseEntity.getRespCode())) {
                                if (responseEntity.getDetail() != null) {
                                    // Status "1" ends the flow with the same effects as a
                                    // successful postUseNew, stopping polling before dismissing
                                    // the dialog and marking the row.
                                    if ("1".equals(responseEntity.getDetail().getStatus())) {
                                        stopTimer();
                                        if (dialogduihuan != null) {
                                            dialogduihuan.dismiss();
                                        }
                                        if (adapter != null) {
                                            adapter.setState(positon);
                                        }
                                        ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, "使用成功");
                                    }
                                }

                            } else if ("-1".equals(responseEntity.getRespCode())) {
                                ToastUtil.showDialogs(DuiHuanRecodeNewActivity.this, responseEntity.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, responseEntity.getRespMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Wires the refresh header and handler and the load-more footer; every refresh and every
     * load-more request passes through getLoadData.
     */
    private void initEvent() {
        final KYunFrameLayoutHeader header = new KYunFrameLayoutHeader(this);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The refresh indicator stays for at least 1000 ms even when the response comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests lv_data rather than the content view passed in, so a pull starts a refresh
                // only when the list itself is scrolled to its top.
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
                getLoadData(false);
            }
        });
    }

    @Override
    protected void initEvents() {
        // The back button is the only view routed to onClick(View).
        bt_back.setOnClickListener(this);

    }

    /**
     * A refresh restarts at page 1 and empties both the data list and the adapter before the
     * request; a load-more requests currentPage as it stands. After a refresh the list stays
     * disabled until a response or an error arrives.
     */
    private void getLoadData(final boolean isRefresh) {
        LogsUtil.e("zcy", "userid" + application.getUserId_2());
        if (NetUtils.isConnected(this)) {
            if (isRefresh) {
                currentPage = 1;
                data.clear();
                adapter.clearall();
                adapter.notifyDataSetChanged();
                lv_data.setEnabled(false);
            }

            // Request carries the user id, 10, the page number as a string and the login token.
            String param = FormartPost.formartData(new UseGoodEntity(application.getUserId_2(), 10, String.valueOf(currentPage), application.getloginToken()));
            OkHttpUtils
                    .postString()
                    .url(Constant.GOODDUSE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            // currentPage is left unchanged on failure, so a retried load-more
                            // asks for the same page again.
                            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            lv_data.setEnabled(true);
                            mPtrFrameLayout.refreshComplete();
                            LogsUtil.e("zcy", "兑换记录列表" + response);
                            BaseEntity<List<IntegralGoodUseResult>> responseEntity = new Gson().fromJson(response,
                                    new TypeToken<BaseEntity<List<IntegralGoodUseResult>>>() {
                                    }.getType());
                            if (null == responseEntity) {
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }

                            if ("00".equals(responseEntity.getRespCode())) {
                                if (responseEntity.getDetail() != null) {
                                    // Overwritten by every successful response, including those
                                    // for later pages.
                                    totalPage = responseEntity.getTotalCount();
                                    tv_nodata.setVisibility(View.GONE);
                                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                                    // Example: with getTotalCount() of 3, responses are appended
                                    // while currentPage moves from 1 to 2 to 3 to 4; the next
                                    // load-more finds 4 greater than 3, appends nothing and passes
                                    // false as loadMoreFinish's second argument. A count of 0 on
                                    // the first response also lands in the else branch and shows
                                    // tv_nodata in place of the list.
                                    if (currentPage <= totalPage) {
                                        LogsUtil.e("zcy", "首页——资讯列表size" + responseEntity.getDetail().size());
                                        data.addAll(responseEntity.getDetail());
                                        currentPage++;
                                        adapter.addAll(responseEntity.getDetail());
                                        loadMoreListViewContainer.loadMoreFinish(false, true);
                                    } else {
                                        loadMoreListViewContainer.loadMoreFinish(false, false);
                                        if (totalPage == 0) {
                                            tv_nodata.setVisibility(View.VISIBLE);
                                            mPtrFrameLayout.setVisibility(View.GONE);
                                        }
                                    }


                                } else {
                                    // With a null detail list, the empty view replaces the list
                                    // only while totalPage is 0; loadMoreFinish is not called on
                                    // this path.
                                    if (totalPage == 0) {
                                        tv_nodata.setVisibility(View.VISIBLE);
                                        mPtrFrameLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else if ("-1".equals(responseEntity.getRespCode())) {
                                // A "-1" code only shows the message dialog; the footer gets no
                                // loadMoreFinish call.
                                ToastUtil.showDialogs(DuiHuanRecodeNewActivity.this, responseEntity.getRespMsg());
                            } else {
                                // Any other code closes load-more with no further pages and toasts
                                // the server message.
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                                ToastUtil.defaultToast(DuiHuanRecodeNewActivity.this, responseEntity.getRespMsg());
                            }
                        }
                    });

        } else {
            // Offline, a refresh clears nothing, because the clearing step sits inside the
            // connected branch, so rows already shown stay in the list.
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreError(0, "加载失败，请点击重试！");
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must provide every id looked up in initViews and initEvent, since those views
        // are used without null checks.
        return R.layout.activity_dui_huan_recode_new;
    }

    @Override
    protected void onDestroy() {
        // Polling ends with the screen; the timer's thread would otherwise keep running and hold it.
        stopTimer();
        super.onDestroy();
    }

    /** Stops polling: cancels and nulls the pair, so the next tap builds a fresh one. */
    private void stopTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again, which is why both references
        // are dropped rather than reused.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Row position read by the polling task and passed to adapter.setState once the order's status
     * reaches "1".
     */
    private int positonid = 0;
    /**
     * Pair created with the activity and scheduled by the first tap, which then needs no new Timer
     * or TimerTask; the task reads goodid and positonid on each run.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            //execute the task
            getDetail(goodid, positonid);
        }
    };
}
