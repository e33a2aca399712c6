/*
 * Collects small helpers: JSON serialization with a new default Gson on each call, the app's
 * version name and code read from this package's PackageInfo, and a check that external storage is
 * mounted.
 */
package com.jaldevex.shoearttown.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.gson.Gson;

public class Utils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Flags 0 asks for no extra package details. If the lookup fails, the callers fall back to ""
     * for the name and 0 for the code.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
