/*
 * A two-action dialog in which both views send clicks to the single listener the caller passes in.
 * The caller tells them apart by view id. The okButton and cancelButton fields hold the views with
 * the finish-current-room and delete-current-room ids.
 */
package com.velralix.android.csw.wechat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velralix.android.csw.R;

public class TwoButtonDialog extends Dialog {

	private TextView okButton, cancelButton;

	public TwoButtonDialog(Context context,View.OnClickListener onClickListener) {
		super(context, R.style.ChatRoomActionDialog);
		
		initViews();
		setClickListeners(onClickListener);
	}

	private void initViews() {
		setContentView(R.layout.dialog_chat_room_action);

		okButton = (TextView) findViewById(R.id.dialog_finish_current_room);
		cancelButton = (TextView) findViewById(R.id.dialog_delete_current_room);

	}
	
	private void setClickListeners(View.OnClickListener onClickListener){
		okButton.setOnClickListener(onClickListener);
		cancelButton.setOnClickListener(onClickListener);
	}
}
