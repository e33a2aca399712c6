/*
 * Maps each public-affairs item to the three strings NewsRowsAdapter needs. That class builds the
 * row and hides the picture when RegExUtil.isNull accepts the photo.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;

import com.jaldevex.shoearttown.bean.PolicPublicResult;

/**
 * 政务公开列表：标题、发布时间、图片
 */
public class PolicPublicAdpter extends NewsRowsAdapter<PolicPublicResult> {

    public PolicPublicAdpter(Context context) {
        super(context);
    }

    @Override
    String title(PolicPublicResult item) {
        return item.getTitle();
    }

    @Override
    String pushTime(PolicPublicResult item) {
        return item.getPushTime();
    }

    @Override
    String photo(PolicPublicResult item) {
        return item.getPhoto();
    }
}
