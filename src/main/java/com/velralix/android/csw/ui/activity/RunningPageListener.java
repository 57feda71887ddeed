/*
 * Tells RunningActivity which page is showing: selecting page 0 calls updateTabs(true), and any
 * other page calls updateTabs(false).
 */
package com.velralix.android.csw.ui.activity;

import android.support.v4.view.ViewPager;

class RunningPageListener implements ViewPager.OnPageChangeListener
{
    final RunningActivity activity;
    
    RunningPageListener(RunningActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }
    
    /**
     * The parameter is the newly selected page index despite its name; the scroll callbacks above
     * do nothing.
     */
    @Override
    public void onPageSelected(int state)
    {
        if (state == 0)
        {
            activity.updateTabs(true);
        }
        else
        {
            activity.updateTabs(false);
        }
    }
    
}
