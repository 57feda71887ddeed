/*
 * Serves RunningDetailActivity's fragments list to a ViewPager: page count and page content come
 * straight from that list, so positions map one-to-one onto its elements.
 */
package com.velralix.android.csw.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RunningDetailPagerAdapter extends FragmentPagerAdapter
{
    final RunningDetailActivity activity;
    
    RunningDetailPagerAdapter(RunningDetailActivity activity, FragmentManager fm)
    {
        super(fm);
        this.activity = activity;
    }
    
    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter requests each position once and then reuses the fragment it keeps
        // in the FragmentManager.
        return activity.fragments.get(position);
    }
    
    @Override
    public int getCount()
    {
        return activity.fragments.size();
    }
    
}
