/*
 * Reuses SpinnerPopupWindow's popup and click handling, adding only a setAdapter overload that
 * takes a SpinnerRendAdapter.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;

import com.jaldevex.shoearttown.adapter.SpinnerRendAdapter;

/**
 * 租房、角色、企业的下拉列表，点击一项后回报位置并关闭
 */
public class SpinnerRendPopupWindow extends SpinnerPopupWindow {

    public SpinnerRendPopupWindow(Context context) {
        super(context);
    }

    /**
     * An overload, not an override, since the parameter type differs.
     */
    public void setAdapter(SpinnerRendAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
