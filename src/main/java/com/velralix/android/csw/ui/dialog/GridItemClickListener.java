/*
 * Handles a tap on PicPickDialog's grid: it closes the dialog, then passes the tapped position to
 * its callback with success true.
 */
package com.velralix.android.csw.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final PicPickDialog dialog;

	GridItemClickListener(PicPickDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.cancel();
		dialog.callback.onResult(true, position);
	}
}
