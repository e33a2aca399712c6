/*
 * Lists the user's rented houses. loadData posts the login token as JSON to GETMYROOMS and parses
 * the reply as a BaseEntity wrapping a list of MyHouseResult. A non-empty list fills the adapter
 * behind the ListView and shows it; an empty list shows the no-data text instead. Reply code "-1"
 * shows the server message in a dialog, and any other code other than "00" shows it as a toast.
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
import com.jaldevex.shoearttown.adapter.MyHouseAdpter;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.MyHouseResult;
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

/**
 * 我的 租房列表
 */
public class MyHouseActivity extends BaseActivity {

    private LinearLayout bt_back;
    /**
     * The adapter is attached in initViews, before any data arrives; rows appear once the response
     * is handed to it.
     */
    private ListView ll_data;
    private TextView tv_nodata;
    private MyHouseAdpter adpter;
    private SATownApplication application;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_house;
    }

    @Override
    protected void initViews() {
        application=SATownApplication.getInstance();
        adpter = new MyHouseAdpter(this);
        bt_back=(LinearLayout) findViewById(R.id.bt_back);
        ll_data=(ListView) findViewById(R.id.ll_data);
        tv_nodata =(TextView)findViewById(R.id.tv_nodata);
        ll_data.setAdapter(adpter);
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        getLoadData();
    }

    private void getLoadData() {
        if (NetUtils.isConnected(this)) {
            // The request body carries only the login token.
            IDEntity requestEntity = new IDEntity(application.getloginToken());
            String json = FormartPost.formartData(requestEntity);
            LogsUtil.e("zcy","我的租房请求");
            // 请求数据
            OkHttpUtils
                    .postString()
                    .url(Constant.GETMYROOMS)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","我的租房列表" +response);
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic type, so the detail is parsed as a
                            // list of MyHouseResult.
                            BaseEntity baseEntity = gson.fromJson(response,new TypeToken<BaseEntity<List<MyHouseResult>>>() {}.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(MyHouseActivity.this,R.string.default_toast_server_back_error);
                            } else {
                                if ("00".equals(baseEntity.getRespCode())) {
                                    //添加数据
                                    if (((List<MyHouseResult>) baseEntity.getDetail()).size()> 0) {
                                        LogsUtil.e("zcy","我的租房"+((List<MyHouseResult>) baseEntity.getDetail()).size());
                                        ll_data.setVisibility(View.VISIBLE);
                                        tv_nodata.setVisibility(View.GONE);
                                        // Hands the whole parsed list to the adapter.
                                        adpter.addAll((List<MyHouseResult>) baseEntity.getDetail());
                                    } else{
                                        ll_data.setVisibility(View.GONE);
                                        tv_nodata.setVisibility(View.VISIBLE);
                                    }
                                } else if("-1".equals(baseEntity.getRespCode())){
                                    ToastUtil.showDialogs(MyHouseActivity.this,baseEntity.getRespMsg());
                                }else{
                                    ToastUtil.defaultToast(MyHouseActivity.this,baseEntity.getRespMsg());
                                }
                            }
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }

    }

    @Override
    public void onClick(View v) {
        // The back button is the only click this activity handles.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
        }
    }
}
