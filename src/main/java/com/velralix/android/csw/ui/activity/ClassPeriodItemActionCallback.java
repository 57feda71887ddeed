/*
 * Acts on the choice made in the edit/delete dialog for one long-pressed row.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class ClassPeriodItemActionCallback implements ResultCallback {
	
	final ClassPeriodItemLongClickListener outer;
	final int position;
	
	ClassPeriodItemActionCallback(ClassPeriodItemLongClickListener outer, int position) {
		super();
		this.outer = outer;
		this.position = position;
	}

	@Override
	public void onResult(Boolean succ, Object data) {
		if(succ){
			if("del".equals(data)){
				// List positions run one above periods indexes, so position 3 removes periods[2],
				// then the list is redrawn.
				outer.activity.periods.remove(position - 1);
				outer.activity.showPeriods(outer.activity.periods);
			}else if("edit".equals(data)){
				outer.activity.openSetting(position-1);
			}
		}
	}

}
