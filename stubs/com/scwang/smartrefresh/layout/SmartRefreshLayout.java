// Stand-in for SmartRefreshLayout 1.x (com.scwang): a FrameLayout that takes the app-wide default header/footer creators
// and primary colours but shows no header or footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        return this;
    }
}
