/*
 * Single-method callback that hands one text string back to its caller.
 */
package com.velralix.android.csw.ui.callback;

public interface TextCallback {
	public void onText(String text);
}
