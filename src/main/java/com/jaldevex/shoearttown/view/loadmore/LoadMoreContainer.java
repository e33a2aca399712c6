package com.jaldevex.shoearttown.view.loadmore;

/**
 * A view that loads more rows when its list reaches the end.
 */
public interface LoadMoreContainer {
    void useDefaultFooter();

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
