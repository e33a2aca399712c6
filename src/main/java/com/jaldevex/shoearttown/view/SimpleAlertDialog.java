/*
 * Binds the base dialog to the dialog_simple_alert layout and to a listener type that receives
 * this dialog, so click handlers can close it.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;

import com.jaldevex.shoearttown.R;

/**
 * 通用的确认对话框：标题、内容、确定和取消
 */
public class SimpleAlertDialog extends SimpleAlertBaseDialog<SimpleAlertDialog.OnSweetClickListener> {

    public SimpleAlertDialog(Context context) {
        super(context, R.layout.dialog_simple_alert);
    }

    @Override
    void callListener(OnSweetClickListener listener) {
        listener.onClick(this);
    }

    public interface OnSweetClickListener {
        void onClick(SimpleAlertDialog sweetAlertDialog);
    }
}
