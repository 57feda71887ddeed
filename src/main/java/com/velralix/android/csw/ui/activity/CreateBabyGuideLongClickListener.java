/*
 * Consumes every long click by returning true, so the view's default long-press handling does not
 * run.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class CreateBabyGuideLongClickListener implements View.OnLongClickListener {
	
	CreateBabyGuideLongClickListener(CreateBabyGuideActivity activity) {
		super();
		this.activity = activity;
	}

	final CreateBabyGuideActivity activity;

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
