/*
 * Writes one string under a key into a private preferences file; apply() saves asynchronously, so
 * the call returns before the value reaches disk.
 */
package com.jaldevex.shoearttown.util;

import android.content.Context;

public class SPTool {
    // the preferences file UpdateInfoActivity opens before saving
    private static final String NAME = "com.wiseljz.jq";

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
