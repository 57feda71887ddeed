/*
 * Orders RunningHistory items by descending id.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.comm.types.RunningHistory;

import java.util.Comparator;

class RunningHistoryComparator implements Comparator
{
    final RunningHistoryActivity activity;
    
    RunningHistoryComparator(RunningHistoryActivity activity)
    {
        this.activity = activity;
    }
    
    public int compareById(RunningHistory history1, RunningHistory history2)
    {
        // Subtracts the first id from the second; ids 5 and 9 give 9 - 5 = 4, so 9 sorts before 5.
        return (int)(history2.id - history1.id);
    }
    
    @Override
    public int compare(Object arg0, Object arg1)
    {
        // Both arguments must be RunningHistory, or the casts throw ClassCastException.
        return compareById((RunningHistory)arg0, (RunningHistory)arg1);
    }
    
}
