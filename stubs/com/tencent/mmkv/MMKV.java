// Stand-in for MMKV (com.tencent): each MMKV id is a SharedPreferences file holding the same keys.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        prefs = appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(mmapID);
    }

    public boolean encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
        // The result is always true in this stub, since apply() writes in the background; real
        // MMKV reports whether the write succeeded.
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public MMKV putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
