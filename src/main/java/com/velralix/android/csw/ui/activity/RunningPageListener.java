package com.velralix.android.csw.ui.activity;

import android.support.v4.view.dy;

class RunningPageListener implements dy
{
    final RunningActivity activity;
    
    RunningPageListener(RunningActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void a(int arg0)
    {
    }
    
    @Override
    public void a(int arg0, float arg1, int arg2)
    {
    }
    
    @Override
    public void b(int state)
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
