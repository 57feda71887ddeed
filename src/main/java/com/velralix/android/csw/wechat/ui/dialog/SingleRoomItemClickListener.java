/*
 * Toggles the clicked room as the dialog's single selection. Ticking stores its room name in
 * selectedJid, and unticking clears selectedJid to an empty string.
 */
package com.velralix.android.csw.wechat.ui.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.velralix.android.csw.R;
import com.velralix.android.csw.wechat.bean.ChattingRoom;

class SingleRoomItemClickListener implements AdapterView.OnItemClickListener {
	final SingleRoomDialog dialog;
	
	SingleRoomItemClickListener(SingleRoomDialog singleRoomDialog) {
		dialog = singleRoomDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {

		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.cb_check);
		ChattingRoom room = (ChattingRoom) dialog.adapter
				.getItem(pos);

		if (!checkBox.isChecked()) {

			dialog.selectedJid = room.roomname;
			checkBox.setChecked(true);

		} else {

			dialog.selectedJid = "";
			checkBox.setChecked(false);
		}

		// Runs in both branches, so the adapter always holds the same value as selectedJid,
		// including the empty string after an untick.
		dialog.adapter.setSelectedRoomJid(dialog.selectedJid);
	}
}
