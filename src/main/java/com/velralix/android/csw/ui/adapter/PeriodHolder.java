package com.velralix.android.csw.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.ui.selfview.linefeedview.LinefeedView;

/**
 * Plain holder for one period row's icon, name, text, tag view and check box fields.
 */
class PeriodHolder {

	ImageView icon;
	TextView name;
	TextView text;
	LinefeedView tagsView;
	CheckBox checkBox;

}
