package com.velralix.android.csw.ui.adapter;

import com.velralix.android.csw.ui.dialog.TimeSetListener;

/**
 * Receives a picked time and reports, through the adapter's listener, the period string for the
 * stored position with its start or end time replaced.
 */
class TimePickedListener implements TimeSetListener {
	
	final LocatePeriodAdapter adapter;
	final String periodTag;
	final int position;
	
	TimePickedListener(LocatePeriodAdapter listener, String tag, int position) {
		adapter = listener;
		periodTag = tag;
		this.position = position;
	}

	// 用选中的时间替换开始（第2~5位）或结束（第6~9位）时间
	@Override
	public void onTimeSet(Boolean isTrue, int hourOfDay, int minOfDay, String tag) {
		if (isTrue) {
			String pre = this.periodTag.substring(0, 1);
			String timeString = "";
			String post = "";
			if ("start".equals(tag)) {
				// Hours and minutes are padded to two digits, so 7:05 becomes "0705", and
				// "108301730" with a new start becomes "107051730". With a tag other than start or
				// end, only the flag character is sent.
				timeString = (hourOfDay < 10? "0" + hourOfDay: hourOfDay) + ""
						+ (minOfDay < 10? "0" + minOfDay: minOfDay);
				post = this.periodTag.substring(5, 9);
			} else if ("end".equals(tag)) {
				timeString = this.periodTag.substring(1, 5);
				post = (hourOfDay < 10? "0" + hourOfDay: hourOfDay) + ""
						+ (minOfDay < 10? "0" + minOfDay: minOfDay);
			}
			this.adapter.mListener.onPeriodChanged(this.position, pre + timeString + post);
		}
	}
}
