// Stand-in for SmartRefreshLayout 1.x (com.scwang): makes the header every SmartRefreshLayout gets by default.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
