/*
 * Handles taps on PhonePadDialog's keypad grid, either editing the number field or cancelling the
 * pad.
 */
package com.velralix.android.csw.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class KeypadClickListener implements AdapterView.OnItemClickListener {
	private final PhonePadDialog owner;

	KeypadClickListener(PhonePadDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 9) { // 取消
			// Cancel closes the pad and reports false with null to the owner's callback.
			owner.cancel();
			owner.callback.onResult(false, null);
		} else if (position == 11) { // 清除
			// Deletes only the character before the cursor, and nothing when the field is empty or
			// the cursor is at the start.
			if (owner.numberInput.getText().length() > 0 && owner.numberInput.getSelectionEnd() > 0) {
				owner.numberInput.getText().delete(owner.numberInput.getSelectionEnd() - 1, owner.numberInput.getSelectionEnd());
			}
		} else {
			// 普通数字输入
			String item = (String) owner.padAdapter.getItem(position);
			// Appends the text before the first semicolon of the item, so an item "x;y" adds "x".
			owner.numberInput.append(item.split(";")[0]);
		}
	}
}
