/*
 * Activity that only inflates activity_zxing; its view, event, load and click hooks are all empty,
 * so it shows just what the layout declares.
 */
package com.jaldevex.shoearttown.activity;

import android.view.View;

import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.base.BaseActivity;

public class ZxingActivity extends BaseActivity {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_zxing;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
