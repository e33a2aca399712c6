/*
 * Shows the single value the caller passes as "idcard" under a fixed 人员信息 title, with a back
 * button that closes the screen. The layout, view lookup, click wiring and text filling are split
 * across BaseActivity's four hooks.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.base.BaseActivity;

/**
 * Opened after a personal code was confirmed by PERSONALCARDSCAN; shows the scanned code the
 * caller passes as "idcard".
 */
public class IdCardActivity extends BaseActivity {
    private LinearLayout bt_back;
    private TextView tv_title, tv_idcard;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.h_activity_idcard;
    }

    @Override
    protected void initViews() {
        bt_back = (LinearLayout) findViewById(R.id.bt_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_title.setText("人员信息");
    }

    @Override
    protected void initEvents() {
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A missing "idcard" extra gives null, and the TextView then shows empty text.
        tv_idcard.setText(getIntent().getStringExtra("idcard"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                // Back only closes the screen; no result is set for the caller.
                finish();
                break;
        }
    }
}
