/*
 * Makes the clicked skin the only selected entry in the adapter's skin list and redraws the list.
 * A click on a skin that is already selected changes nothing.
 */
package com.velralix.android.csw.ui.adapter;

import android.view.View;

import com.velralix.android.csw.comm.types.WatchSkin;

class BabySkinClickListener implements View.OnClickListener {

    final BabySkinAdapter adapter;
    final WatchSkin skin;
    final int position;

    BabySkinClickListener(BabySkinAdapter adapter, WatchSkin skin, int position) {
        this.adapter = adapter;
        this.skin = skin;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (skin.isSelected()) {
            return;
        }

        // Clearing every flag first keeps exactly one skin selected.
        for (int i = 0; i < adapter.mSkinList.size(); i++) {
            adapter.mSkinList.get(i).setSelected(false);
        }

        adapter.mSkinList.get(position).setSelected(true);

        // curSkin is one-based, so position 0 stores 1 and position 2 stores 3.
        adapter.curSkin = position + 1;

        adapter.notifyDataSetChanged();
    }

}
