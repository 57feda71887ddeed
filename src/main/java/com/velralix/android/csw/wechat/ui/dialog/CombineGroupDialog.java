/*
 * A dialog that lists chat rooms and lets the user pick exactly two to merge.
 * CombineGroupItemClickListener adds and removes rooms in selectedRooms and keeps it at two or
 * fewer. Confirming checks the count and passes the two room names, parsed as longs, to the
 * selection callback. The cancel button and the back key report false with null and close the
 * dialog. setSelectionCallback must be called before the user can press a button or back, because
 * every path reports through that callback.
 */
package com.velralix.android.csw.wechat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.wechat.adapter.CombineGroupAdapter;
import com.velralix.android.csw.wechat.bean.ChattingRoom;

import java.util.ArrayList;

public class CombineGroupDialog extends Dialog implements View.OnClickListener {
	Context context;

	private TextView confirmButton;
	private TextView cancelButton;
	private TextView hintView;
	private TextView titleView;
	private ListView roomList;

	private ArrayList<ChattingRoom> rooms;

	/**
	 * A raw list of the adapter items the user has ticked. The item click listener writes to it
	 * directly.
	 */
	ArrayList selectedRooms;

	private ResultCallback selectionCallback;
	CombineGroupAdapter adapter;

	public CombineGroupDialog(Context context, ArrayList<ChattingRoom> rooms) {
		super(context, R.style.ChatRoomListDialog);
		this.context = context;
		this.rooms = rooms;
		this.selectedRooms = new ArrayList();
		initViews();
		initAdapter();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.dialog_combine_group);

		confirmButton = (TextView) findViewById(R.id.dialog_btn_yes);
		cancelButton = (TextView) findViewById(R.id.dialog_btn_no);
		hintView = (TextView) findViewById(R.id.dialog_txt_custom);
		titleView = (TextView) findViewById(R.id.dialog_txt_title);
		roomList = (ListView) findViewById(R.id.dialog_combine_group_listview);
	}

	/**
	 * With true, it checks the selection and reports the room ids. With false, it reports a null
	 * result. Neither path closes the dialog itself.
	 */
	private void confirmSelection(boolean setSetSelection) {
		if (setSetSelection) {
			if (selectedRooms == null) {
				TipUtil.showTip((Activity) context,
						context.getString(R.string.combine_group_pick_two),
						(ViewGroup) getWindow().getDecorView().getRootView(),
						2);
				return;
			}

			// With fewer than two rooms, it shows the pick-two tip, reports nothing and leaves the
			// dialog open.
			if (selectedRooms.size() < 2) {
				TipUtil.showTip((Activity) context,
						context.getString(R.string.combine_group_pick_two),
						(ViewGroup) getWindow().getDecorView().getRootView(),
						2);
			} else {
				/*
				 * 合并从这里开始
				 */
				ChattingRoom room;
				// The array always has two slots, and the loop fills at most two of them. For
				// example, rooms named "1001" and "1002" give {1001, 1002}. A name that is not a
				// decimal long throws NumberFormatException.
				long[] result = new long[2];

				for (int i = 0; i < selectedRooms.size(); i++) {
					if (i >= 2)
						break;

					room = (ChattingRoom) selectedRooms.get(i);

					result[i] = Long.parseLong(room.roomname);
				}

				/*
				 * 合并到这里为止
				 */
				selectionCallback.onResult(setSetSelection, result);
			}

		} else {
			selectionCallback.onResult(setSetSelection, null);
		}

	}

	private void initAdapter() {
		// Uses the shared adapter in COMBINE mode. SingleRoomDialog uses the same list id in SPLIT
		// mode.
		adapter = new CombineGroupAdapter(context, rooms,
				CombineGroupAdapter.COMBINE);
		roomList.setAdapter(adapter);

	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		roomList.setOnItemClickListener(new CombineGroupItemClickListener(this));

	}

	/**
	 * 设置回调
	 * 
	 * @param selectionCallback
	 */
	public void setSelectionCallback(ResultCallback selectionCallback) {
		this.selectionCallback = selectionCallback;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
		case R.id.dialog_btn_yes:
			confirmSelection(true);
			break;
		case R.id.dialog_btn_no:
			confirmSelection(false);
			// The callback hears false before the dialog closes.
			cancel();
			break;

		default:
			break;
		}
	}

	/**
	 * 处理返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmSelection(false);
			cancel();
			// Reports a cancel and closes the dialog, then returns false, so the key event is not
			// marked as consumed.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
