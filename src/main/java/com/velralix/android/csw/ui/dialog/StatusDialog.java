/*
 * Shows a status message picked by an int type from 0 to 12, with confirm and cancel buttons that
 * report to two separate receivers. The constructor loads the strings, inflates the layout,
 * chooses the message and wires the buttons, in that order, because showMessage reads both the
 * strings and the views. Confirm closes the dialog and reports to the ResultListener; cancel
 * closes it and reports to the ResultCallback. Either receiver may be left unset.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.callback.ResultListener;

public class StatusDialog extends Dialog implements View.OnClickListener {
	/**
	 * Chooses the message in showMessage; it is set only in the constructor.
	 */
	private int type;
	private TextView messageView;
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;
	/**
	 * typeText0 to typeText12 hold the texts for types 0 to 12, read once from resources in the
	 * constructor.
	 */
	private String typeText0;
	private String typeText1;
	private String typeText2;
	private String typeText3;
	private String typeText4;
	private String typeText5;
	private String typeText6;
	private String typeText7;
	private String typeText8;
	private String typeText9;
	private String typeText10;
	private String typeText11;
	private String typeText12;
	private ResultCallback callback;
	/**
	 * Receives the confirm button's report, while callback receives the cancel button's report.
	 */
	private ResultListener listener;

	public StatusDialog(Context context, int type) {
		super(context, R.style.CswDialog);
		this.type = type;
		loadStrings(context);
		initViews();
		showMessage();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.onebutton_twobutton_dialog);
		messageView = (TextView) findViewById(R.id.message_view);
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_button);
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_button);
	}

	private void loadStrings(Context context) {
		typeText0 = context.getResources().getString(R.string.scw_simple_user);
		typeText1 = context.getResources().getString(R.string.scw_reg_user);
		typeText2 = context.getResources().getString(R.string.scw_prm_user);
		typeText3 = context.getResources().getString(R.string.scw_admin_1);
		typeText4 = context.getResources().getString(R.string.scw_admin_2);
		typeText5 = context.getResources().getString(R.string.scw_admin_3);
		typeText6 = context.getResources().getString(R.string.scw_admin_4);
		typeText7 = context.getResources().getString(R.string.scw_admin_5);
		typeText8 = context.getResources().getString(R.string.scw_amdin);
		typeText9 = context.getResources().getString(R.string.scw_prm_neue_1);
		typeText10 = context.getResources().getString(R.string.scw_prm_neue_0);
		typeText11 = context.getResources().getString(R.string.scw_prm_weibo);
		typeText12 = context.getResources().getString(R.string.scw_activing);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	// 显示状态文本
	private void showMessage() {
		// The confirm button is made visible first, so only type 11, which hides it again, ends
		// without one. For example, type 3 shows typeText3 with both buttons.
		confirmLayout.setVisibility(View.VISIBLE);
		// A type outside 0 to 12 matches no branch and keeps the layout's default message text.
		if (type == 0) {
			messageView.setText(typeText0);
		} else if (type == 1) {
			messageView.setText(typeText1);
		} else if (type == 2) {
			messageView.setText(typeText2);
		} else if (type == 3) {
			messageView.setText(typeText3);
		} else if (type == 4) {
			messageView.setText(typeText4);
		} else if (type == 5) {
			messageView.setText(typeText5);
		} else if (type == 6) {
			messageView.setText(typeText6);
		} else if (type == 7) {
			messageView.setText(typeText7);
		} else if (type == 8) {
			messageView.setText(typeText8);
		} else if (type == 9) {
			messageView.setText(typeText9);
		} else if (type == 10) {
			messageView.setText(typeText10);
		} else if (type == 11) {
			messageView.setText(typeText11);
			confirmLayout.setVisibility(View.GONE);
		} else if (type == 12) {
			messageView.setText(typeText12);
		}
	}

	private void bindListeners() {
		confirmLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
	}

	/**
	 * Reports to the cancel receiver only if one was set.
	 */
	private void notifyCallback() {
		if (callback != null) {
			callback.onResult(true, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			cancel();
			// The listener is optional; without one, confirm only closes the dialog.
			if (listener != null) {
				listener.onResult(true, null);
			}
			break;
		case R.id.cancel_button:
			cancel();
			notifyCallback();
			break;
		}
	}
}
