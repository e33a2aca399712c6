/*
 * Turns a Uri into a filesystem path. A file Uri gives its path directly, and any other Uri is
 * looked up through the content resolver's image data column.
 */
package com.jaldevex.shoearttown.fragmentnew;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 根据相册返回的Uri获取图片的真实路径
 */
public class RealPathUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        // A null Uri yields null instead of failing.
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // The query can return null, and then the method returns null.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            // Only the first row is read, and an empty cursor leaves path null.
            // getColumnIndexOrThrow throws if the result lacks the data column.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
