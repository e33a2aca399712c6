/*
 * Lays out vertically: the first inflated child is the content, a tip header sits above it through
 * a negative margin, and a tip footer sits below it. Touches are intercepted once a move passes
 * the touch slop toward an edge the content can no longer scroll past. The view then scrolls
 * itself by half the finger distance, capped at the tip height. Releasing at the cap either starts
 * a footer load, which blocks touches until onFooterRefreshComplete, or snaps back and fires a
 * header refresh.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one list. Pulling up at the list's end shows a footer and calls OnFooterRefreshListener
 * until onFooterRefreshComplete(); pulling down at its top calls OnHeaderRefreshListener unless
 * canclePullD(true) turned it off.
 */
public class PullToRefreshView extends LinearLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_UP = 1;
    private static final int PULL_DOWN = 2;

    private View mContent;
    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * Height of each tip view and the furthest the view scrolls: 50 dp, for example 150 pixels at
     * density 3.
     */
    private final int mTipHeight;
    private final int mTouchSlop;
    private float mDownY;
    private int mPullState = PULL_NONE;
    /**
     * True from a pull-up release that reached the cap until onFooterRefreshComplete; both touch
     * handlers ignore all events while it is set.
     */
    private boolean mFooterRefreshing;
    private boolean mPullDownCancelled;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTipHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so the content child exists. It is read before the tips are added,
        // which are then placed around it.
        mContent = getChildAt(0);
        // The header sits above the top edge and the footer below the list; scrolling shows them.
        mHeaderView = newTipView("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mTipHeight);
        // With margin -mTipHeight the header takes no visible space; scrolling to -mTipHeight
        // brings it into view.
        lp.topMargin = -mTipHeight;
        addView(mHeaderView, 0, lp);
        mFooterView = newTipView("上拉加载更多");
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mTipHeight));
    }

    private TextView newTipView(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setText(text);
        return tv;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While a footer load runs, or when there is no content child, touches pass straight
        // through to the children.
        if (mFooterRefreshing || mContent == null) {
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mPullState = PULL_NONE;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            startPull(e.getY() - mDownY);
        }
        // Intercepting only after a pull has been classified leaves taps and ordinary list
        // scrolling to the content.
        return mPullState != PULL_NONE;
    }

    private void startPull(float dy) {
        // dy is negative when the finger moves up. For example, with a slop of 24 and dy = -30 at
        // the list's end with a footer listener set, the gesture becomes PULL_UP.
        if (dy < -mTouchSlop && mOnFooterRefreshListener != null && !mContent.canScrollVertically(1)) {
            mPullState = PULL_UP;
        } else if (dy > mTouchSlop && !mPullDownCancelled && mOnHeaderRefreshListener != null
                && !mContent.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mFooterRefreshing || mContent == null) {
            return false;
        }
        float dy = e.getY() - mDownY;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture can reach here still unclassified, for example when no child consumed
                // the down event, so it is classified now.
                if (mPullState == PULL_NONE) {
                    startPull(dy);
                }
                // Half the finger distance, capped. A 160-pixel move with a 150-pixel tip gives d
                // = 80; any move of 300 or more gives 150.
                int d = Math.min(mTipHeight, (int) Math.abs(dy) / 2);
                if (mPullState == PULL_UP && dy < 0) {
                    scrollTo(0, d);
                    mFooterView.setText(d >= mTipHeight ? "松开加载更多" : "上拉加载更多");
                } else if (mPullState == PULL_DOWN && dy > 0) {
                    scrollTo(0, -d);
                    mHeaderView.setText(d >= mTipHeight ? "松开刷新" : "下拉刷新");
                } else {
                    // Moving back past the starting point, or a gesture with no pull, snaps the
                    // content back to rest.
                    scrollTo(0, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // True only when the scroll hit the cap, which means the finger moved at least
                // twice the tip height.
                boolean reached = Math.abs(getScrollY()) >= mTipHeight;
                if (reached && mPullState == PULL_UP) {
                    // The footer stays in view, with no scroll back, until onFooterRefreshComplete
                    // is called.
                    mFooterRefreshing = true;
                    mFooterView.setText("加载中...");
                    mOnFooterRefreshListener.onFooterRefresh(this);
                } else {
                    // A header refresh has no in-progress state: the view snaps back before the
                    // listener is called.
                    scrollTo(0, 0);
                    if (reached && mPullState == PULL_DOWN) {
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    }
                }
                mPullState = PULL_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * The footer listener's owner must call this when loading ends; until then every touch on this
     * view is ignored.
     */
    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
        mFooterView.setText("上拉加载更多");
        scrollTo(0, 0);
    }

    /** true turns pulling down off. */
    public void canclePullD(boolean cancel) {
        mPullDownCancelled = cancel;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
