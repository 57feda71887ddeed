/*
 * Limits the task name in TaskEditDialog to 30 as measured by TextLengthUtil, strips characters
 * that are not GBK-encodable and refreshes the counter after every edit.
 */
package com.velralix.android.csw.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.TextLengthUtil;

/**
 * 输入多个无效字符的处理
 */
class TaskNameWatcher implements TextWatcher {
	private final TaskEditDialog owner;

	TaskNameWatcher(TaskEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each pass removes the character just before the cursor, so text typed or pasted in the
		// middle is trimmed at the insertion point; typing one character past the limit removes
		// that character.
		while (TextLengthUtil.getLength(s.toString()) > 30) {
			// 当字节超过最大限制后将不允许录入
			s.delete(owner.nameInput.getSelectionEnd() - 1, owner.nameInput.getSelectionEnd());
		}
		// Removes every character that cannot be encoded, keeping the rest.
		if (!BusinessManager.isGbkEncodable(s.toString())) {
			// 当特殊符号输入时
			BusinessManager.deleteNonGbk(s);
			owner.showMessage(owner.invalidCharText, 2);
		}
		owner.counterView.setText(TextLengthUtil.getLength(s.toString()) + "/" + 30);
	}
}
