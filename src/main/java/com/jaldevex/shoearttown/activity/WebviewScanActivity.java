/*
 * Hosts a web view that opens pages bundled under android_asset/scan, choosing the route from the
 * intent's type, content and loginToken extras and the application's selected role. initViews
 * first calls initWebView to install the page client, the back-key listener and the
 * AndroidJSBridge object, and only then loads a route. NewsWebViewClient ties a loading dialog to
 * each page load. The page can close the activity through the bridge or through the error dialog.
 * The web view's own pause and resume are invoked by reflection alongside the activity lifecycle.
 */
package com.jaldevex.shoearttown.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.jaldevex.shoearttown.view.X5WebView;

import java.lang.reflect.InvocationTargetException;

public class WebviewScanActivity extends BaseActivity {
    /**
     * Assigned in initViews; the key listener, the bridge and both lifecycle overrides all act on
     * this one instance.
     */
    private X5WebView webview;
    private static final int REQUEST_CODE_SCAN = 200;
    private SATownApplication application;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview_scan;
    }

    @Override
    protected void initViews() {
        webview = (X5WebView) findViewById(R.id.webview);
        application = SATownApplication.getInstance();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        // Runs before any loadUrl so that the client which shows and dismisses the loading dialog
        // already handles the first page.
        initWebView();
        // When content or loginToken is reported missing, only the deal-person route can load, and
        // it needs loginToken present and type "thing"; any other combination leaves the web view
        // with no page.
        if (RegExUtil.isNull(getIntent().getStringExtra("content"))||RegExUtil.isNull(getIntent().getStringExtra("loginToken"))){
            if (!RegExUtil.isNull(getIntent().getStringExtra("loginToken"))&&"thing".equals(getIntent().getStringExtra("type"))){
                LogsUtil.e("zcy","办事记录");
                webview.loadUrl("file:android_asset/scan/index.html#/deal-person?loginToken=" + getIntent().getStringExtra("loginToken"));
            }
        }else {
            // Both extras are present here: type "work" picks scan-deal-type, and any other type
            // routes by the selected role.
            if ("work".equals(getIntent().getStringExtra("type"))){
                LogsUtil.e("zcy","矛盾调解扫码"+application.getSelectrole());
                webview.loadUrl("file:android_asset/scan/index.html#/scan-deal-type?content=" + getIntent().getStringExtra("content") + "&loginToken=" + getIntent().getStringExtra("loginToken") + "&role=" + application.getSelectrole());
            }else{
                // Role "1" or a role reported null goes to scan-address, and any other role goes
                // to scan-address-manager. For example, content "abc", loginToken "t", no type and
                // role "2" load index.html#/scan-address-manager?content=abc&loginToken=t&role=2,
                // while a null role is appended as the text null.
                if ("1".equals(application.getSelectrole())||RegExUtil.isNull(application.getSelectrole())) {
                    LogsUtil.e("zcy", "//单位/居住地/卡口/其他" + application.getSelectrole());
                    webview.loadUrl("file:android_asset/scan/index.html#/scan-address?content=" + getIntent().getStringExtra("content") + "&loginToken=" + getIntent().getStringExtra("loginToken") + "&role=" + application.getSelectrole());
                }else {
                    LogsUtil.e("zcy", "//单位/居住地/卡口  管理员" + application.getSelectrole());
                    webview.loadUrl("file:android_asset/scan/index.html#/scan-address-manager?content=" + getIntent().getStringExtra("content") + "&loginToken=" + getIntent().getStringExtra("loginToken") + "&role=" + application.getSelectrole());
                }
            }
        }
    }

    /**
     * Sets up the page settings and attaches the client, key listener, chrome client and bridge
     * that page scripts call.
     */
    private void initWebView() {
        webview.setWebViewClient(new NewsWebViewClient());
        webview.requestFocus();
        WebSettings settings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true); // 打开本地缓存提供JS调用
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable() == true) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        // Because each setCacheMode call replaces the previous one, this last call makes
        // LOAD_DEFAULT the mode for the pages loaded in initViews.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        // A back press while the web view has focus walks the page history, and finishes the
        // activity once there is none. Only ACTION_DOWN is consumed; the matching ACTION_UP
        // returns false and passes on.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webview.canGoBack()) {
                            webview.goBack();
                        } else {
                            finish();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        webview.setWebChromeClient(new WebChromeClient());
        // Page scripts reach the object as window.AndroidJSBridge; on API 17 and later only
        // methods marked @JavascriptInterface are callable.
        webview.addJavascriptInterface(new MyJaveScriptInterface(WebviewScanActivity.this,
                webview), "AndroidJSBridge");
    }
    /**
     * Bridge object exposed to page scripts; its one exposed method lets the page close this
     * activity.
     */
    class MyJaveScriptInterface {
        private Context mContext;
        private X5WebView mWebView;

        public MyJaveScriptInterface(Context context, X5WebView webView) {
            this.mContext = context;
            this.mWebView = webView;
        }

        @JavascriptInterface
        public void androidCallFinish() {
            // The close is posted through a Handler instead of running inline, so finish runs
            // after this bridge call has returned to the page.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    WebviewScanActivity.this.finish();
                }
            });
        }
    }
    /**
     * 初始化WebViewClient
     */
    class NewsWebViewClient extends WebViewClient {

        /**
         * Every navigation, including links tapped in the page, is loaded into this same view and
         * reported as handled, so nothing is passed to an outside app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DialogUtil.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The loading dialog shown on each page start is dismissed in onPageFinished,
            // onReceivedError or onReceivedSslError, so any new path that ends a load must dismiss
            // it too.
            DialogUtil.show(WebviewScanActivity.this, true, "加载中...");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            DialogUtil.dismiss();
            // Pressing OK closes the whole activity, not just the dialog.
            AlertDialog errorDialog = new AlertDialog.Builder(WebviewScanActivity.this)
                    .create();
            errorDialog.setTitle("ERROR");
            errorDialog.setMessage(description);
            errorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            WebviewScanActivity.this.finish();
                        }
                    }
            );
            errorDialog.show();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            DialogUtil.dismiss();
            // Cancelling aborts the load of a page whose certificate check fails. No message is
            // shown, so the user only sees the loading dialog close.
            handler.cancel();
        }
    }
    @Override
    protected void initEvents() {

    }
    @Override
    protected void loadData() {

    }

    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        try {
            // The view's onPause is looked up by name on its runtime class; if the lookup or the
            // call fails, the trace is printed and the activity still pauses normally.
            webview.getClass().getMethod("onPause")
                    .invoke(webview, (Object[]) null);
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
            webview.getClass().getMethod("onResume")
                    .invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back presses that reach the activity, such as when the web view lacks focus:
        // page history is used first, then the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
