/*
 * Pull-to-refresh header for PtrFrameLayout that inflates kyun_frame_layout_header into itself and
 * keeps a single TextView. PtrFrameLayout drives it through the PtrUIHandler callbacks: reset and
 * prepare show 下拉刷新 (pull to refresh), the start of a refresh shows 正在刷新 (refreshing), and
 * completion shows 刷新完成 (done).
 */
package com.jaldevex.shoearttown.view.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh header of PtrFrameLayout: a text that follows the refresh state.
 */
public class KYunFrameLayoutHeader extends FrameLayout implements PtrUIHandler {
    private TextView mTitle;

    public KYunFrameLayoutHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.kyun_frame_layout_header, this);
        mTitle = (TextView) findViewById(R.id.tv_ptr_header);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Restores the idle text, so a header reused after a finished refresh does not keep
        // showing 刷新完成.
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitle.setText("正在刷新");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitle.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only a drag that is still in the prepare state changes the text. It flips to 松开刷新
        // (release to refresh) once the pull passes the refresh offset, and back to 下拉刷新 if the
        // finger pulls back. After release, the begin and complete callbacks own the text.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            mTitle.setText(ptrIndicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
