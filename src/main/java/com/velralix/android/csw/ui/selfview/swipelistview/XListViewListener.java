package com.velralix.android.csw.ui.selfview.swipelistview;

/**
 * Callbacks of SwipeMenuListView's pull-to-refresh header and load-more footer.
 */
public interface XListViewListener {

    /** The list's scroll state changed (an AbsListView.OnScrollListener SCROLL_STATE_* value). */
    void onScroll(int scrollState);

    /** The header was pulled past its height and released: reload, then call stopRefresh(). */
    void onRefresh();

    /** The footer was pulled up or tapped: load the next page, then call stopLoadMore(). */
    void onLoadMore();

    /** The header or footer is springing back after a pull. */
    void onScrollStateChanged();
}
