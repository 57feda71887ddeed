/*
 * Gives ListenOptionDialog single-choice checkboxes: a click records the box id as the selection
 * and leaves only that box checked.
 */
package com.velralix.android.csw.ui.dialog;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
	final ListenOptionDialog dialog;

	CheckClickListener(ListenOptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selected = v.getId();
		dialog.selectCheckBox(dialog.checkBoxes, dialog.selected);
	}
}
