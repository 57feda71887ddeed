/*
 * Builds a one-button confirmation on top of BaseTitledDialog. It shows the delete-confirm message
 * and labels the confirm button with the ok string. On confirm it closes itself and reports
 * success to the inherited listener.
 */
package com.velralix.android.csw.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.velralix.android.csw.R;

public class HintDialog extends BaseTitledDialog {
	private String titleText;
	private String messageText;

	public HintDialog(Context context) {
		super(context);
		// This must run before bindTitle, which reads both strings.
		loadStrings(context);
		initViews();
		bindTitle();
		bindClicks();
	}

	private void loadStrings(Context context) {
		Resources res = context.getResources();
		titleText = res.getString(R.string.ok);
		messageText = res.getString(R.string.delete_confirm_message);
	}

	private void notifyConfirm() {
		listener.onResult(true, null);
	}

	@Override
	protected void bindTitle() {
		super.bindTitle();
		// The message goes into the title view, and the ok text goes onto the confirm button.
		titleView.setText(messageText);
		confirmButton.setText(titleText);
	}

	@Override
	protected void bindClicks() {
		super.bindClicks();
	}

	@Override
	protected void initViews() {
		super.initViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.one_button_dialog_content, null);
		contentLayout.addView(view);
	}

	@Override
	protected void onCancel() {
		super.onCancel();
	}

	@Override
	protected void onConfirm() {
		super.onConfirm();
		this.cancel();
		notifyConfirm();
	}
}
