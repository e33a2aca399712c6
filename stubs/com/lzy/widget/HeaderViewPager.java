// Stand-in for lzy widget (com.lzy.widget): vertical LinearLayout whose first child (the header) scrolls away
// before the inner scrollable view takes over; the header stops topOffset px short of the top.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {
    private final HeaderScrollHelper helper = new HeaderScrollHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int topOffset;
    private int maxY;
    private float downY, lastY;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    /**
     * Here attrs reach only LinearLayout, so the offset must come from setTopOffset. The lzy
     * HeaderViewPager also reads it from its hvp_topOffset attribute.
     */
    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec) + maxY;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                if (Math.abs(ev.getY() - downY) > touchSlop
                        && ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop()))) {
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Dragging follows the finger only, with no fling after ACTION_UP. The lzy HeaderViewPager
     * instead keeps scrolling at the speed of release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }
}
