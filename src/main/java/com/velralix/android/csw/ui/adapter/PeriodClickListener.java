/*
 * Handles clicks in one period row: the start and end time fields open the adapter's time picker
 * for this row, and the check box reports a new period string.
 */
package com.velralix.android.csw.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.velralix.android.csw.R;

class PeriodClickListener implements View.OnClickListener {
	
	final LocatePeriodAdapter adapter;
	private int position;

	public PeriodClickListener(LocatePeriodAdapter listener, int position) {
		adapter = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locate_period_timepicker_start:
			this.adapter.showTimePicker("start", this.position);
			break;
		case R.id.locate_period_timepicker_end:
			this.adapter.showTimePicker("end", this.position);
			break;
		case R.id.locate_period_checkbox:
			String pre = "1";
			String post = "";
			String curString = adapter.periods[this.position];
			if (!((CheckBox)v).isChecked()) {
				pre = "0";
			}
			// Keeps the eight time digits. For example, "008301730" with the box now checked is
			// sent as "108301730". adapter.periods itself is not changed here.
			post = curString.substring(1, 9);
			adapter.mListener.onPeriodChanged(this.position, pre + post);
			break;
		default:
			break;
		}
	}
}
