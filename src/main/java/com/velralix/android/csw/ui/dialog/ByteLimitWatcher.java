/*
 * Keeps the note input of FlowerFeedDialog within the owner's maxLength as measured by
 * TextLengthUtil, strips characters that are not GBK-encodable, and refreshes the counter after
 * each edit.
 */
package com.velralix.android.csw.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.TextLengthUtil;

class ByteLimitWatcher implements TextWatcher {
	private final FlowerFeedDialog owner;

	ByteLimitWatcher(FlowerFeedDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Removes the last character one at a time, not the one at the cursor, and moves the
		// cursor to the end after each removal.
		while (TextLengthUtil.getLength(s.toString()) > owner.maxLength) {
			// 当字节超过最大限制后将不允许录入
			s.delete(s.length() - 1, s.length());
			owner.noteInput.setSelection(s.length());
		}
		if (!BusinessManager.isGbkEncodable(s.toString())) {
			// 当特殊符号输入时
			BusinessManager.deleteNonGbk(s);
			owner.showToast(owner.invalidMsg, 2);
		}

		owner.counterText.setText(TextLengthUtil.getLength(s.toString()) + "/" + owner.maxLength);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
