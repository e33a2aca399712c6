package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.util.RegExUtil;

/**
 * Agreement / privacy page: Bundle "url" (and sometimes "title") is shown in the web view;
 * without a url the app's own privacy text is shown.
 */
public class YinsiDetailActivity extends WebViewActivity {

    @Override
    protected void showNoUrl() {
        if (RegExUtil.isNull(getIntent().getStringExtra("title"))) {
            tv_title.setText(R.string.h_screens_yinsi_title);
        }
        webview.setVisibility(View.GONE);
        ScrollView sv_content = (ScrollView) findViewById(R.id.sv_content);
        sv_content.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.h_screens_yinsi_text);
    }
}
