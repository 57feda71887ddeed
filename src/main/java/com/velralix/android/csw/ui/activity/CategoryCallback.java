/*
 * Receives the chosen tag's name together with its category's id.
 */
package com.velralix.android.csw.ui.activity;

public interface CategoryCallback
{
	void onTagSelected(long category, String tag);
}
