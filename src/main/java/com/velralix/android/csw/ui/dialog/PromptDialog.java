/*
 * Shows a message chosen by a string resource id, with confirm, cancel and action buttons. All
 * three close the dialog and report (true, null) to the callback, so the caller learns only that
 * it was closed. The back key does the same before the normal key handling runs.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class PromptDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView messageView;
	private LinearLayout cancelLayout;
	private LinearLayout okLayout;
	private LinearLayout hintLayout;
	private Button actionButton;

	private ResultCallback callback;
	private int type;

	public PromptDialog(Context context, int type) {
		super(context, R.style.CswDialog);
		this.type = type;
		initViews();
		bindData();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.onebutton_twobutton_dialog);
		// titleView holds the message_view widget, and messageView holds the title_view widget.
		titleView = (TextView) findViewById(R.id.message_view);
		messageView = (TextView) findViewById(R.id.title_view);
		okLayout = (LinearLayout) findViewById(R.id.confirm_button);
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_button);
		actionButton = (Button) findViewById(R.id.action_button);
		hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
	}

	private void bindData() {
		// type is a string resource id, shown as the message text.
		titleView.setText(type);
		// rpt_reportting also sets the work-time hint, and rpt_remained_value hides the hint
		// layout and shows the action button instead. Other ids change nothing else.
		if(type == R.string.rpt_reportting){
			messageView.setText(R.string.scw_work_time_hint);
		} else if(type == R.string.rpt_remained_value){
			hintLayout.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		okLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			this.cancel();
			callback.onResult(true, null);
			break;
		case R.id.cancel_button:
			this.cancel();
			callback.onResult(true, null);
			break;
		case R.id.action_button:
			this.cancel();
			callback.onResult(true, null);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancel();
			callback.onResult(true, null);
		}
		// super still handles the key, so this method returns whatever the base Dialog returns.
		return super.onKeyDown(keyCode, event);
	}
}
