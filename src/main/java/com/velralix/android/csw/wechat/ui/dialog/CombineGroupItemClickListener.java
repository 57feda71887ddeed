/*
 * Toggles a room in the merge dialog's selection when its row is clicked. The row's checkbox shows
 * whether the room was already picked, and the checkbox is flipped only when the list actually
 * changes.
 */
package com.velralix.android.csw.wechat.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;

class CombineGroupItemClickListener implements
		AdapterView.OnItemClickListener {
	final CombineGroupDialog dialog;

	CombineGroupItemClickListener(CombineGroupDialog combineGroupDialog) {
		dialog = combineGroupDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {

		LogUtils.error("onItemClick", "" + dialog.selectedRooms.size());

		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.cb_check);

		if (!checkBox.isChecked()) {

			// A third pick is refused with the max-two tip, and the checkbox stays unticked.
			if (dialog.selectedRooms.size() >= 2) {
				TipUtil.showTip((Activity) dialog.context,
						dialog.context.getString(R.string.combine_group_max_two),
						(ViewGroup) dialog.getWindow().getDecorView()
								.getRootView(), 2);
			} else {
				dialog.selectedRooms.add(dialog.adapter.getItem(pos));
				checkBox.setChecked(!checkBox.isChecked());
			}

		} else {

			// ArrayList.remove matches by equals, so the item that was added for this row is the
			// one removed.
			dialog.selectedRooms.remove(dialog.adapter.getItem(pos));
			checkBox.setChecked(!checkBox.isChecked());

		}

	}
}
