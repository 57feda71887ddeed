/*
 * Handles clicks on an alarm row. Unless ClickThrottle reports the click as throttled, a click on
 * a view whose id matches the adapter holder's icon flips that alarm's isOn flag and passes the
 * new state to the adapter's listener, then the list redraws.
 */
package com.velralix.android.csw.ui.adapter;

import android.view.View;

import com.velralix.android.csw.others.utils.ClickThrottle;

class AlarmSwitchListener implements View.OnClickListener {

    final AlarmAdapter adapter;
    private int position;

    public AlarmSwitchListener(AlarmAdapter adapter, int positon) {
        this.adapter = adapter;
        this.position = positon;
    }
    
    @Override
    public void onClick(View v) {
        
        if (ClickThrottle.isThrottled()) {
            return;
        }
        
        if (v.getId() == adapter.mHolder.iconView.getId()) {
            if (adapter.mArrayAlarm[position].isOn) {
                adapter.mArrayAlarm[position].isOn = false;
                adapter.mListener.onIndexToggle(position, false);

            } else {
                adapter.mArrayAlarm[position].isOn = true;
                adapter.mListener.onIndexToggle(position, true);
            }
            
        }
        // This runs for every click that passes the throttle, even when the id check did not
        // match.
        adapter.notifyDataSetChanged();
    }

}
