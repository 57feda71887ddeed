/*
 * Handles replies for RunningMilesFragment: running info with code 357 updates the fragment and
 * then queries the watch state, and a state with code 304 goes to updateState. Failure statuses
 * show a toast only while the fragment is attached.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.RunningInfo;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;

class RunningMilesHandler extends Handler
{
    final RunningMilesFragment fragment;
    
    RunningMilesHandler(RunningMilesFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        switch ((byte)msg.arg1)
        {
        case 0:            
            if (msg.what == 357)
            {
                RunningInfo info = (RunningInfo)msg.obj;
                
                fragment.updateInfo(info);

                // The query is sent with the fragment's own handler and the stored state copy for
                // the selected baby.
                BusinessManager.queryWatchState(fragment.handler, BusinessManager.getSelectedBabyId(), BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId()));
            }
            else if (msg.what == 304)
            {
                LogUtils.error("手表状态", "应答");
                WatchState state = (WatchState)msg.obj;
                fragment.updateState(state);
            }
            break;
        case 1:
            // A detached fragment has no activity, and its getResources throws, so the toasts are
            // skipped then.
            if (fragment.isAdded())
                TipUtil.showToast(fragment.getActivity(), (String)msg.obj, 2);
            break;
        case -1:
            if (fragment.isAdded())
                TipUtil.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.no_network), 2);
            break;
        default:
            break;
        }
    }
    
}
