/*
 * Caches the name, size and status views that OfflineSearchAdapter fills for each row.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

class OfflineCityViewHolder {
	TextView nameView;
	TextView sizeView;
	TextView statusView;
}
