/*
 * Toggles the on flag of one class period when its indicator is clicked, reports the new state to
 * the adapter's listener, then refreshes the adapter.
 */
package com.velralix.android.csw.ui.adapter;

import android.view.View;

import com.velralix.android.csw.others.utils.ClickThrottle;

class PeriodToggleListener implements View.OnClickListener {
	
	final ClassAdapter adapter;
	private int position;
	
	public PeriodToggleListener(ClassAdapter listener, int position) {
		adapter = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A throttled click returns before any change or refresh.
		if (ClickThrottle.isThrottled())
			return;
		
		if (v.getId() == adapter.mHolder.indicator.getId()) {
			if (adapter.classPeriods.get(this.position).isOn) {
				adapter.classPeriods.get(this.position).isOn = false;
				adapter.mListener.onIndexToggle(this.position, false);
			} else {
				adapter.classPeriods.get(this.position).isOn = true;
				adapter.mListener.onIndexToggle(this.position, true);
			}
		}
		// This refresh runs for every click that is not throttled, even one on another view.
		adapter.notifyDataSetChanged();
	}

}
