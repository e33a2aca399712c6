/*
 * Shows one news item in detail. initViews configures the WebView and then posts the item id,
 * taken from the "id" intent extra, together with the login token and user id. A "00" response
 * fills the title, the time and the HTML body, stores the four share fields and reveals the share
 * button. Sharing picks a WeChat scene in a dialog, then builds and sends a webpage message on a
 * background thread after downloading its thumbnail. The back key and finish() step back through
 * WebView history before the activity closes.
 */
package com.jaldevex.shoearttown.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.bean.InformationResult;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.WxUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.net.URL;

import okhttp3.Call;
import okhttp3.MediaType;

/*资讯详情*/
public class InformationDetailActivity extends BaseActivity {
    private WebView webview;
    private LinearLayout bt_back,bt_share;
    private TextView tv_infotitle,tv_time;
    /**
     * These four fields stay null until a successful detail response; the share button is hidden
     * until the same response sets them.
     */
    private String shareDesc,shareTitle,sharePicUrl,shareUrl;
    private IWXAPI wxApi;
    private SATownApplication application;
    @Override
    protected void initViews() {
        // The application object supplies the login token and user id that getLoadData reads, so
        // it must be set before that call.
        application = SATownApplication.getInstance();
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_infotitle = (TextView) findViewById(R.id.tv_infotitle);
        tv_time = (TextView) findViewById(R.id.tv_time);
        webview = (WebView) findViewById(R.id.webview);
        bt_share = (LinearLayout) findViewById(R.id.bt_share);
        // Keeps sharing unreachable until onResponse has filled the share fields and made the
        // button visible.
        bt_share.setVisibility(View.GONE);
        // The client and settings are installed before the request starts, so they are already in
        // place when the response loads HTML into the view.
        initWebView();
        getLoadData();
        wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
        wxApi.registerApp(Constant.WX_APPID);
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare();
            }
        });

    }




    private void wechatShare() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setMessage("分享到");
        // The negative button passes scene 1 and the positive button passes scene 0; shareRun
        // copies the value straight into req.scene.
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, "朋友圈", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                shareRun(1);
            }
        });
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, "微信", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                shareRun(0);
            }
        });

        dlg.show();
    }

    /**
     * The work runs on a new thread because URL.openStream is network I/O, which Android refuses
     * on the main thread. If the thumbnail download throws IOException, the message is still sent,
     * just without thumbData. Any other exception reaches the outer catch, and then no request is
     * sent.
     */
    private void shareRun(final int scene) {
        final WXWebpageObject webpage=new WXWebpageObject();
        new Thread(new Runnable() {
            public void run() {
                try {
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    Bitmap thumb = null;
                    try {
                        thumb = BitmapFactory.decodeStream(new URL(sharePicUrl).openStream());
                        // Only the 120x150 scaled copy is encoded, so the downloaded original is
                        // recycled straight after scaling.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 150, true);
                        thumb.recycle();
                        msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id for this one
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = scene;

                    wxApi.sendReq(req);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void initWebView() {
        webview.setWebViewClient(new NewsWebViewClient());
        webview.requestFocus();
        WebSettings webSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, compatibility mode lets an HTTPS page load some HTTP sub-resources
            // instead of blocking them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        // With caching off, every load of the content comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true); // 关键点,wap页面自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // When the WebView has focus, a back key-down with history goes one page back and is
        // consumed. Otherwise it returns false so the activity handles the key; onKeyDown repeats
        // this check for when the view lacks focus.
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                        webview.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    class NewsWebViewClient extends WebViewClient {

        @Override
        // 将链接重定向
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside this same WebView. Returning true tells the WebView the app
            // has handled the navigation, so no external browser opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        // 开始加载网页时要做的工作
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        // 加载错误时
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Any load error shows the WebView's description in a dialog, and its OK button closes
            // the whole activity.
            AlertDialog dialog = new AlertDialog.Builder(
                    InformationDetailActivity.this).create();

            dialog.setTitle("ERROR");
            dialog.setMessage(description);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog.show();
        }

        @Override
        // 证书校验失败时取消加载
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes a page whose certificate fails validation stop loading, rather than
            // proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }

    @Override
    protected void initEvents() {
        // Only the back button routes through onClick; share has its own listener in initViews.
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    private void getLoadData() {
        if (NetUtils.isConnected(this)) {
            // The request body combines the "id" extra with the stored login token and the user
            // id.
            String postData = FormartPost.formartData(new IDEntity(getIntent().getStringExtra("id"),application.getloginToken(), application.getUserId_2()));
            LogsUtil.e("zcy", "首页——资讯列表请求");
            OkHttpUtils.postString().url(Constant.INFORMATIONDETAIL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postData)
                    .build()
                    .execute(new StringCallback() {

                        // A failed request does nothing, leaving the title and content empty and
                        // the share button hidden.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "首页——资讯详情" + response);
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseEntity<InformationResult>>() {
                            }.getType();
                            BaseEntity<InformationResult> result = gson.fromJson(response, type);
                            if (result == null) {
                                ToastUtil.defaultToast(InformationDetailActivity.this, R.string.default_toast_server_back_error);
                                return;
                            }

                            // Success needs both the code "00" and a non-null detail. The content
                            // is loaded as HTML with a null base URL, so the string is shown as
                            // given.
                            if ("00".equals(result.getRespCode()) && (result.getDetail() != null)) {
                                bt_share.setVisibility(View.VISIBLE);
                                shareDesc=result.getDetail().getMiniContent();
                                shareTitle =  result.getDetail().getTitle();
                                sharePicUrl =  result.getDetail().getPhoto();
                                shareUrl =  result.getDetail().getNewsDetailUrl();
                                tv_infotitle.setText(result.getDetail().getTitle());
                                tv_time.setText(result.getDetail().getPushTime());
                                webview.loadDataWithBaseURL(null, result.getDetail().getContent(), "text/html", "utf-8", null);
                            }else if("-1".equals(result.getRespCode())){
                                ToastUtil.showDialogs(InformationDetailActivity.this, result.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(InformationDetailActivity.this, result.getRespMsg());
                                return;
                            }
                        }

                    });
        } else {
            // With no network no request is made, and the screen stays empty.
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_information_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // 退出activity前关闭webview后返回
        webview.stopLoading();
        // Loading stops and history is cleared before the activity closes, for every exit path,
        // since the back button and the error dialog both call finish().
        webview.clearHistory();
        super.finish();
    }

    @Override
    protected void onPause() {
        try {
            // WebView.onPause is looked up and called by reflection. Each of the three failures is
            // only logged, and super.onPause still runs.
            webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // This mirrors onPause: the resume call goes through reflection, failures are logged,
            // and super.onResume always runs.
            webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }  catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With WebView history the back key goes one page back; otherwise default handling closes
        // the screen through the finish() override.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
