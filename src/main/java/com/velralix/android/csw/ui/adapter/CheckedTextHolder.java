/*
 * Plain field holder for one period row's value text, title text and check box.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * LocatePeriodAdapter 中每个时间段的控件
 */
class CheckedTextHolder {
	TextView value;
	TextView title;
	CheckBox checkBox;
	
}
