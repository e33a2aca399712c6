/*
 * A plain ViewPager subclass with the constructors used from code and from XML inflation; it adds
 * no behaviour of its own.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that holds a screen's fragment pages.
 */
public class KYParentViewPager extends ViewPager {

    public KYParentViewPager(Context context) {
        super(context);
    }

    public KYParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
