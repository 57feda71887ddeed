/*
 * Drives each animation frame of a wheel scroll. Every message advances the scroller, applies the
 * change since the last frame, and posts itself again with the same what until the scroller stops;
 * it then either snaps the wheel to an item or ends scrolling.
 */
package com.velralix.android.csw.ui.selfview.wheelview;

import android.os.Handler;
import android.os.Message;

/**
 * 进行滑动的操作，这里可以理解为就是那些滑动的handle
 */
class WheelViewScrollHandler extends Handler {
    final WheelView wheelView;

    WheelViewScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        //进行滑动的距离的计算操作
        wheelView.scroller.computeScrollOffset();
        //获取滑动的距离
        int currY = wheelView.scroller.getCurrY();
        // Moving from lastScrollY 130 to 118 gives delta 12, which doScroll receives.
        int delta = wheelView.lastScrollY - currY;
        wheelView.lastScrollY = currY;
        if (delta != 0) {
            wheelView.doScroll(delta);
        }

        //已接近终点时直接结束滑动
        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
            currY = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        if (!wheelView.scroller.isFinished()) {
            //继续发送消息
            wheelView.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            //滑动停止
            wheelView.justify();
        } else {
            //处理滑动停止
            wheelView.finishScrolling();
        }
    }
}
