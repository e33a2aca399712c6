/*
 * Lists the user's redeemed goods one page at a time and lets the user mark an item as used.
 * onResume resets currentPage to 1, empties both the local list and the adapter, and requests the
 * first page. Pulling up the footer waits one second and then loads the next page while
 * currentPage does not exceed totalPage. getLoadData appends each non-empty page, takes totalPage
 * from the response's total count and then advances currentPage. A row's use action opens a
 * confirmation dialog. Confirming posts the item id with the user id and token, and on success
 * hands that row's position back to the adapter.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.IntegralUseAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.IntegralGoodUseResult;
import com.jaldevex.shoearttown.postBean.IntegralGoodUse;
import com.jaldevex.shoearttown.postBean.UseGoodEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.PullToRefreshView;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class DuiHuanRecodeActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private LinearLayout bt_back;
    private PullToRefreshView refreshView;
    private TextView tv_nodata;
    private ListView lv_data;
    private IntegralUseAdpter adapter;
    /**
     * Page bound taken from getTotalCount on each "00" response. It starts at 0, so no footer load
     * can run before the first response arrives (1 <= 0 is false).
     */
    private int totalPage = 0;
    /**
     * Next page to request, 1-based. It is reset to 1 in onResume and advanced only after a
     * non-empty page has been appended.
     */
    private int currentPage = 1;
    private SATownApplication application;
    /**
     * Holds the same items that are appended to the adapter, and is cleared together with it in
     * onResume.
     */
    private List<IntegralGoodUseResult> data;

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        data = new ArrayList<>();
        adapter = new IntegralUseAdpter(this);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        lv_data = (ListView) findViewById(R.id.lv_data);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.canclePullD(true);
        lv_data.setAdapter(adapter);
        // The row callback passes id, name and row position; the position travels through
        // showDialogduihuan and postUse so the success handler can address the same row.
        adapter.setOnClickUse(new IntegralUseAdpter.onClickUse() {
            @Override
            public void myTextViewClickUse(final String id, final String name, final int positon) {
                showDialogduihuan(name, id, positon);
            }
        });
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The check runs after a 1000 ms delay, so it reads currentPage and totalPage as they
        // stand at that moment rather than at the time of the pull.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Example: the server reports 3, and after three non-empty pages currentPage is 4.
                // Then 4 <= 3 is false, so the no-more-data toast is shown instead of a request.
                if (currentPage <= totalPage) {
                    getLoadData();
                } else {
                    LogsUtil.e("dev", "已经没有数据了" + currentPage + "     " + totalPage);
                    // Each path out of a footer pull ends the footer refresh, including this one
                    // where no request is sent.
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(DuiHuanRecodeActivity.this, "已经没有数据了");
                }
                LogsUtil.e("dev", "页码" + currentPage + "     " + totalPage);
            }
        }, 1000);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dui_huan_recode;
    }

    /**
     * Asks for confirmation before using an item; only the confirm button leads to the network
     * call.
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
                // The dialog is dismissed before the request is sent, so the same confirmation
                // cannot be tapped twice.
                dialog.dismiss();
                postUse(name, id, positon);
            }
        });
        dialog.show();
    }

    /**
     * 使用已兑换的商品
     *
     * @param name
     */
    private void postUse(String name, String id, final int positon) {
        if (NetUtils.isConnected(this)) {
            // The name parameter is not part of the request body; it is used only in the dialog
            // text.
            String strJson = FormartPost.formartData(new IntegralGoodUse(id, application.getUserId_2(), application.getloginToken()));
            OkHttpUtils.postString().url(Constant.USEGOODS)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJson).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogsUtil.e("dev", "兑换使用" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("dev", "兑换使用" + response);
                    Gson gson = new Gson();
                    BaseEntity<String> base = gson.fromJson(response,
                            new TypeToken<BaseEntity<String>>() {
                            }.getType());
                    // Gson yields null for an empty body, so this guard stops a null dereference
                    // on getRespCode.
                    if (base == null) {
                        ToastUtil.defaultToast(DuiHuanRecodeActivity.this, R.string.default_toast_server_back_error);
                        return;
                    }
                    if ("00".equals(base.getRespCode())) {
                        ToastUtil.defaultToast(DuiHuanRecodeActivity.this, "使用成功");
                        // On success the adapter is given the row position saved when the dialog
                        // opened, so only that row is updated and no page is reloaded.
                        if (adapter != null)
                            adapter.setState(positon);
                    } else if ("-1".equals(base.getRespCode())) {
                        ToastUtil.showDialogs(DuiHuanRecodeActivity.this, base.getRespMsg());
                    } else {
                        ToastUtil.defaultToast(DuiHuanRecodeActivity.this, base.getRespMsg());
                    }
                }
            });
        } else {

            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * 加载
     */
    private void getLoadData() {
        LogsUtil.e("dev", "userid" + application.getUserId_2());
        if (NetUtils.isConnected(this)) {
            // Page number is sent as a string and page size as the int 10. For example, the second
            // footer load after onResume sends page "2".
            UseGoodEntity entity = new UseGoodEntity(application.getUserId_2(), 10, String.valueOf(currentPage), application.getloginToken());
            String strJson = FormartPost.formartData(entity);
            OkHttpUtils.postString().url(Constant.GOODDUSE)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJson).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request ends the footer refresh and leaves currentPage unchanged,
                    // so the next pull asks for the same page again.
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(DuiHuanRecodeActivity.this, R.string.ky_toast_net_failed_again);
                }

                @Override
                public void onResponse(String response, int id) {
                    lv_data.setEnabled(true);
                    LogsUtil.e("dev", "兑换记录列表" + response);
                    Gson gson = new Gson();
                    BaseEntity<List<IntegralGoodUseResult>> base = gson.fromJson(response,
                            new TypeToken<BaseEntity<List<IntegralGoodUseResult>>>() {
                            }.getType());
                    if (base == null) {
                        ToastUtil.defaultToast(DuiHuanRecodeActivity.this, R.string.default_toast_server_back_error);
                        return;
                    }
                    if ("00".equals(base.getRespCode())) {
                        // This value becomes the bound that onFooterRefresh compares with
                        // currentPage before each further load.
                        totalPage = base.getTotalCount();
                        tv_nodata.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                        // An empty or missing detail list does not advance currentPage, so the
                        // page number moves only when items were actually added.
                        if (base.getDetail() != null && base.getDetail().size() > 0) {
                            LogsUtil.e("dev", "兑换记录列表" + base.getDetail().size());
                            data.addAll(base.getDetail());
                            adapter.addAll(base.getDetail());
                            refreshView.onFooterRefreshComplete();
                            // Pre-increment and assignment together raise the value by exactly
                            // one. For example, after page 1 is appended, currentPage becomes 2.
                            currentPage = ++currentPage;
                        } else {
                            refreshView.onFooterRefreshComplete();
                            // The empty-state text is shown only when the server reports 0. With a
                            // non-zero total, an empty page keeps the list visible so earlier
                            // pages stay on screen.
                            if (totalPage == 0) {
                                LogsUtil.e("dev", "暂无数据");
                                tv_nodata.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            } else {
                                LogsUtil.e("dev", "有数据");
                                tv_nodata.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if ("-1".equals(base.getRespCode())) {
                        ToastUtil.showDialogs(DuiHuanRecodeActivity.this, base.getRespMsg());
                    }
                }
            });
        } else {
            refreshView.onFooterRefreshComplete();
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the page and clearing both lists before reloading prevents duplicate rows each
        // time the screen returns to the foreground. This also makes onResume the only place the
        // first page is requested.
        currentPage = 1;
        data.clear();
        adapter.clearall();
        getLoadData();
    }
}
