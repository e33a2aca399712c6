/*
 * Converts Base64 text into a Bitmap.
 */
package com.jaldevex.shoearttown.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /** Decodes an image sent as Base64 text. */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Malformed Base64 makes android.util.Base64.decode throw IllegalArgumentException.
        byte[] bytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
        // BitmapFactory returns null when the bytes do not form a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
