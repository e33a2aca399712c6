/*
 * Keeps at most one progress dialog in a static field. Each show first dismisses the previous
 * dialog, then builds a new one for the given context. dismiss clears the field, so a second
 * dismiss does nothing.
 */
package com.jaldevex.shoearttown.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的进度对话框，同一时间只显示一个
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void show(Context context, boolean cancelable, String msg) {
        show(context, cancelable, msg, false);
    }

    public static void show(Context context, boolean cancelable, String msg, boolean cancelableOnTouchOutside) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
