/*
 * Callback interface that delivers three int values in one call.
 */
package com.velralix.android.csw.ui.callback;

public interface TripleIntListener {
	public void onTriple(int x,int y, int z);
}
