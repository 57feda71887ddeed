/*
 * Offers edit and delete actions in a dialog and reports the choice through a ResultCallback as
 * the string "edit" or "del", always with success true. Either button closes the dialog before the
 * callback runs, and mode 0 hides the edit button and the action layout.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class EditDeleteDialog extends Dialog implements View.OnClickListener {
	private TextView editView;
	private TextView deleteView;
	private LinearLayout actionLayout;

	private int mode;
	private ResultCallback callback;

	public EditDeleteDialog(Context context, int mode) {
		super(context, R.style.CswDialog);
		this.mode = mode;
		initViews();
		applyMode();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.edit_delete_dialog);
		editView = (TextView) findViewById(R.id.edit_button);
		deleteView = (TextView) findViewById(R.id.delete_button);
		actionLayout = (LinearLayout) findViewById(R.id.layout_action);
	}

	/**
	 * There is no null check here, so setCallback must be called before either button is clicked.
	 */
	private void notifyCallback(Object data) {
		callback.onResult(true, data);
	}

	private void applyMode() {
		// Only mode 0 hides anything; every other mode keeps both views visible.
		if (mode == 0) {
			editView.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		editView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_button:
			this.cancel();
			notifyCallback("edit");
			break;
		case R.id.delete_button:
			this.cancel();
			notifyCallback("del");
			break;
		}
	}
}
