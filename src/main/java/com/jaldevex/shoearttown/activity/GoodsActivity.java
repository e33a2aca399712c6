/*
 * Shows a good's title, creation time and HTML body for the "id" extra of the launching intent,
 * and offers only a back button. initViews sets up the WebView and posts the GOODDETAIL request;
 * the reply fills the two text views and loads the HTML, or else reports the server's message.
 * Unlike GoodDetailActivity, it has no share or exchange actions, overrides no SSL or key
 * callbacks, and builds its request body with GoodsEntity.
 */
package com.jaldevex.shoearttown.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.IntegralDataResult;
import com.jaldevex.shoearttown.postBean.GoodsEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 商品详情
 */
public class GoodsActivity extends BaseActivity {
    /**
     * Supplies the user id and login token for the detail request.
     */
    private SATownApplication application;

    private LinearLayout bt_back;
    private TextView tv_infotitle,
            tv_time;

    private WebView webview;

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_infotitle = (TextView) findViewById(R.id.tv_infotitle);
        tv_time = (TextView) findViewById(R.id.tv_time);
        webview = (WebView) findViewById(R.id.webview);
        // The WebView is set up before the request, so its client is in place when the reply loads
        // HTML.
        initWebView();
        getLoadData();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goods;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Fewer settings than GoodDetailActivity: no zoom, viewport or layout options, so pages render
     * with WebView defaults.
     */
    private void initWebView() {
        webview.setWebViewClient(new NewsWebViewClient());
        webview.requestFocus();
        WebSettings settings = webview.getSettings();
        // Mixed-content mode exists only from API 21 (LOLLIPOP), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);

    }

    class NewsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this WebView, and returning true keeps navigation inside the
            // activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 请求网络报错回调的方法
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any load error shows its description, and OK closes the activity.
            AlertDialog dialog = new AlertDialog.Builder(GoodsActivity.this).create();
            dialog.setTitle("ERROR");
            dialog.setMessage(description);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }


    }


    private void getLoadData() {
        if (NetUtils.isConnected(this)) {
            // GoodsEntity takes id, user id, token, unlike the id, token, user id order of
            // IDEntity in GoodDetailActivity.
            String postBack = FormartPost.formartData(new GoodsEntity(getIntent().getStringExtra("id"), application.getUserId_2(), application.getloginToken()));
            LogsUtil.e("zcy", "首页——商品详情请求");
            OkHttpUtils
                    .postString()
                    .url(Constant.GOODDETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postBack)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "首页——商品详情" + response);
                            // The GOODDETAIL reply is a good, read as GoodDetailActivity reads it: its name
                            // and createTime. Gson returns null for an empty body, which the next check handles.
                            BaseEntity<IntegralDataResult> back = new Gson().fromJson(response, new TypeToken<BaseEntity<IntegralDataResult>>() {
                            }.getType());
                            if (back == null) {
                                ToastUtil.defaultToast(GoodsActivity.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(back.getRespCode()) && back.getDetail() != null) {
                                tv_infotitle.setText(back.getDetail().getName());
                                tv_time.setText(back.getDetail().getCreateTime());
                                // A null base URL means relative links in the HTML do not resolve
                                // against the server.
                                webview.loadDataWithBaseURL(null, back.getDetail().getContent(), "text/html", "utf-8", null);

                            } else if ("-1".equals(back.getRespCode())) {
                                // Code "-1" shows respMsg in a dialog rather than a toast.
                                ToastUtil.showDialogs(GoodsActivity.this, back.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(GoodsActivity.this, back.getRespMsg());
                            }

                        }
                    });

        } else {
            // Offline, no request is sent and the screen stays empty.
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    public void onClick(View v) {
        // Only bt_back is handled; its listener is set in initEvents.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;

        }
    }
}
