/*
 * Shows one article, picked by the "id" intent extra, as HTML in a MyWebView and lets the user
 * share it to WeChat. getDetail posts the id with the login token and user id, loads the returned
 * HTML, stores the title, link and photo for sharing, and then shows the share button. When the
 * user scrolls to the bottom, or the page is shorter than the screen, readNewsZwGiveCredit posts a
 * credit request. A boolean field stops further credit requests once any reply has arrived.
 * getKind, getLoadData and getDetail form a chain: the first category id leads to a list request,
 * and a successful list reply leads to the detail request.
 */
package com.jaldevex.shoearttown.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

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
import com.jaldevex.shoearttown.bean.GiveCreditResult;
import com.jaldevex.shoearttown.bean.IntegralDataResult;
import com.jaldevex.shoearttown.bean.PolicPublicItem;
import com.jaldevex.shoearttown.bean.PolicPublicResult;
import com.jaldevex.shoearttown.postBean.IDEntity;
import com.jaldevex.shoearttown.postBean.PolicPublicList;
import com.jaldevex.shoearttown.postBean.PolicPublicNewKind;
import com.jaldevex.shoearttown.postBean.PolicPublicNewKindReadEntity;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.FormartPost;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.jaldevex.shoearttown.util.WxUtil;
import com.jaldevex.shoearttown.view.MyWebView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PolicPublicActivity extends BaseActivity {

    /**
     * bt_share stays hidden until a successful detail reply has filled the share fields.
     */
    private LinearLayout bt_back,bt_share;
    private MyWebView webview;
    private Button bt_submit;
    /**
     * Gives the login token and user id that every request body carries.
     */
    private SATownApplication application;
    /**
     * Created and registered with Constant.WX_APPID in initViews; shareRun uses it from a worker
     * thread.
     */
    private IWXAPI wxApi;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_polic_public;
    }

    /**
     * Order matters here: initWebView must run before the listeners are attached, and
     * webViewScroolChangeListener installs its WebViewClient after the one set in initWebView.
     * setWebViewClient keeps only the most recent client.
     */
    @Override
    protected void initViews() {

        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        webview = (MyWebView) findViewById(R.id.webview);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        application= SATownApplication.getInstance();
        initWebView();
        // Both branches request the same detail. Only the visibility of the submit button, which
        // opens ApplyPolicyPulicActivity, depends on type being "add"; any other value or a
        // missing extra hides it.
        if ("add".equals(getIntent().getStringExtra("type"))){
            bt_submit.setVisibility(View.VISIBLE);
            getDetail(getIntent().getStringExtra("id"));
        }else {
            bt_submit.setVisibility(View.GONE);
            getDetail(getIntent().getStringExtra("id"));
        }
        webViewScroolChangeListener();
        bt_share = (LinearLayout) findViewById(R.id.bt_share);
        // Hidden here and made visible only in getDetail's success branch, so shareRun is never
        // offered before shareTitle and shareUrl are set.
        bt_share.setVisibility(View.GONE);

        // IWXAPI 是第三方app和微信通信的openapi接口
        wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
        // 将应用注册到微信
        wxApi.registerApp(Constant.WX_APPID);
        // 分享button
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示框提示分享
                wechatShare();
            }
        });
    }

    /**
     * Builds a two-button dialog whose buttons call shareRun with scene 1 or scene 0. Either
     * button closes the dialog.
     */
    private void wechatShare() {

        AlertDialog shareDialog = new AlertDialog.Builder(this).create();
        shareDialog.setMessage("分享到");
        shareDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "朋友圈", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //分享到朋友圈
                shareRun(1);

            }
        });
        shareDialog.setButton(AlertDialog.BUTTON_POSITIVE, "微信", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //分享到微信
                shareRun(0);
            }
        });
        shareDialog.show();

    }

    /**
     * Sends a webpage message built from the share fields on a new thread, because the thumbnail
     * is downloaded with URL.openStream and Android forbids network access on the main thread.
     */
    private void shareRun(final int scene) {
        final WXWebpageObject webpage = new WXWebpageObject();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The fields are read when the thread runs, so they hold whatever getDetail
                    // last stored.
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);

                    msg.title = shareTitle;
                    // shareDesc is never assigned from the reply, so the description is always the
                    // empty string it starts with.
                    msg.description = shareDesc;


                    Bitmap thumb = null;
                    //如果分享的内容图片为外联网络地址的图片
                    try {
                        // An empty or malformed sharePicUrl throws MalformedURLException, which is
                        // an IOException. The inner catch handles it, and the message is still
                        // sent without a thumbnail.
                        URL url = new URL(sharePicUrl);
                        thumb = BitmapFactory.decodeStream(url.openStream()); //返回一个bitmap
                        // The image is scaled to 120 by 150 before being encoded. If decodeStream
                        // returns null, this line throws, the outer catch takes over, and nothing
                        // is sent.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 150, true);
                        // The full-size bitmap is recycled once the scaled copy exists, so only
                        // the small copy is kept.
                        thumb.recycle();
                        msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);

                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id, giving each
                    // request its own value.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = scene;
                    //调用api接口发送数据到微信
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * The share fields are filled by getDetail's success branch and read by shareRun.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareDesc = "";
    private String sharePicUrl = "";

    /**
     * Adds two triggers for the reading credit: a scroll listener for reaching the bottom, and a
     * page-finished check for pages shorter than the view. Both call readNewsZwGiveCredit with the
     * intent's id.
     */
    private void webViewScroolChangeListener() {
        //滑动到底部时领取阅读积分
        webview.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                //内容高度
                int contentHeight = (int) Math.floor(webview.getContentHeight()* webview.getScale());
                //WebView本身的高度
                int webViewHeight = webview.getMeasuredHeight();

                //当WebView本身的高度与Y轴的距离与 WebView内容高度相等时，代表已经滑动到底部.
                if (webViewHeight + webview.getScrollY() >= contentHeight-10) {
                    readNewsZwGiveCredit(getIntent().getStringExtra("id"));
                }
            }

        });

        // This client replaces NewsWebViewClient set in initWebView. Its error callbacks are
        // empty, so load errors show no dialog.
        WebViewClient wvc = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //内容高度
                int contentHeight = (int) Math.floor(webview.getContentHeight()* webview.getScale());
                //WebView本身的高度
                int webViewHeight = webview.getMeasuredHeight();

                LogsUtil.e("zcy", "加载完成");
                //内容不足一屏时，加载完成即视为已读到底部.
                if (webViewHeight > contentHeight-10) {
                    LogsUtil.e("zcy", "加载完成2");
                    readNewsZwGiveCredit(getIntent().getStringExtra("id"));
                }
            }
        };
        webview.setWebViewClient(wvc);
    }

    /**
     * Takes the id of the first category in the reply and passes it to getLoadData. An empty or
     * missing list leads to no further request.
     */
    private void getKind() {
        if(NetUtils.isConnected(this)){
            // Posts the login token with the fixed kind value "41"; the reply's category list
            // decides which list getLoadData asks for.
            String dataBean = FormartPost.formartData(new PolicPublicNewKind(application.getloginToken(),"41"));
            LogsUtil.e("zcy","宣传公开——类别"+dataBean);

            OkHttpUtils.postString().url(Constant.GETCORNEWSZWTYPELIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(dataBean)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy","宣传公开——类别"+e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","宣传公开——类别"+response);

                            Gson gson = new Gson();
                            BaseEntity<List<PolicPublicItem>> baseResult =gson.fromJson(response,new TypeToken<BaseEntity<List<PolicPublicItem>>>(){}.getType());

                            if(baseResult==null){
                                ToastUtil.defaultToast(PolicPublicActivity.this,R.string.default_toast_server_back_error);
                            }else{
                                // Only the first category's id is used. A "-1" code shows the
                                // server message in a dialog, and any other failing code is
                                // ignored silently.
                                if ("00".equals(baseResult.getRespCode())&& baseResult.getDetail()!=null && baseResult.getDetail().size()>0){
                                    getLoadData(baseResult.getDetail().get(0).getId());
                                }else if ("-1".equals(baseResult.getRespCode())){
                                    ToastUtil.showDialogs(PolicPublicActivity.this,baseResult.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }


    /**
     * Requests the article list for itemid. The list in the reply is never read: a "00" code with
     * a non-null detail only leads to getDetail for that same itemid.
     */
    private void getLoadData(final String itemid) {

        if(NetUtils.isConnected(this)){
            // The numeric and string arguments are passed unchanged into the request body. The
            // "41" matches the value used in getKind.
            String dataBean = FormartPost.formartData(new PolicPublicList(application.getloginToken(),10,"1","41",itemid));
            LogsUtil.e("zcy","首页——政务公开列表请求"+dataBean);

            OkHttpUtils.postString().url(Constant.GETCORNEWSZWLIST)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(dataBean)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——政务公开列表"+response);

                            Gson gson = new Gson();
                            BaseEntity<List<PolicPublicResult>> baseResult = gson.fromJson(response,new TypeToken<BaseEntity<List<PolicPublicResult>>>(){}.getType());
                            // Gson returns null for an empty response body, which is why a null
                            // check comes before any field access.
                            if(baseResult==null){
                                ToastUtil.defaultToast(PolicPublicActivity.this,R.string.default_toast_server_back_error);
                            }else{
                                if ("00".equals(baseResult.getRespCode())){
                                    if(baseResult.getDetail()!=null){
                                        getDetail(itemid);
                                    }

                                }else if ("-1".equals(baseResult.getRespCode())){
                                    ToastUtil.showDialogs(PolicPublicActivity.this,baseResult.getRespMsg());
                                }else {
                                    ToastUtil.defaultToast(PolicPublicActivity.this,baseResult.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(PolicPublicActivity.this,R.string.ky_toast_net_failed_again);
        }
    }


    /**
     * Starts false and becomes true once any credit reply is parsed. It prevents repeat awards
     * within one instance of this activity.
     */
    private boolean isreadNewsZwGiveCredit = false;

    /**
     * Posts the token and article id to the credit endpoint. Scrolling fires this many times, but
     * the guard below turns later calls into no-ops after the first reply.
     */
    private void readNewsZwGiveCredit(String id) {

        // The flag is set only in onResponse, so calls made while a request is still pending send
        // more requests. An onError reply leaves the flag false, so a later scroll tries again.
        if(isreadNewsZwGiveCredit){
            return;
        }

        if(NetUtils.isConnected(PolicPublicActivity.this)){
            PolicPublicNewKindReadEntity entity = new PolicPublicNewKindReadEntity(application.getloginToken(),id);

            String dataBean = FormartPost.formartData(entity);
            LogsUtil.e("zcy","阅读政务公开信息赠送积分接口"+dataBean);
            OkHttpUtils.postString().url(Constant.READ_NEWS_ZW_GIVE_CREDIT)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(dataBean)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","阅读政务公开信息赠送积分接口"+response);


                            Gson gson = new Gson();
                            BaseEntity<GiveCreditResult> baseResult = gson.fromJson(response, new TypeToken<BaseEntity<GiveCreditResult>>(){}.getType());
                            // The flag is set on any reply, including a null parse or a non-"00"
                            // code. A rejected award is therefore not retried either.
                            isreadNewsZwGiveCredit = true;
                            if(baseResult!=null){
                                if ("00".equals(baseResult.getRespCode()) && baseResult.getDetail()!=null){
                                    // The toast appears only on a "00" code with a detail, and
                                    // shows the credit amount the server returns.
                                    ToastUtil.defaultToast(PolicPublicActivity.this,"阅读政务公开信息完成, 赠送"+baseResult.getDetail().getCredit()+"积分");
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(PolicPublicActivity.this,R.string.ky_toast_net_failed_again);
        }
    }

    @Override
    protected void initEvents() {

        bt_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

    }

    @Override
    protected void loadData() {

    }

    /**
     * Configures the web view for server-supplied article HTML. It sets a client that keeps links
     * inside the view, allows zoom and fit-to-width layout, and turns on JavaScript. It disables
     * the cache so each load fetches fresh content.
     */
    private void initWebView() {
        webview.setWebViewClient(new NewsWebViewClient());
        webview.requestFocus();

        WebSettings webSettings = webview.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW exists from Lollipop onward, so the call is guarded. It
            // lets HTTPS pages load HTTP resources such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setSupportZoom(true);//可以缩放
        webSettings.setBuiltInZoomControls(true);//显示缩放按钮

        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置适应屏幕

        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小

        webSettings.setPluginState(WebSettings.PluginState.ON);//启用插件

        webSettings.setJavaScriptEnabled(true);//设置可以JavaScript

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        // This key listener only acts while the web view has focus. onKeyDown below handles the
        // same back-navigation rule at the activity level.
        webview.setOnKeyListener(new View.OnKeyListener() {//捕获back键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so the matching ACTION_UP does not trigger a second
                // goBack.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                        webview.goBack();//返回上一页面
                        return true;
                    }
                }
                // Returning false passes the key on, so back closes the activity once the web
                // history is empty.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_submit:
                // The article id is forwarded unchanged, so the apply screen works on the article
                // shown here.
                Intent intent = new Intent(this, ApplyPolicyPulicActivity.class);

                intent.putExtra("id",getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps link clicks inside the view. A load error shows a dialog whose OK button closes the
     * activity, and pages with certificate errors are refused.
     */
    class NewsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL into the same view and returning true keeps navigation out of the
            // external browser. It also adds the page to the history that the back key walks.
            view.loadUrl(url);//在当前WebView中加载新的页面

            return true;//意思是不调用系统自带的网页跳转解析，只按照我们这个方法来就可以了
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            final AlertDialog box = new AlertDialog.Builder(PolicPublicActivity.this).create();
            box.setTitle("ERROR");
            box.setMessage(description);
            box.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Goes through the overridden finish, which stops loading and clears the
                    // history first.
                    finish();
                }
            });

            box.show();
        }

        @Override
        public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {

            // cancel refuses any page with a certificate error instead of continuing the load.
            handler.cancel();

        }
    }

    /**
     * Posts the id, token and user id. On a "00" reply with a detail, it renders the content HTML
     * and fills the share fields. A "-1" code shows a dialog, and any other code shows a toast
     * with the server message.
     */
    private void getDetail(final String id) {
        if(NetUtils.isConnected(this)){
            IDEntity dataBean = new IDEntity(id,application.getloginToken(),application.getUserId_2());
            String json = FormartPost.formartData(dataBean);
            LogsUtil.e("zcy","首页——公开详情"+id);

            OkHttpUtils.postString().url(Constant.GETLOOKCORNEWSZW)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy","首页——公开详情"+response);
                            Gson gson = new Gson();
                            BaseEntity<IntegralDataResult> baseResult = gson.fromJson(response,new TypeToken<BaseEntity<IntegralDataResult>>(){}.getType());
                            if(baseResult==null){
                                ToastUtil.defaultToast(PolicPublicActivity.this,R.string.default_toast_server_back_error);
                            }else{
                                if ("00".equals(baseResult.getRespCode()) && baseResult.getDetail()!=null){
                                    // The HTML string is loaded directly with a null base URL, so
                                    // the page's own relative links have no host to resolve
                                    // against.
                                    webview.loadDataWithBaseURL(null, baseResult.getDetail().getContent(), "text/html", "utf-8", null);
                                    shareTitle = baseResult.getDetail().getTitle();
                                    shareUrl = baseResult.getDetail().getNewsZwDetailUrl();
                                    sharePicUrl = baseResult.getDetail().getPhoto();
                                    // Shown only once shareTitle, shareUrl and sharePicUrl have
                                    // been assigned just above.
                                    bt_share.setVisibility(View.VISIBLE);
                                }else if ("-1".equals(baseResult.getRespCode())){
                                    ToastUtil.showDialogs(PolicPublicActivity.this,baseResult.getRespMsg());
                                }else {
                                    ToastUtil.defaultToast(PolicPublicActivity.this,baseResult.getRespMsg());
                                }
                            }
                        }
                    });
        }else {
            ToastUtil.defaultToast(PolicPublicActivity.this,R.string.ky_toast_net_failed_again);
        }
    }


    /**
     * Stops any load in progress and clears the web history before the activity closes. Both the
     * back button and the error dialog finish through this method.
     */
    public void finish() {
        webview.stopLoading();
        webview.clearHistory();
        super.finish();
    }

    @Override
    protected void onPause() {
        try {

            // WebView.onPause is called by reflection. Any lookup or invocation failure is only
            // printed, and super.onPause still runs.
            webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
        }catch (IllegalAccessException e){
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {

            // Mirrors onPause. Each reflection failure is printed and super.onResume is always
            // called.
            webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
        }catch (IllegalAccessException e){
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened inside the view. Only with no web history left
        // does the default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
