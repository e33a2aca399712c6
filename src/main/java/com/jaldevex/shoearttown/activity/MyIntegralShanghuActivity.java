/*
 * Shows the merchant's credit entries page by page through footer pulls, with a separate layout
 * for the case of no data. loadData requests page 1, and onFooterRefresh waits one second, then
 * requests the next page while currentPage is at most totalPage. On code "00" the total count is
 * stored. Either the no-data layout replaces the list (an empty first page with total 0), or the
 * entries are appended and currentPage advances. Code "-1" opens a dialog and any other code shows
 * a toast with the server message.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.MyIntegralShanghuAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.MyIntegralShanghuEntity;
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
 * 商户 功能：l首页———我的——我的积分
 */

public class MyIntegralShanghuActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private LinearLayout bt_back;
    private SATownApplication application;
    private PullToRefreshView refreshView;
    private ListView lv_data;
    /**
     * Empty-state layout; each branch in onResponse sets it and refreshView to opposite
     * visibility.
     */
    private RelativeLayout rl_nodata;
    /**
     * Set from each "00" response's total count; it stays 0 until then, so a footer pull before
     * the first success ends in the no-more-data toast.
     */
    private int totalPage = 0;
    /**
     * 1-based page requested next; it advances only in the append branch, never on errors or on
     * the empty first page.
     */
    private int currentPage =1;
    private List<MyIntegralShanghuEntity> data;
    private MyIntegralShanghuAdpter integralAdpter;
    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        data = new ArrayList<>();
        integralAdpter =  new MyIntegralShanghuAdpter(this);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        lv_data = (ListView) findViewById(R.id.lv_data);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);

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

    // 从服务器获取商户积分列表
    private void getLoadData() {
        if (NetUtils.isConnected(this)) {
            // Arguments are passed in a different order from the personal credit request: size 10,
            // token, user id, then the page number as a string.
            MyIntegralEntity requestEntity = new MyIntegralEntity(10,
                    application.getloginToken(),application.getUserId_2(),
                   String.valueOf(currentPage));
            String json = FormartPost.formartData(requestEntity);
            OkHttpUtils.postString().url(Constant.GOODSSHOPUSER)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(MyIntegralShanghuActivity.this, R.string.ky_toast_net_failed_again);
                }
                @Override
                public void onResponse(final String response, int id) {
                    lv_data.setEnabled(true);
                    refreshView.onFooterRefreshComplete();
                    LogsUtil.e("devA", "首页——我的积分列表" + response);
                    Gson gson = new Gson();
                    // Here detail is a plain list of entries rather than a wrapper object, so the
                    // TypeToken names BaseEntity<List<MyIntegralShanghuEntity>>.
                    BaseEntity<List<MyIntegralShanghuEntity>> entity = gson.fromJson(response,
                            new TypeToken<BaseEntity<List<MyIntegralShanghuEntity>>>() {
                            }.getType());
                    if (entity == null) {
                        ToastUtil.defaultToast(MyIntegralShanghuActivity.this, R.string.default_toast_server_back_error);
                    } else {
                        if ("00".equals(entity.getRespCode()) ) {
                            // Stored before the emptiness check below, which reads it.
                            totalPage = entity.getTotalCount();
                            // The list is shown first, so a "00" response with a null detail still
                            // leaves the list visible.
                            rl_nodata.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            if (entity.getDetail()!= null){
                                // Example: a first response of [] with total 0 shows the empty
                                // view and keeps currentPage at 1; [] with total 2 takes the else
                                // branch, appends nothing and still advances currentPage.
                                if (entity.getDetail().size() ==0 && totalPage == 0 ){//第一页的数据为空
                                    rl_nodata.setVisibility(View.VISIBLE);
                                    refreshView.setVisibility(View.GONE);
                                }else{
                                    rl_nodata.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.VISIBLE);
                                    // Entries go to both the local list and the adapter, and
                                    // neither is cleared anywhere in this class.
                                    data.addAll(entity.getDetail());
                                    integralAdpter.addAll(entity.getDetail());
                                    refreshView.onFooterRefreshComplete();
                                    // Example: with total 2, pages 1 and 2 load and currentPage
                                    // reaches 3, so the next footer pull reports that there is no
                                    // more data.
                                    currentPage++;
                                }
                            }
                        } else if ("-1".equals(entity.getRespCode())) {
                            //账号在其他设备登录,本设备登录失效
                            ToastUtil.showDialogs(MyIntegralShanghuActivity.this, entity.getRespMsg());
                        } else {
                            ToastUtil.defaultToast(MyIntegralShanghuActivity.this, entity.getRespMsg());
                        }
                    }
                }

            });
        } else {
            // When offline, no request is sent and the footer is closed here.
            refreshView.onFooterRefreshComplete();
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits 1000 ms before deciding; the branch reads currentPage and totalPage as they are at
        // that moment.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPage <= totalPage){//判断是否多于一页
                    getLoadData();
                }else{
                    LogsUtil.e("devA", "已经没有数据了" + currentPage+"     " + totalPage);
                    refreshView.onFooterRefreshComplete();
                    ToastUtil.defaultToast(MyIntegralShanghuActivity.this, "已经没有数据了");
                }
                LogsUtil.e("devA", "页码"+ currentPage +"     " + totalPage);
            }
        }, 1000);
    }

    /**
     * Left empty, so a header pull does not reload from page 1.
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
        return R.layout.activity_my_integralshanghu;
    }
}
