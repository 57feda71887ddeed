package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

/**
 * Holds the name, status and size text views of a row.
 */
class ThreeTextHolder {

	TextView name;
	TextView status;
    TextView size;
}
