// Stand-in for lzy widget (com.lzy.widget): tracks the inner scrollable view of a HeaderViewPager.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {
    private ScrollableContainer container;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when the inner view is scrolled to its top (or there is none). */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
