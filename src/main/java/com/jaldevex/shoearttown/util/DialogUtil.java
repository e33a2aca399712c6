package com.jaldevex.shoearttown.util;

import android.content.Context;

/**
 * The util-package name of view.DialogUtil's progress dialog.
 */
public class DialogUtil {

    public static void show(Context context, boolean cancelable, String msg) {
        com.jaldevex.shoearttown.view.DialogUtil.show(context, cancelable, msg);
    }
}
