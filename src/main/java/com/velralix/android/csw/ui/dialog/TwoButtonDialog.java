/*
 * Shows a title, a detail text and two buttons, and reports the choice through ResultCallback:
 * true for confirm, false for cancel or back. Callers fill the texts with setContent and
 * setButtonText after construction. They must set the callback before any button is used.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView titleView;
	private TextView detailView;
	private TextView cancelView;
	private TextView confirmView;

	private ResultCallback callback;

	public TwoButtonDialog(Context context) {
		super(context, R.style.CswDialog);
		this.context = context;
		initViews();
		bindData();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.twobutton_dialog);
		confirmView = (TextView) findViewById(R.id.two_button_confirm);
		cancelView = (TextView) findViewById(R.id.two_button_cancel);
		detailView = (TextView) findViewById(R.id.detail_view);
		titleView = (TextView) findViewById(R.id.header_view);
	}

	private void notifyResult(boolean flag) {
		callback.onResult(flag, null);
	}

	private void bindData() {

	}

	private void bindListeners() {
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	// 1 sets the cancel button text, 2 the confirm button text
	public void setButtonText(int which, String text) {
		// Any other value of which is ignored.
		if (which == 1) {
			cancelView.setText(text);
		} else if(which == 2){
			confirmView.setText(text);
		}
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void setContent(String title, String detail) {
		titleView.setText(title);
		detailView.setText(detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.two_button_confirm:
			// Confirm reports true but leaves the dialog open, so closing it is left to the
			// caller.
			notifyResult(true);
			break;
		case R.id.two_button_cancel:
			// Cancel reports first and closes afterwards.
			notifyResult(false);
			this.cancel();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports false, closes the dialog and returns false without passing the key to
		// super. Every other key goes to the default handling.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notifyResult(false);
			this.cancel();
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
