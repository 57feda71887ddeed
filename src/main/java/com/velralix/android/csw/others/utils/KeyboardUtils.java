/*
 * Hides the soft keyboard for the window that holds a given text field, and does nothing when the
 * activity, the field or the input service is missing.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	public static void hideKeyboard(Activity activity, EditText editText) {
		if (activity == null || editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
