/*
 * Turns touch gestures into wheel scrolling by writing directly into the WheelView's shared state.
 * A down stops any running scroll, a drag moves the wheel by the finger distance, and a fling
 * starts the scroller and kicks off the handler loop that animates it.
 */
package com.velralix.android.csw.ui.selfview.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * OnGestureListener
 */
class WheelViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheelView;

    WheelViewGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        wheelView.touchDown = true;
        // Returning true only when a scroll was in progress means a plain tap that interrupts
        // nothing is not consumed here.
        if (wheelView.scrollingPerformed) {
            wheelView.scroller.forceFinished(true);
            wheelView.cancelScrolling();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        wheelView.touchDown = false;
        //算出滑动的距离
        wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight()
                + wheelView.scrollingOffset;
        //计算最大值，无限循环设置为最大值，否则的话设置最大值为滑动项内容的个数*item的高度
        int maxY = (wheelView.cyclic ? Integer.MAX_VALUE : wheelView.adapter
                .getItemsCount()
                * wheelView.getItemHeight());
        //最小值设置
        int minY = wheelView.cyclic ? -maxY : 0;
        // The cast binds before the division, so velocity 1001 becomes -1001 and then -500; the
        // minus turns finger direction into scroll direction.
        wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY,
                maxY);
        wheelView.setNextMessage(0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        wheelView.touchDown = false;
        //滑动开始
        wheelView.startScrolling();
        //进行滑动事件
        wheelView.doScroll((int) -distanceY);
        return true;
    }
}
