/*
 * Fetches a list of WifiOutResult entries from the server for the current login token and shows
 * them in a list, or a no-data text when the list is empty. initViews attaches the adapter to the
 * ListView before getData starts the request, so the asynchronous response can fill the adapter
 * directly. initEvents only wires the back button, which finishes the activity.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.adapter.WifiOutAdapter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.WifiOutResult;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class WifiOutActivity extends BaseActivity {
    private LinearLayout bt_back;
    private ImageView iv_map;
    private TextView tv_nodata;
    private ListView listview;
    private WifiOutAdapter adapter;
    private List<WifiOutResult>data;
    private SATownApplication application;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wifi_out;
    }

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        data = new ArrayList<>();
        adapter = new WifiOutAdapter(this);
        listview = (ListView) findViewById(R.id.listview);
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        listview.setAdapter(adapter);
        listview.setDivider(null);
        getData();
    }
    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }
    @Override
    protected void loadData() {

    }
    /**
     * Sends the login token, wrapped in an IDEntity and formatted by FormartPost, as a JSON body.
     * With no connection, only a toast appears and no request is made.
     */
    private void getData() {
        if (NetUtils.isConnected(this)) {
            IDEntity entity = new IDEntity(application.getloginToken());
            String post = FormartPost.formartData(entity);
            LogsUtil.e("zcy", "首页——wifi范围外");
            OkHttpUtils
                    .postString()
                    .url(Constant.QUERYWIFIAPLIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(post)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "首页——wifi范围外" + e.getMessage());
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "首页——wifi范围外" + response);
                            // Gson returns null for an empty body, which ends in the server-error
                            // toast below.
                            BaseEntity<List<WifiOutResult>> result = new Gson().fromJson(response,
                                    new TypeToken<BaseEntity<List<WifiOutResult>>>(){}.getType());
                            if (result == null) {
                                ToastUtil.defaultToast(WifiOutActivity.this, R.string.default_toast_server_back_error);
                            }else if ("00".equals(result.getRespCode())) {
                                // Response code "00" means success. For example, two entries are
                                // handed to adapter.addAll and the list is shown, while zero
                                // entries hide the list and show tv_nodata. Any other code shows
                                // the server's message as a toast.
                                if (result.getDetail().size() > 0) {
                                    adapter.addAll(result.getDetail());
                                    tv_nodata.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                }else {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);
                                }
                            }else {
                                ToastUtil.defaultToast(WifiOutActivity.this, result.getRespMsg());
                            }

                        }
                    });
        }else{
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_back:
                finish();
            break;
        }
    }
}
