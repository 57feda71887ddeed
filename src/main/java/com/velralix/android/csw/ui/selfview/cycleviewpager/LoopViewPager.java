/*
 * A concrete looping pager that switches pages every 3000 ms, supplies no failure view and ignores
 * switch callbacks.
 */
package com.velralix.android.csw.ui.selfview.cycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoopViewPager extends AutoLoopSwitchBaseView {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getFailtView() {
        return null;
    }

    @Override
    protected void onSwitchItem(int position, Object mdl) {

    }

    @Override
    public void setAdapter(AutoLoopSwitchBaseAdapter adaper) {
        super.setAdapter(adaper);
        // Message 3 posts the first advance after getDurtion(), so autoplay starts as soon as an
        // adapter is set.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected long getDurtion() {
        return 3000;
    }

}
