/*
 * Holds the two icon views of one skin row and its owning BabySkinAdapter.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.ImageView;

class BabySkinViewHolder {

    final BabySkinAdapter adapter;
    ImageView firstIcon;
    ImageView secondIcon;

    BabySkinViewHolder(BabySkinAdapter adapter) {
        this.adapter = adapter;
    }

}
