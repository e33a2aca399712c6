package com.jaldevex.shoearttown.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lzy.widget.HeaderScrollHelper;

/**
 * A tab page of a HeaderViewPager: it tells the pager which view scrolls.
 */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

    @Override
    public abstract View getScrollableView();
}
