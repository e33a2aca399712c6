/*
 * Shows the splash screen for two seconds on each resume and then replaces the task with the login
 * screen, passing on any dataId and dataType taken from the launch link. When the launch Intent is
 * a VIEW link, its ticket is stored in the application and starts a two-step Wi-Fi authentication.
 * First a signed GET fetches an access token, and then that token is used in the URL of a POST
 * that carries the ticket. If the POST reply holds an auth URL, the page is loaded in the embedded
 * WebView. The login jump is timed on its own and does not wait for either network step.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntityWIFI;
import com.jaldevex.shoearttown.bean.GetWifiToken;
import com.jaldevex.shoearttown.postBean.WifiPost;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.Md5Util;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/*
 *
 欢迎页面
 * */
public class SplashActivity extends BaseActivity {
    private ImageView splashIV;
    private Handler mHandler;
    private WebView webview;
    /**
     * Access token from the first Wi-Fi step; it is empty until that reply arrives and is then
     * appended to the second step's URL.
     */
    private String wifitoken="";
    private SATownApplication application;


    /**
     * Both values stay null unless the launch link carries them, and they are forwarded to the
     * login screen as extras.
     */
    private String dataId=null;

    private String dataType=null;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {

        splashIV = (ImageView) findViewById(R.id.imgView_splash);
        webview = (WebView) findViewById(R.id.webview);
        // 链接在当前 WebView 内打开
        webview.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps followed links inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        application = SATownApplication.getInstance();
        mHandler = new Handler();
        // Clears the face and login state in the application each time this screen is created.
        application.setFaceRex("");
        application.setFaceId("");
        application.setlogintokenOne("");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        String ticket = null;
        Intent intent = getIntent();
        // Only a VIEW Intent with data is parsed. A missing ticket parameter yields null, which is
        // still stored and still starts getWifiToken.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                ticket = data.getQueryParameter("ticket");
                application.setWifiToken( ticket);
                getWifiToken();

                // Read after the Wi-Fi request is started, which is fine because the request runs
                // asynchronously and these fields are used only when the delayed runnable fires.
                dataId=  data.getQueryParameter("dataId");

                dataType=  data.getQueryParameter("dataType");
            }
        }
        LogsUtil.e("zy","拉起"+ticket);
        // Queued on every resume, so each resume schedules another login jump two seconds later.
        mHandler.postDelayed(gotoLoginAct, 2000);
    }

    /**
     * Clears the task so that the splash screen is not left in the back stack, forwards the link's
     * dataId and dataType to LoginNewActivity, and then finishes.
     */
    Runnable gotoLoginAct = new Runnable() {

        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, LoginNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("dataId",dataId);

            intent.putExtra("dataType",dataType);
            startActivity(intent);
            finish();

        }
    };


    /**
     * Signs the request by MD5-hashing appid_appkey_timestamp. A good reply stores the access
     * token and goes straight on to getWifiRenZheng. A null body or null data shows a server-error
     * toast, and the chain stops there.
     */
    private void getWifiToken() {
        if (NetUtils.isConnected(this)) {

            // Unix time in whole seconds; for example 12345678 ms becomes "12345".
            String time_stamp = String.valueOf(System.currentTimeMillis()/1000);
            String token = Md5Util.MD5Encode( "YOUR_APP_ID"+"_"+"YOUR_APP_KEY"+"_"+ time_stamp,"UTF-8",false);
            OkHttpUtils
                    .get()
                    .url(Constant.WIFIGETTOKEN)
                    .addParams("appid", "YOUR_APP_ID")
                    .addParams("appkey", "YOUR_APP_KEY")
                    .addParams("timestamp", time_stamp)
                    .addParams("token", token)

                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.defaultToast(SplashActivity.this,e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "splash——wifi获取token"+response);
                            BaseEntityWIFI< GetWifiToken> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntityWIFI<GetWifiToken>>() {}.getType());
                            if (baseEntity == null || baseEntity.getData() == null) {
                                ToastUtil.defaultToast(SplashActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            LogsUtil.e("zcy", "access_token received");
                            // Must be set before the next call, because getWifiRenZheng builds its
                            // URL from this field.
                            wifitoken=baseEntity.getData().getAccess_token();

                            getWifiRenZheng( );
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * Posts the stored ticket together with fixed address fields to the auth endpoint, using the
     * access token as a URL suffix.
     */
    private void getWifiRenZheng(  ) {
        if (NetUtils.isConnected(this)) {
            LogsUtil.e("zcy", "getWifiRenZhengP_access_token");
            String wifijson=Utils.toJson(new WifiPost(application.getWifiToken(), "","","203.0.113.1","1010"));
            LogsUtil.e("zcy", "renzhegn_result"+wifijson);

            OkHttpUtils
                    .postString()
                    .url(Constant.WIFIRENZHENG+wifitoken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(wifijson)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.defaultToast(SplashActivity.this,e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "认证"+response);

                            BaseEntityWIFI< GetWifiToken> baseEntity = new Gson().fromJson(response, new TypeToken<BaseEntityWIFI<GetWifiToken>>() {}.getType());
                            if (baseEntity == null) {
                                ToastUtil.defaultToast(SplashActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }
                            // A reply with no data is ignored without a message, and a blank auth
                            // URL loads nothing.
                            if(baseEntity.getData()!=null) {

                                try {

                                    // Exceptions from reading or loading the URL are caught and
                                    // printed, so a bad reply cannot stop the splash flow.
                                    if (!RegExUtil.isNull(baseEntity.getData().getFatApAuthURL())) {
                                        webview.loadUrl(baseEntity.getData().getFatApAuthURL());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }}
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

}
