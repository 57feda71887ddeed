/*
 * Callback interface with three separate hooks, reporting an int index, a name string or a tag
 * string.
 */
package com.velralix.android.csw.ui.callback;

/**
 * index、name、tag回调
 *
 */
public interface IndexNameListener {
	void onIndex(int index);

	void onName(String name);

	void onTag(String tag);
}
