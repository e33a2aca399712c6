/*
 * Answers connectivity questions from the system's currently active network, which activeNetwork
 * looks up afresh on each call. Both public checks return false when there is no connectivity
 * service or no active network, so callers need no null handling.
 */
package com.jaldevex.shoearttown.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the type is checked, not isConnected, so a Wi-Fi network that is still connecting
        // counts as Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
