/*
 * Three flags, mLoading, mHasMore and mError, decide when a scroll to the end or a footer tap may
 * call loadMore. loadMore marks a load as running and calls the handler, and the host ends the
 * load with loadMoreFinish or loadMoreError, each of which sets the footer text. Setup order
 * matters: onFinishInflate finds the ListView among the children, useDefaultFooter then adds the
 * footer to that list, and the handler must be set before any load can start.
 */
package com.jaldevex.shoearttown.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;

/**
 * Wraps a ListView: when it scrolls to its last item and more can load, the footer shows
 * "加载中..." and the handler loads the next page. The host reports back with loadMoreFinish or
 * loadMoreError.
 */
public class LoadMoreListViewContainer extends FrameLayout implements LoadMoreContainer {
    private ListView mListView;
    private View mFooterView;
    private TextView mFooterText;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mLoading;
    /**
     * Starts false, so scrolling loads nothing until a loadMoreFinish call reports hasMore true.
     */
    private boolean mHasMore;
    private boolean mError;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires a ListView child in the inflated layout; if there are several, the last one is
        // kept.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
            }
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A list cleared for a reload (only its footer left) waits for the host's first page.
                if (totalItemCount > mListView.getHeaderViewsCount() + mListView.getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount
                        && mHasMore && !mLoading && !mError) {
                    // Reached when the last row, footer included, is on screen. For example, with
                    // 20 rows plus one footer the total is 21, and first item 15 with 6 visible
                    // gives 21. The flags stop a second load while one is running and stop
                    // repeated loads after an error until the footer is tapped.
                    loadMore();
                }
            }
        });
    }

    @Override
    public void useDefaultFooter() {
        // Inflated with the list as parent only for layout params (attach false); addFooterView
        // attaches it.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_list_view_footer, mListView, false);
        mFooterText = (TextView) mFooterView.findViewById(R.id.tv_load_more);
        // Stays hidden until the first load or result gives it text.
        mFooterText.setVisibility(View.GONE);
        // A tap on the footer retries after an error, or loads the next page.
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the scroll path, a tap retries after an error even when mHasMore is
                // false.
                if (!mLoading && (mError || mHasMore)) {
                    loadMore();
                }
            }
        });
        // Added as not selectable, so tapping it raises no list item click and only the text's own
        // click listener reacts.
        mListView.addFooterView(mFooterView, null, false);
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    private void loadMore() {
        // Without a handler nothing changes: the flags keep their values and the footer keeps its
        // text.
        if (mLoadMoreHandler == null) {
            return;
        }
        // The flags are set before the handler runs, so a handler that reports back at once leaves
        // its final state rather than being overwritten with loading.
        mLoading = true;
        mError = false;
        showFooter("加载中...");
        mLoadMoreHandler.onLoadMore(this);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoading = false;
        mError = false;
        mHasMore = hasMore;
        // An empty result hides the footer whatever hasMore is, while mHasMore still records it
        // for the next scroll.
        if (emptyResult) {
            showFooter(null);
        } else {
            showFooter(hasMore ? "加载更多" : "没有更多了");
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mLoading = false;
        mError = true;
        // The message is shown as given, and a null message hides the footer; mError then blocks
        // scroll loads until a footer tap retries.
        showFooter(errorMessage);
    }

    /** null hides the footer. */
    private void showFooter(String text) {
        // Before useDefaultFooter there is no footer text, so the state flags still change but
        // nothing is shown.
        if (mFooterText == null) {
            return;
        }
        mFooterText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (text != null) {
            mFooterText.setText(text);
        }
    }
}
