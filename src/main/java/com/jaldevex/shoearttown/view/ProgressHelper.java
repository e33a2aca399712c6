package com.jaldevex.shoearttown.view;

import android.content.Context;

/**
 * Progress state of an alert dialog; SimpleAlertApplyDialog only creates it.
 */
public class ProgressHelper {
    private final Context mContext;

    public ProgressHelper(Context context) {
        mContext = context;
    }
}
