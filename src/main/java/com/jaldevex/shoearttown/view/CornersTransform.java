/*
 * Rounds bitmap corners for Glide with an 8 dp radius, converted to pixels once in the
 * constructor. transform hands the work to Glide's roundedCorners. equals, hashCode and
 * updateDiskCacheKey all derive from the class id plus the radius, so Glide's memory and disk
 * caches treat instances with equal radius as the same transformation.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of banner images.
 */
public class CornersTransform extends BitmapTransformation {
    private static final String ID = "com.jaldevex.shoearttown.view.CornersTransform";
    private final int radius;

    public CornersTransform(Context context) {
        // For example, at density 2.75 the radius is 8 * 2.75 = 22 pixels; the cast drops any
        // fraction.
        radius = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornersTransform && ((CornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Adds the radius as four big-endian bytes, so different radii give different disk cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
