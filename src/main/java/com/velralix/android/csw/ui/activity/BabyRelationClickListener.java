/*
 * Maps the six relation buttons relation_1 to relation_6 onto indexes 0 to 5 and calls
 * selectRelation with true for the clicked one; clicks from other views are ignored. The index
 * follows the view id, so changing an id changes which relation is chosen.
 */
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
		if (v.getId() == R.id.relation_1) {//爷爷
			activity.selectRelation(0, true);
		} else if (v.getId() == R.id.relation_2) {//奶奶
			activity.selectRelation(1, true);
		} else if (v.getId() == R.id.relation_3) {//妈妈
			activity.selectRelation(2, true);
		} else if (v.getId() == R.id.relation_4) {//爸爸
			activity.selectRelation(3, true);
		} else if (v.getId() == R.id.relation_5) {//外公
			activity.selectRelation(4, true);
		} else if (v.getId() == R.id.relation_6) {//外婆
			activity.selectRelation(5, true);
		}
	}
}
