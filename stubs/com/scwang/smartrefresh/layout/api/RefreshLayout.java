// Stand-in for SmartRefreshLayout 1.x (com.scwang): the layout handed to the default header/footer creators.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
