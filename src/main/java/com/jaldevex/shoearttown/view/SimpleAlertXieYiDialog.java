/*
 * Builds the combined agreement-and-privacy dialog on the shared dialog_simple_alert_xieyi layout,
 * taking its title and body from the hv_xieyi_title and hv_xieyi_content resources.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;

import com.jaldevex.shoearttown.R;

/**
 * 用户协议与隐私政策的对话框，文字来自字符串资源
 */
public class SimpleAlertXieYiDialog extends SimpleAlertBaseDialog<SimpleAlertXieYiDialog.OnSweetClickListener> {

    /**
     * Both texts are set inside the constructor, so every new instance already carries them; a
     * caller can still replace them afterwards.
     */
    public SimpleAlertXieYiDialog(Context context) {
        super(context, R.layout.dialog_simple_alert_xieyi);
        setTitleText(context.getString(R.string.hv_xieyi_title));
        setContentText(context.getString(R.string.hv_xieyi_content));
    }

    @Override
    void callListener(OnSweetClickListener listener) {
        // Passes this dialog, typed as this class, so the listener needs no cast.
        listener.onClick(this);
    }

    public interface OnSweetClickListener {
        void onClick(SimpleAlertXieYiDialog sweetAlertDialog);
    }
}
