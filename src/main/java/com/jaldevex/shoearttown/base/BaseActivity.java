/*
 * Registers each screen with AppManager for as long as it lives and calls the subclass hooks from
 * onCreate. Every screen is also its own click listener, so subclasses must implement onClick.
 */
package com.jaldevex.shoearttown.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jaldevex.shoearttown.util.AppManager;

/**
 * Base screen: sets the layout, then runs initViews, initEvents and loadData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The layout must be set before initViews so that view lookups find their views.
        // initEvents runs afterwards, so listeners attach to views that already exist.
        setContentView(getContentViewLayoutID());
        initViews();
        initEvents();
        loadData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void loadData();
}
