package com.velralix.android.csw.wechat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velralix.android.csw.R;

/**
 * Chat list menu with two actions, merge groups (tv_combine) and leave a group
 * (action_bar_group_layout). Both share one listener, so the caller tells them apart by view id.
 */
public class ChatMenuDialog extends Dialog {

	private View combineButton, groupButton;

	public ChatMenuDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.ChatRoomActionDialog);
		setCanceledOnTouchOutside(true);
		initViews();
		setClickListeners(onClickListener);
	}

	private void initViews() {
		setContentView(R.layout.dialog_chat_menu);

		combineButton = findViewById(R.id.tv_combine);
		groupButton = findViewById(R.id.action_bar_group_layout);
	}

	private void setClickListeners(View.OnClickListener onClickListener) {
		combineButton.setOnClickListener(onClickListener);
		groupButton.setOnClickListener(onClickListener);
	}
}
