/*
 * Passes the context and category list straight to GalleryNewAdapterTitle, which supplies all row
 * behaviour.
 */
package com.jaldevex.shoearttown.adapter;

import android.content.Context;

import com.jaldevex.shoearttown.bean.IntegralResult;

import java.util.List;

/**
 * 积分商城分类：旧积分页用的名字，行与选中样式同 GalleryNewAdapterTitle
 */
public class GalleryAdapterTitle extends GalleryNewAdapterTitle {

    public GalleryAdapterTitle(Context context, List<IntegralResult> data){
        super(context, data);
    }
}
