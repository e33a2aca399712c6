/*
 * Builds the user-agreement dialog on the shared dialog_simple_alert_xieyi layout, filled from
 * hv_xieyi_user_title and hv_xieyi_user_content.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;

import com.jaldevex.shoearttown.R;

/**
 * 用户协议的对话框，文字来自字符串资源
 */
public class SimpleAlertXieYiUserDialog extends SimpleAlertBaseDialog<SimpleAlertXieYiUserDialog.OnSweetClickListener> {

    /**
     * The layout id goes to the base constructor first; the title and body are set only after it
     * returns.
     */
    public SimpleAlertXieYiUserDialog(Context context) {
        super(context, R.layout.dialog_simple_alert_xieyi);
        setTitleText(context.getString(R.string.hv_xieyi_user_title));
        setContentText(context.getString(R.string.hv_xieyi_user_content));
    }

    @Override
    void callListener(OnSweetClickListener listener) {
        // Passes this dialog, typed as this class, to the listener.
        listener.onClick(this);
    }

    public interface OnSweetClickListener {
        void onClick(SimpleAlertXieYiUserDialog sweetAlertDialog);
    }
}
