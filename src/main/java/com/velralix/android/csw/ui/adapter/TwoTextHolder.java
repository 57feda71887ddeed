package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

/**
 * Holds the name and value text views of a row.
 */
class TwoTextHolder {

	public TextView name;

    public TextView value;

}
