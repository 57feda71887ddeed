/*
 * Opens RunningDetailActivity for a tapped history row, putting the RunningHistory as a Parcelable
 * under "running_history" in a bundle that is itself sent under that key.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.others.utils.IntentUtils;

class RunningHistoryClickListener implements AdapterView.OnItemClickListener
{
    final RunningHistoryActivity activity;
    
    RunningHistoryClickListener(RunningHistoryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // List positions run one ahead of displayList indices: position 1 maps to element 0, and
        // position 0 has no element.
        RunningHistory history = activity.displayList.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("running_history", history);
        IntentUtils.startActivityWithBundle(activity, RunningDetailActivity.class, "running_history", bundle);
    }
    
}
