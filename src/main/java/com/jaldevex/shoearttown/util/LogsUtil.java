/*
 * Forwards messages to Android's error-level log under the given tag.
 */
package com.jaldevex.shoearttown.util;

import android.util.Log;

public class LogsUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
