/*
 * Holds the single icon view of a row.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.ImageView;

class IconHolder {

	ImageView icon;
}
