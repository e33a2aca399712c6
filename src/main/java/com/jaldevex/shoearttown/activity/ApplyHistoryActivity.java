/*
 * Fetches the user's application history from the server once, when the views are set up, and
 * shows it in a list. initViews creates the adapter and then calls getData, which posts the login
 * token as JSON. The reply is parsed into a BaseEntity holding ApplyHistoryResult items. On
 * response code "00", a non-empty list fills the adapter and a null or empty list shows the
 * empty-state text. Other codes show the server message, as a dialog for "-1" and as a toast
 * otherwise.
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
import com.jaldevex.shoearttown.adapter.ApplyHistoryAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.ApplyHistoryResult;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class ApplyHistoryActivity extends BaseActivity {
    /**
     * Application singleton, read only to get the login token sent with the request.
     */
    private SATownApplication application;
    private LinearLayout bt_back;
    private ListView lv_data;
    private ApplyHistoryAdpter adpter;
    private TextView tv_nodata;

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        lv_data = (ListView) findViewById(R.id.listview);
        adpter = new ApplyHistoryAdpter(this);
        lv_data.setAdapter(adpter);
        // Passing null removes the divider drawn between rows.
        lv_data.setDivider(null);
        // The request starts at the end of initViews, after every view and the adapter are
        // assigned, because the response callback writes to tv_nodata, lv_data and adpter.
        getData();
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_history;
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

    /**
     * Sends one request for the history; when offline, no request is made and only a toast is
     * shown.
     */
    private void getData() {
        if (NetUtils.isConnected(this)) {
            IDEntity entity = new IDEntity(application.getloginToken());
            String strJson = FormartPost.formartData(entity);
            OkHttpUtils.postString().url(Constant.POLICYPUBLICHISTOTY)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJson).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    LogsUtil.e("dev", "申请平台历史记录" + response);
                    Gson gson = new Gson();
                    // The TypeToken keeps the nested generic type, so Gson can build the
                    // ApplyHistoryResult items inside the detail list rather than untyped maps.
                    BaseEntity<List<ApplyHistoryResult>> base = gson.fromJson(response,
                            new TypeToken<BaseEntity<List<ApplyHistoryResult>>>() {
                            }.getType());
                    // Gson returns null for an empty response body, so this guard keeps an empty
                    // reply from throwing on getRespCode.
                    if (base == null) {
                        ToastUtil.defaultToast(ApplyHistoryActivity.this, R.string.default_toast_server_back_error);
                        return;
                    }
                    if ("00".equals(base.getRespCode())) {
                        if (base.getDetail() != null){

                            // A list that is present but has no items is treated the same as a
                            // missing list: both show the empty-state text and hide the ListView.
                            if (base.getDetail().size()>0){
                                tv_nodata.setVisibility(View.GONE);
                                lv_data.setVisibility(View.VISIBLE);
                                // Items are appended without clearing first; in this class getData
                                // is only called from initViews, so the adapter is filled once.
                                adpter.addAll(base.getDetail());
                            }else{
                                tv_nodata.setVisibility(View.VISIBLE);
                                lv_data.setVisibility(View.GONE);
                            }

                        }else{
                            tv_nodata.setVisibility(View.VISIBLE);
                            lv_data.setVisibility(View.GONE);
                        }
                    } else if ("-1".equals(base.getRespCode())) {
                        ToastUtil.showDialogs(ApplyHistoryActivity.this, base.getRespMsg());
                    } else {
                        ToastUtil.defaultToast(ApplyHistoryActivity.this, base.getRespMsg());
                    }
                }
            });
        } else {
            // Offline path: the views keep their layout visibility and nothing is retried.
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }
}
