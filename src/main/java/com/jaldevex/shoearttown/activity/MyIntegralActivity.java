/*
 * Shows the signed-in user's credit records in a list that grows one page at a time as the footer
 * of a PullToRefreshView is pulled. loadData sends the first request. Each footer pull waits one
 * second, then either requests the page held in currentPage or, once currentPage passes totalPage,
 * shows a no-more-data toast. A successful response appends the records to the adapter, stores the
 * valid credit value on the application object, shows it in the top text and advances currentPage.
 * The header listener is empty and nothing in this class clears the list, so it only ever grows.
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
import com.jaldevex.shoearttown.adapter.MyIntegralAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.MyIntegralOneResult;
import com.jaldevex.shoearttown.bean.MyIntegralResult;
import com.jaldevex.shoearttown.postBean.MyIntegralEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 功能：l我的积分界面   首页———我的——我的积分
 */

public class MyIntegralActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private LinearLayout bt_back;
    private SATownApplication application;
    private PullToRefreshView refreshView;
    private ListView lv_data;
    private TextView tv_topjifen;
    /**
     * Set from the response's total count and compared with currentPage in onFooterRefresh; it is
     * 0 until the first successful response, so a footer pull before then ends in the no-more-data
     * branch (1 <= 0 is false).
     */
    private int totalPage = 0;
    /**
     * 1-based page number for the next request; it advances only after a response with code "00"
     * and a detail, so a page that failed is asked for again on the next pull.
     */
    private int currentPage =1;
    /**
     * Holds the same records that are handed to the adapter; records are appended here and never
     * removed.
     */
    private List<MyIntegralResult> data;
    private MyIntegralAdpter integralAdpter;

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        data = new ArrayList<>();
        integralAdpter =  new MyIntegralAdpter(this);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        lv_data = (ListView) findViewById(R.id.lv_data);
        tv_topjifen =(TextView) findViewById(R.id.tv_topjifen);

        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.canclePullD(true);
        lv_data.setAdapter(integralAdpter);
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        getLoadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
        }
    }

    // 从服务器获取积分列表
    private void getLoadData() {
        if (NetUtils.isConnected(this)) {
            // Page size is fixed at 10, and the page number is passed as a string.
            MyIntegralEntity requestEntity = new MyIntegralEntity(application.getUserId_2(),
                    String.valueOf(currentPage),10,
                    application.getloginToken());
            String json = FormartPost.formartData(requestEntity);
            OkHttpUtils.postString().url(Constant.MYRECODELIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json).build().execute(new StringCallback() {
                // On a network failure currentPage and the list stay as they were; the footer is
                // closed.
                @Override
                public void onError(Call call, Exception e, int id) {
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(MyIntegralActivity.this, R.string.ky_toast_net_failed_again);
                }
                @Override
                public void onResponse(final String response, int id) {
                    // The footer is closed before parsing, so it also closes when the body carries
                    // an error code.
                    lv_data.setEnabled(true);
                    refreshView.onFooterRefreshComplete();
                    LogsUtil.e("devA", "首页——我的积分列表" + response);
                    Gson gson = new Gson();
                    // A TypeToken is needed because Gson cannot recover the generic
                    // BaseEntity<MyIntegralOneResult> type from a class literal; an empty body
                    // makes fromJson return null, which the next check handles.
                    BaseEntity<MyIntegralOneResult> entity = gson.fromJson(response,
                            new TypeToken<BaseEntity<MyIntegralOneResult>>() {
                            }.getType());
                    if (entity == null) {
                        ToastUtil.defaultToast(MyIntegralActivity.this, R.string.default_toast_server_back_error);
                    } else {
                        // Success needs both code "00" and a non-null detail; "00" with a null
                        // detail drops to the last branch and only toasts the message.
                        if ("00".equals(entity.getRespCode()) && entity.getDetail() != null) {
                            // Example: a total count of 3 lets pages 1, 2 and 3 load; after page 3
                            // currentPage is 4, and the next pull shows the no-more-data toast.
                            totalPage = entity.getTotalCount();
                            data.addAll(entity.getDetail().getCreditRecords());
                            integralAdpter.addAll(entity.getDetail().getCreditRecords());
                            refreshView.onFooterRefreshComplete();
                            // The value is written to the application first and then read back for
                            // the header text, so the application object holds the same number the
                            // screen shows.
                            application.setCreditId(entity.getDetail().getCreditValid());
                            tv_topjifen.setText(application.getCreditId());
                            // Advanced last and only on success, so the next footer pull asks for
                            // the following page.
                            currentPage++;
                        } else if ("-1".equals(entity.getRespCode())) {
                            //账号在其他设备登录,本设备登录失效
                            ToastUtil.showDialogs(MyIntegralActivity.this, entity.getRespMsg());
                        } else {
                            ToastUtil.defaultToast(MyIntegralActivity.this, entity.getRespMsg());
                        }
                    }
                }

            });
        } else {
            refreshView.onFooterRefreshComplete();
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The delayed Runnable runs on the UI thread, and its check reads currentPage and
        // totalPage as they are when it runs, not when the pull began.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPage <= totalPage){//判断是否多于一页
                    getLoadData();
                }else{
                    LogsUtil.e("devA", "已经没有数据了" + currentPage+"     " + totalPage);
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(MyIntegralActivity.this, "已经没有数据了");
                }
                LogsUtil.e("devA", "页码"+ currentPage +"     " + totalPage);
            }
        }, 1000);
    }

    /**
     * Left empty, so pulling the header does not reload; the list only grows through footer pulls.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_integral;
    }
}
