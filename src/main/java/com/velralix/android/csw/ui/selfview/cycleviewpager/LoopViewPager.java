package com.velralix.android.csw.ui.selfview.cycleviewpager;

import android.view.View;

public class LoopViewPager extends AutoLoopSwitchBaseView {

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
        // Message 3 resumes auto-switching, so each new adapter starts the switching cycle.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected long getDurtion() {
        return 3000;
    }

}
