/*
 * Overlay menu that a Builder configures with an activity, column count, dp paddings, items and a
 * listener. show inflates pop_menu, lays the items out in rows of mColumnCount and adds the
 * overlay to the activity's content frame. Any tap that closes the menu removes the overlay and
 * clears mOverlay, so show can build it again. The margin and colour setters take effect only on
 * the next show.
 */
package com.jaldevex.shoearttown.view.menupop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevex.shoearttown.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu shown as an overlay over the activity's content: the items in a grid of columnCount
 * columns above a close button. Tapping an item calls the listener and closes the menu; tapping
 * the close button or the background closes it.
 */
public class PopMenu {
    /**
     * Needed by show, itemView and dp, so attachToActivity must be called on the Builder before
     * show.
     */
    private final Activity mActivity;
    private final int mColumnCount;
    private final int mHorizontalPadding;
    private final int mVerticalPadding;
    /**
     * The Builder's own list rather than a copy, so items added to that Builder after build still
     * appear on the next show.
     */
    private final List<PopMenuItem> mItems;
    private final PopMenuItemListener mListener;
    private int mCloseMenuMarginbottom;
    private int mMarginTopRemainSpace;
    /**
     * Opaque white unless setmBackGroundColor is called before show.
     */
    private int mBackGroundColor = 0xffffffff;
    /**
     * Non-null exactly while the menu is attached; show and close use it to stay idempotent.
     */
    private View mOverlay;

    private PopMenu(Builder builder) {
        mActivity = builder.activity;
        mColumnCount = builder.columnCount;
        mHorizontalPadding = builder.horizontalPadding;
        mVerticalPadding = builder.verticalPadding;
        mItems = builder.items;
        mListener = builder.listener;
    }

    /** Space under the close button, in dp. */
    public void setCloseMenuMarginbottom(int closeMenuMarginbottom) {
        mCloseMenuMarginbottom = closeMenuMarginbottom;
    }

    /** Space above the items, in dp. */
    public void setmMarginTopRemainSpace(int marginTopRemainSpace) {
        mMarginTopRemainSpace = marginTopRemainSpace;
    }

    public void setmBackGroundColor(int backGroundColor) {
        mBackGroundColor = backGroundColor;
    }

    public void show() {
        if (mOverlay != null) {
            return;
        }
        // Inflated with no parent; its layout params come from the addView call at the end of
        // show.
        mOverlay = mActivity.getLayoutInflater().inflate(R.layout.pop_menu, null);
        mOverlay.setBackgroundColor(mBackGroundColor);
        LinearLayout grid = (LinearLayout) mOverlay.findViewById(R.id.ll_pop_menu_items);
        ((LinearLayout.LayoutParams) grid.getLayoutParams()).topMargin = dp(mMarginTopRemainSpace);
        View close = mOverlay.findViewById(R.id.tv_pop_menu_close);
        ((LinearLayout.LayoutParams) close.getLayoutParams()).bottomMargin = dp(mCloseMenuMarginbottom);
        LinearLayout row = null;
        for (int i = 0; i < mItems.size(); i++) {
            // Starts a new row every mColumnCount items; for example, 7 items in 3 columns give
            // rows of 3, 3 and 1. A column count of 0 with any item makes the modulo throw
            // ArithmeticException.
            if (i % mColumnCount == 0) {
                // A new LinearLayout is horizontal by default, so each row places its items side
                // by side.
                row = new LinearLayout(mActivity);
                grid.addView(row);
            }
            row.addView(itemView(i));
        }
        View.OnClickListener closer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        // Item views handle their own clicks, so a tap anywhere else, including the gaps between
        // items, reaches the overlay and closes the menu.
        mOverlay.setOnClickListener(closer);
        close.setOnClickListener(closer);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mOverlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View itemView(final int position) {
        PopMenuItem item = mItems.get(position);
        View view = mActivity.getLayoutInflater().inflate(R.layout.pop_menu_item, null);
        ((ImageView) view.findViewById(R.id.iv_pop_menu_icon)).setImageDrawable(item.getDrawable());
        TextView title = (TextView) view.findViewById(R.id.tv_pop_menu_title);
        title.setText(item.getTitle());
        // An empty or null title hides the text, leaving only the icon.
        title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        // Width 0 with weight 1 splits each row equally among its items; a short last row
        // therefore stretches its items, for example one item spanning the full width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(dp(mHorizontalPadding), dp(mVerticalPadding), dp(mHorizontalPadding), dp(mVerticalPadding));
        view.setLayoutParams(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Runs before close while mOverlay is still set, so calling show from the
                    // listener returns early and the menu then closes.
                    mListener.onItemClick(PopMenu.this, position);
                }
                close();
            }
        });
        return view;
    }

    private void close() {
        if (mOverlay != null) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
            mOverlay = null;
        }
    }

    private int dp(int value) {
        // Scales by screen density and truncates; for example, 5 dp at density 1.5 gives 7.5,
        // stored as 7 px.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private Activity activity;
        /**
         * Defaults to three columns when columnCount is not called.
         */
        private int columnCount = 3;
        private int horizontalPadding;
        private int verticalPadding;
        private final List<PopMenuItem> items = new ArrayList<>();
        private PopMenuItemListener listener;

        public Builder attachToActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder columnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        /** In dp, on each side of an item. */
        public Builder horizontalPadding(int horizontalPadding) {
            this.horizontalPadding = horizontalPadding;
            return this;
        }

        /** In dp, above and below an item. */
        public Builder verticalPadding(int verticalPadding) {
            this.verticalPadding = verticalPadding;
            return this;
        }

        public Builder addMenuItem(PopMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder setOnItemClickListener(PopMenuItemListener listener) {
            this.listener = listener;
            return this;
        }

        public PopMenu build() {
            return new PopMenu(this);
        }
    }
}
