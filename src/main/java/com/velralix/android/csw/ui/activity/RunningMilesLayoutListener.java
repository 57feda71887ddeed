package com.velralix.android.csw.ui.activity;

import android.view.ViewTreeObserver;

/**
 * After each layout pass, centres actionImage horizontally over container and places its vertical
 * midpoint on container's bottom edge; width 400, image 100 by 100 and bottom 600 give left 150,
 * top 550, right 250, bottom 650.
 */
class RunningMilesLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final RunningMilesFragment fragment;
    
    RunningMilesLayoutListener(RunningMilesFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onGlobalLayout()
    {
        int width;
        width = (fragment.container.getWidth() - fragment.actionImage.getWidth()) / 2;
        int top = fragment.container.getBottom() - fragment.actionImage.getHeight() / 2;
        int right = width + fragment.actionImage.getWidth();
        int bottom = top + fragment.actionImage.getHeight();
        fragment.actionImage.layout(width, top, right, bottom);
    }
    
}
