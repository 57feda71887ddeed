/*
 * Opens settings for a tapped class period, shifting the list position down by one to get its
 * periods index: position 1 opens index 0.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.AdapterView;

public final class ClassPeriodItemClickListener implements AdapterView.OnItemClickListener {
	public ClassPeriodItemClickListener(ClassPeriodActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodActivity activity;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		activity.openSetting(position - 1);
	}
}
