/*
 * Holds one ClassAdapter row's title, status, size and indicator views, plus a final reference to
 * that adapter.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ClassHolder {
	
	final ClassAdapter adapter;

	TextView title;
	TextView status;
    TextView size;
    ImageView indicator;
    
    ClassHolder(ClassAdapter adapter) {
    	this.adapter = adapter;
    }
}
