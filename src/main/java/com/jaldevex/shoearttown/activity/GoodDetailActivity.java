/*
 * Shows one good, fetched by the "id" extra of the launching intent, and lets the user share it to
 * WeChat or exchange it for credit. initViews sets up the WebView and sends the detail request. A
 * successful reply fills the title, the time and the HTML body, and also the share and exchange
 * fields, and it reveals the share button, which starts hidden. The exchange button opens a
 * confirm dialog whose confirm posts the exchange request; a success then lowers the credit kept
 * in the application object. Back presses step through WebView history before leaving, and the
 * WebView is paused and resumed along with the activity.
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
import android.widget.Button;
import android.widget.ImageView;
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
import com.jaldevex.shoearttown.bean.GoodsDetail;
import com.jaldevex.shoearttown.bean.IntegralDataResult;
import com.jaldevex.shoearttown.postBean.DuiHuanGood;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.WxUtil;
import com.jaldevex.shoearttown.view.SimpleAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 商品详情
 */
public class GoodDetailActivity extends BaseActivity {
    /**
     * The share fields and name/recordSale below stay at their initial values until the detail response
     * succeeds; shareTitle and shareUrl stay null until then.
     */
    private SATownApplication application;
    private String shareTitle;
    private String shareDesc = "";
    private String shareUrl;
    private String sharePicUrl = "";
    /**
     * Created and registered with Constant.WX_APPID in initViews; shareRun sends through it from a
     * worker thread.
     */
    private IWXAPI wxApi;
    private LinearLayout bt_share, bt_back;
    private ImageView iv_content;
    private TextView tv_infotitle,
            tv_time;
    private String name = "";
    private String recordSale = "";

    private WebView webview;

    private Button bt_duihuan;

    @Override
    protected void initViews() {
        // The application singleton supplies the login token and user id that both requests send.
        application = SATownApplication.getInstance();
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_infotitle = (TextView) findViewById(R.id.tv_infotitle);
        tv_time = (TextView) findViewById(R.id.tv_time);
        webview = (WebView) findViewById(R.id.webview);
        iv_content = (ImageView) findViewById(R.id.iv_content);
        bt_duihuan = (Button) findViewById(R.id.bt_duihuan);
        // Clicks on bt_duihuan go to this activity's onClick; bt_back gets the same listener in
        // initEvents.
        bt_duihuan.setOnClickListener(this);
        // The client and settings are applied before the request goes out, so they are in place
        // when the reply loads its HTML.
        initWebView();
        getLoadData();

        bt_share = (LinearLayout) findViewById(R.id.bt_share);
        // Hidden until the detail reply succeeds, so the share dialog cannot be reached while
        // shareUrl and shareTitle are still null.
        bt_share.setVisibility(View.GONE);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
        wxApi.registerApp(Constant.WX_APPID);

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare();
            }
        });


    }

    /**
     * The negative button "朋友圈" passes scene 1 and the positive button "微信" passes scene 0; in the
     * WeChat SDK, 1 is the timeline and 0 is a chat session.
     */
    private void wechatShare() {
        AlertDialog dialog = new AlertDialog.Builder(GoodDetailActivity.this).create();
        dialog.setMessage("分享到");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "朋友圈", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                shareRun(1);
            }
        });

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "微信", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                shareRun(0);
            }
        });
        dialog.show();
    }

    private void shareRun(final int scene) {
        final WXWebpageObject webpage = new WXWebpageObject();
        // The thumbnail is fetched with URL.openStream, which blocks, and Android rejects network
        // access on the main thread, so the download and sendReq both run on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    webpage.webpageUrl = shareUrl;
                    final WXMediaMessage message = new WXMediaMessage(webpage);
                    message.title = shareTitle;
                    message.description = shareDesc;
                    // An IOException here only drops the thumbnail, and the message is still sent
                    // without thumbData. Any other exception reaches the outer catch, and then no
                    // request is sent.
                    try {
                        Bitmap bitamp = BitmapFactory.decodeStream(new URL(sharePicUrl).openStream());
                        // Scaled to a fixed 120x150 pixels whatever the source's aspect ratio; the
                        // full-size bitmap is recycled at once because only the scaled copy is
                        // used.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitamp, 120, 150, true);
                        bitamp.recycle();
                        message.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction tag.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = message;
                    req.scene = scene;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void loadData() {

    }

    private void initWebView() {
        webview.setWebViewClient(new NewsWebViewClient());
        webview.requestFocus();
        WebSettings settings = webview.getSettings();
        // setMixedContentMode exists only from API 21 (LOLLIPOP), so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // A wide viewport with overview mode lets pages fit the screen width, and SINGLE_COLUMN
        // lays their content out in one column.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // While the WebView has focus, this consumes a back key-down and steps back through its
        // history; returning false leaves every other key, and a back press with no history, to
        // the activity.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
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

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);

    }

    class NewsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView, and returning true stops it from opening
            // elsewhere, so visited pages build the history that the back key walks.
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
            // Any load error shows its description, and OK closes the activity through the
            // overridden finish.
            AlertDialog dialog = new AlertDialog.Builder(GoodDetailActivity.this).create();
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
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the load on any SSL error instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }


    }


    private void getLoadData() {
        if (NetUtils.isConnected(this)) {
            // The argument order is id, token, user id; DuiHuanGood in postDuiHuan takes id, user
            // id, token.
            String postBack = FormartPost.formartData(new IDEntity(getIntent().getStringExtra("id"), application.getloginToken(), application.getUserId_2()));
            LogsUtil.e("zcy", "首页——商品详情");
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
                            // Gson gives null for an empty body, which the next check turns into a
                            // generic error toast.
                            BaseEntity<IntegralDataResult> back = new Gson().fromJson(response, new TypeToken<BaseEntity<IntegralDataResult>>() {
                            }.getType());
                            if (back == null) {
                                ToastUtil.defaultToast(GoodDetailActivity.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(back.getRespCode()) && back.getDetail() != null) {
                                tv_infotitle.setText(back.getDetail().getName());
                                tv_time.setText(back.getDetail().getCreateTime());
                                bt_share.setVisibility(View.VISIBLE);

                                shareDesc = back.getDetail().getName();
                                shareTitle = back.getDetail().getName();
                                shareUrl = back.getDetail().getShareUrl();
                                sharePicUrl = back.getDetail().getPictureUrl();
                                name = back.getDetail().getName();
                                // recordSale holds the sale value; a successful exchange later subtracts
                                // it from the locally stored credit.
                                recordSale = back.getDetail().getRecordSale();

                                // The HTML is loaded with a null base URL, so relative links
                                // inside it have no server to resolve against.
                                webview.loadDataWithBaseURL(null, back.getDetail().getContent(), "text/html", "utf-8", null);


                            } else if ("-1".equals(back.getRespCode())) {
                                // Code "-1" shows respMsg in a dialog rather than a toast.
                                ToastUtil.showDialogs(GoodDetailActivity.this, back.getRespMsg());
                            } else {
                                ToastUtil.defaultToast(GoodDetailActivity.this, back.getRespMsg());
                            }

                        }
                    });

        } else {
            // Offline, nothing is sent and the fields keep their initial values.
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;

            case R.id.bt_duihuan://兑换
                // name and recordSale are still "" if the detail response has not arrived yet, so the
                // dialog then reads "您确定要兑换？".
                showDialogduihuan(name, getIntent().getStringExtra("id"), recordSale);
                break;
        }
    }

    //确定兑换的弹窗
    private void showDialogduihuan(String name, final String id, final String recordSale) {
        //弹出提示窗体
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this);
        dialog.setTitleText("");
        // With a name of "Boot", the text reads "您确定要兑换Boot？".
        dialog.setContentText("您确定要兑换" + name + "？");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");

        dialog.setCancelClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });
        //点击确定按钮后发送兑换请求
        dialog.setConfirmClickListener(new SimpleAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SimpleAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                // The dialog closes before posting. id is the intent extra, and recordSale is the
                // value captured when the exchange button was clicked.
                postDuiHuan(id, recordSale);
            }
        });
        dialog.show();

    }


    private void postDuiHuan(String id, final String recordSale) {
        if (NetUtils.isConnected(this)) {
            // Sent without waiting on the detail reply, so an exchange can be posted even if the
            // detail request failed.
            String postBack = FormartPost.formartData(new DuiHuanGood(id, application.getUserId_2(), application.getloginToken()));
            OkHttpUtils
                    .postString()
                    .url(Constant.DUIHUANGOODS)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(postBack)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request is only logged, and the user sees no message.
                            LogsUtil.e("zcy", "兑换" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "兑换" + response);
                            BaseEntity<GoodsDetail> back = new Gson().fromJson(response, new TypeToken<BaseEntity<GoodsDetail>>() {
                            }.getType());
                            if (back == null) {
                                ToastUtil.defaultToast(GoodDetailActivity.this, R.string.default_toast_server_back_error);
                            } else if ("00".equals(back.getRespCode())) {
                                ToastUtil.defaultToast(GoodDetailActivity.this, "兑换成功，请前去交换");
                                // The local credit is only adjusted when both values are present.
                                // Both must be plain integer strings, e.g. credit "500" and recordSale
                                // "120" give "380"; any other text makes parseInt throw.
                                if (!RegExUtil.isNull(application.getCreditId()) && !RegExUtil.isNull(recordSale)) {
                                    // The result is not clamped: a credit of "100" and a
                                    // recordSale of "120" store "-20".
                                    int credit = Integer.parseInt(application.getCreditId()) - Integer.parseInt(recordSale);
                                    application.setCreditId(String.valueOf(credit));
                                }

                            } else {
                                ToastUtil.defaultToast(GoodDetailActivity.this, back.getRespMsg());
                            }

                        }
                    });

        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    public void finish() {
        // Stopping loads and clearing history before closing covers every exit, including the back
        // button and the OK button of the error dialog.
        webview.stopLoading();
        webview.clearHistory();
        super.finish();

    }

    @Override
    protected void onPause() {
        // 通过反射暂停WebView
        try {
            // Calls WebView's public onPause by name. A failure only prints a stack trace, and
            // super.onPause still runs.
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
        // 通过反射恢复WebView
        try {
            // Resumes the WebView the same way, paired with onPause; super.onResume runs whether
            // or not the call succeeds.
            webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();

    }

    //返回键的操作在按下时，webview后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This handles back when the WebView's key listener did not consume it, for example when
        // another view holds focus; with no history, the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
