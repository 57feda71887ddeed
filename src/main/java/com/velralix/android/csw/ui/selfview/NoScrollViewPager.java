/*
 * Pager whose swipe paging is off until setCanScroll(true). It never intercepts touches, so
 * children see them first, and while paging is off it swallows any touch that reaches it.
 */
package com.velralix.android.csw.ui.selfview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可控制是否响应滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {
    private boolean canScroll = false;

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!canScroll) {
            // Returning true consumes the event so it does not pass on to the parent, yet no page
            // change happens.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;

    }

}
