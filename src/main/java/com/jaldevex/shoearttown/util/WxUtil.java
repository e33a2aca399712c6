package com.jaldevex.shoearttown.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WxUtil {

    /** A share thumbnail as JPEG bytes (WeChat takes at most 32 KB). */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
