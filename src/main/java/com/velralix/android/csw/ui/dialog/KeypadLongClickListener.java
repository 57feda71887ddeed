/*
 * A long press on the clear key at position 11 empties PhonePadDialog's number field.
 */
package com.velralix.android.csw.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class KeypadLongClickListener implements AdapterView.OnItemLongClickListener {
	private final PhonePadDialog owner;

	KeypadLongClickListener(PhonePadDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean flag = false;
		if (position == 11) {
			owner.numberInput.setText("");
			flag = true;
		}
		// True consumes the long press so no tap follows it; other positions return false and act
		// as normal taps.
		return flag;
	}
}
