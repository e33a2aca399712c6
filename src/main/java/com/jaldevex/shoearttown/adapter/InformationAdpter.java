/*
 * Maps each news item to the three strings NewsRowsAdapter needs. That class builds the row and
 * hides the picture when RegExUtil.isNull accepts the photo.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;

import com.jaldevex.shoearttown.bean.InformationResult;

/**
 * 资讯列表：标题、发布时间、图片
 */
public class InformationAdpter extends NewsRowsAdapter<InformationResult> {

    public InformationAdpter(Context context) {
        super(context);
    }

    @Override
    String title(InformationResult item) {
        return item.getTitle();
    }

    @Override
    String pushTime(InformationResult item) {
        return item.getPushTime();
    }

    @Override
    String photo(InformationResult item) {
        return item.getPhoto();
    }
}
