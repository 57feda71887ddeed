/*
 * Holds a row's title view, its LinefeedView of tags and its count view.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

import com.velralix.android.csw.ui.selfview.linefeedview.LinefeedView;

class LinefeedHolder {
	TextView title;
	LinefeedView tagsView;
	TextView count;
}
