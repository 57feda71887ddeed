/*
 * A dialog that lists chat rooms and lets the user pick one. SingleRoomItemClickListener stores
 * the chosen room's name in selectedJid and passes it on to the adapter. Confirming sends that
 * name to the selection callback. The cancel button and the back key report false with null and
 * then close the dialog. It reuses CombineGroupDialog's view ids with its own layout and the
 * adapter's SPLIT mode, and setSelectionCallback must be called before any button is pressed.
 */
package com.velralix.android.csw.wechat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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

public class SingleRoomDialog extends Dialog implements View.OnClickListener {
	private Context context;

	private TextView confirmButton;
	private TextView cancelButton;
	private TextView hintView;
	private TextView titleView;
	private ListView roomList;

	private ArrayList<ChattingRoom> rooms;

	/**
	 * Holds the chosen room's name, or empty when none is chosen. Because it starts empty,
	 * confirming before any pick shows the tip.
	 */
	String selectedJid = "";

	private ResultCallback selectionCallback;
	CombineGroupAdapter adapter;

	public SingleRoomDialog(Context context, ArrayList<ChattingRoom> rooms) {
		super(context, R.style.ChatRoomListDialog);
		this.context = context;
		this.rooms = rooms;
		initViews();
		initAdapter();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.dialog_single_room);

		confirmButton = (TextView) findViewById(R.id.dialog_btn_yes);
		cancelButton = (TextView) findViewById(R.id.dialog_btn_no);
		hintView = (TextView) findViewById(R.id.dialog_txt_custom);
		titleView = (TextView) findViewById(R.id.dialog_txt_title);
		roomList = (ListView) findViewById(R.id.dialog_combine_group_listview);
	}

	private void confirmSelection(boolean setSetSelection) {
		if (setSetSelection) {

			// An empty or null selection shows the pick-one tip and returns without calling back,
			// so the dialog stays open.
			if (TextUtils.isEmpty(selectedJid)) {
				TipUtil.showTip((Activity) context,
						context.getString(R.string.single_room_pick_one),
						(ViewGroup) getWindow().getDecorView().getRootView(),
						2);
				return;
			}

			// A valid pick is reported as true with the room name, but the dialog is not dismissed
			// here.
			selectionCallback.onResult(setSetSelection, selectedJid);
		} else {
			selectionCallback.onResult(setSetSelection, null);
		}

	}

	private void initAdapter() {
		adapter = new CombineGroupAdapter(context, rooms,
				CombineGroupAdapter.SPLIT);
		roomList.setAdapter(adapter);

	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// The list uses single-choice mode, but the chosen room is still tracked in selectedJid by
		// the click listener.
		roomList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		roomList.setOnItemClickListener(new SingleRoomItemClickListener(this));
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
