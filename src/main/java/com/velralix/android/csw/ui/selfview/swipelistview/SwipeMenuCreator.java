package com.velralix.android.csw.ui.selfview.swipelistview;

/**
 * Fills the swipe menu of one row; called once for each row view the list builds.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
