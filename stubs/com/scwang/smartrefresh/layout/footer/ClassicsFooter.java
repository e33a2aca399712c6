// Stand-in for SmartRefreshLayout 1.x (com.scwang): the classic text load-more footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
    }

    public ClassicsFooter setDrawableSize(float dp) {
        // The dp value is ignored here, while the library resizes the footer's arrow and progress
        // drawables.
        return this;
    }
}
