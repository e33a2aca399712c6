/*
 * Forwards each scroll change of the web view to one optional ScrollInterface listener, set with
 * setOnCustomScroolChangeListener, after WebView has handled the change itself.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling, so a page read to the bottom can be noticed.
 */
public class MyWebView extends WebView {
    private ScrollInterface mScrollInterface;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The arguments are the new and old horizontal and vertical scroll offsets in pixels. With
        // no listener set, only WebView reacts to scrolling.
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
