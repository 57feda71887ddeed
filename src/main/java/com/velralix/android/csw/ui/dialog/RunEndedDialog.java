/*
 * Confirmation dialog with a title and description taken from string resources. The constructor
 * inflates the layout, sets both texts, then registers this dialog as the confirm button's click
 * listener. Confirming closes the dialog and passes true with null to the ResultCallback from
 * setListener, which must be set before a tap.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class RunEndedDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ResultCallback listener;
	private TextView confirmButton;
	private TextView descriptionView;
	private TextView titleView;

	public RunEndedDialog(Context context) {
		super(context, R.style.LocalDialogStyle);
		this.context = context;
		initViews();
		bindText();
		bindListeners();
	}
	
	private void initViews() {
		setContentView(R.layout.confirm_dialog2);
		this.confirmButton = (TextView) findViewById(R.id.confirm_pwd_modification);
		this.descriptionView = (TextView) findViewById(R.id.confirm_description);
		this.titleView = (TextView) findViewById(R.id.confirm_title);
	}

	private void bindText() {
		// Both texts are read through context, so the constructor's context must already be usable
		// for resources.
		titleView.setText(context.getString(R.string.pin_verification));
		descriptionView.setText(context.getString(R.string.confirm_description));
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
	}

	private void onConfirm() {
		listener.onResult(true, null);
	}
 

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_pwd_modification:
				// The dialog is cancelled before the callback runs, so the listener sees it
				// already closing.
				cancel();
				onConfirm();
				break;
			case R.id.confirm_cancel:
				cancel();
				break;
			default:
				break;
		}
	}
}
