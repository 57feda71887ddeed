/*
 * Refreshes RunningMilesFragment's watch state when a broadcast with the action "STATE_CHANGED"
 * arrives, reading the stored state copy for the selected baby. Every broadcast's action is logged
 * first.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.others.utils.LogUtils;

class RunningMilesStateReceiver extends BroadcastReceiver
{
    final RunningMilesFragment fragment;
    
    RunningMilesStateReceiver(RunningMilesFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtils.error("跑步信息界面", "广播" + intent.getAction());
        // Calling equals on the literal also copes with a null action, which simply matches
        // nothing.
        if ("STATE_CHANGED".equals(intent.getAction()))
        {
            WatchState state = BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId());
            fragment.updateState(state);
        }
    }
    
}
