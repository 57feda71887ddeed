/*
 * Runs timed page switching for an AutoLoopSwitchBaseView through three message codes. Code 1
 * advances one page and re-posts itself after getDurtion(); code 2 cancels the pending advance and
 * pauses; code 3 cancels it and posts a fresh one. Advancing writes the view's currentItem and
 * moves its viewPager, so the timer and the view share one page counter.
 */
package com.velralix.android.csw.ui.selfview.cycleviewpager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AutoLoopHandler extends Handler{

    public AutoLoopHandler(AutoLoopSwitchBaseView view){
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Any message is dropped once the view is destroyed or lacks a handler or adapter; since
        // nothing is re-posted, this also ends the advance chain.
        if (view == null
                || view.handler == null
                || view.adapter == null
                || view.destroyed)
            return;
        switch (msg.what) {
            // 停止轮播
            case 2:
                if (hasMessages(1)) {
                    removeMessages(1);
                }

                paused = true;

                Log.e("ryze", "stop: MSG_STOP " + paused);

                break;

            // 恢复轮播
            case 3:

                if (hasMessages(1)) {
                    removeMessages(1);
                }
                sendEmptyMessageDelayed(1, view.getDurtion());

                paused = false;

                Log.e("ryze", "stop: MSG_REGAIN " + paused);

                break;


            // 切换到下一页
            case 1:
                // The hasMessages check keeps only one advance pending, so a resume sent while a
                // tick is queued does not double the rate.
                if(!paused && !hasMessages(1) && view.adapter.getCount()>1) {
                    view.currentItem++;
                    // Wraps at the virtual count: with 3 real pages getCount is 302, so 301 steps
                    // to 302 and becomes 0.
                    view.currentItem = view.currentItem % view.adapter.getCount();
                    view.viewPager.setCurrentItem(view.currentItem, true);

                    sendEmptyMessageDelayed(1, view.getDurtion());
                }

                break;

            default:
                break;
        }

    }

    private boolean paused = false;

    private AutoLoopSwitchBaseView view;

}
