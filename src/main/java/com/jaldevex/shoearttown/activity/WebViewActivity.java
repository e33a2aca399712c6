/*
 * Hosts a WebView whose header shows the caller's "title" extra, or each loaded page's own title
 * when no title was given. loadData opens the "url" extra, or calls showNoUrl when there is none,
 * and subclasses override showNoUrl to show other content. Links load inside the same view, and
 * the back key walks the page history before the screen closes.
 */
package com.jaldevex.shoearttown.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.util.RegExUtil;

/**
 * Web page screen: extras "title" and "url". Without a url it opens the app's own scan page,
 * which uses the camera the caller has been granted.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Protected so subclasses can reuse the header and web view in their own showNoUrl.
     */
    protected LinearLayout bt_back;
    protected TextView tv_title;
    protected WebView webview;
    /**
     * Read once in initViews. When RegExUtil.isNull accepts it, onReceivedTitle and showNoUrl fill
     * the header instead.
     */
    private String title;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.h_activity_webview;
    }

    @Override
    protected void initViews() {
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        title = getIntent().getStringExtra("title");
        if (!RegExUtil.isNull(title)) {
            tv_title.setText(title);
        }
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps link navigation inside this
                // WebView rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Page titles replace the header only when the caller gave no title, so a given
                // title stays across navigation.
                if (RegExUtil.isNull(title)) {
                    tv_title.setText(pageTitle);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        });
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        String url = getIntent().getStringExtra("url");
        if (RegExUtil.isNull(url)) {
            showNoUrl();
        } else {
            webview.loadUrl(url);
        }
    }

    /**
     * Default fallback for a missing url: the bundled scan page, titled 扫一扫 unless the caller
     * supplied a title.
     */
    protected void showNoUrl() {
        if (RegExUtil.isNull(title)) {
            tv_title.setText("扫一扫");
        }
        webview.loadUrl("file:///android_asset/scan/index.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first, and only at the first page falls through to
        // the normal key handling that closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
