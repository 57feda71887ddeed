/*
 * Handles replies for RunningHistoryActivity in a chain: a history page with code 358 is merged
 * into the list, may open the detail of the first returned run, and then triggers the
 * monthly-miles query. The reply to that query, with code 361, closes the loading dialog and feeds
 * the month counts into the adapter. Failure statuses close the dialog, show a toast and stop the
 * list's refresh and load-more indicators.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.others.utils.IntentUtils;
import com.velralix.android.csw.others.utils.TipUtil;

import java.util.List;

class RunningHistoryHandler extends Handler
{
    final RunningHistoryActivity activity;
    
    RunningHistoryHandler(RunningHistoryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        switch ((byte)msg.arg1)
        {
        case 0:
            if (msg.what == 358)
            {
                List<RunningHistory> histories = (List<RunningHistory>)msg.obj;
                
                activity.mergeHistories(histories);
                
                // finishedFromRun is cleared before opening, so only the first non-empty reply
                // after it is set opens a detail page.
                if (histories != null && histories.size() > 0 && activity.finishedFromRun)
                {
                    //open first
                    activity.finishedFromRun = false;//reset
                    
                    RunningHistory history = histories.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("running_history", history);
                    IntentUtils.startActivityWithBundle(activity, RunningDetailActivity.class, "running_history", bundle);
                }
                
                // The dialog is not closed on this path; it stays open until the month counts
                // arrive with code 361 or a failure status comes in.
                activity.queryMonthlyMiles();
                
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
            }
            else if (msg.what == 361)
            {
                if (activity.loadingDialog != null)
                {
                    activity.loadingDialog.cancel();
                }
                // obj must be an int[]; the same array is stored on the activity and handed to the
                // adapter.
                activity.monthCounts = (int[])msg.obj;
                
                activity.adapter.updateArray(activity.monthCounts);
            }
            break;
        case 1:
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.cancel();
            }
            TipUtil.showToast(activity, (String)msg.obj, 2);
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            break;
        case -1:
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.cancel();
            }
            TipUtil.showToast(activity, activity.getResources().getString(R.string.no_network), 2);
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            
            break;
        default:
            break;
        }
    }
    
}
