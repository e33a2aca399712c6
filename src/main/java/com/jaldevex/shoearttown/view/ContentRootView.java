package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The root that re-hosts an activity's content; with fitsSystemWindows the system bars become
 * its padding, so the bottom tabs are not hidden under a virtual navigation bar.
 */
public class ContentRootView extends FrameLayout {

    public ContentRootView(Context context) {
        super(context);
    }
}
