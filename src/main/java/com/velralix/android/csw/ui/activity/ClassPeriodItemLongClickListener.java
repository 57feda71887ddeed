/*
 * On a long press over a class period row, shows an edit/delete dialog and gives it a callback
 * bound to that row.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velralix.android.csw.ui.dialog.EditDeleteDialog;

final class ClassPeriodItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	ClassPeriodItemLongClickListener(ClassPeriodActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodActivity activity;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		boolean result = false;
		// Only positions 1 to periods.size() map to a period; others, such as 0, return false so
		// the press is not consumed.
		if ((position - 1) >= 0 && (position - 1) < activity.periods.size()) {
			// 长按条目，弹出编辑/删除对话框
			EditDeleteDialog dialog = new EditDeleteDialog(activity, 1);
			dialog.show();
			dialog.setCallback(new ClassPeriodItemActionCallback(this, position));
			result = true;
		}
		return result;
	}

}
