package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.R;

class BabyRelationClickListener implements View.OnClickListener {
	final BabyRelationActivity activity;

	BabyRelationClickListener(BabyRelationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Indexes 0 to 5 follow the order of the views below, always with true. Clicks on other
		// views are ignored.
		if (v.getId() == R.id.tv_grand_father) {//爷爷
			activity.selectRelation(0, true);
		} else if (v.getId() == R.id.tv_grand_mother) {//奶奶
			activity.selectRelation(1, true);
		} else if (v.getId() == R.id.tv_mother) {//妈妈
			activity.selectRelation(2, true);
		} else if (v.getId() == R.id.tv_father) {//爸爸
			activity.selectRelation(3, true);
		} else if (v.getId() == R.id.tv_other_grand_father) {//外公
			activity.selectRelation(4, true);
		} else if (v.getId() == R.id.tv_other_grand_mfather) {//外婆
			activity.selectRelation(5, true);
		}
	}
}
