/*
 * Shows a prompt whose title is the string resource passed as type, and on confirm opens
 * PatternSetActivity. The constructor inflates the layout, binds the title and hint, then wires
 * both buttons to onClick. Both buttons close the dialog; only confirm goes on to start the
 * activity.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.activity.PatternSetActivity;

/**
 * 提示弹窗, 确定后打开图案设置页面
 */
public class PatternChoiceDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView titleView;
	private TextView hintView;
	private LinearLayout confirmButton;
	private LinearLayout cancelButton;
	/**
	 * A string resource id, used directly as the title text.
	 */
	private int type;

	public PatternChoiceDialog(Context context, int type) {
		super(context, R.style.LocalDialogStyle);
		this.context = context;
		this.type = type;
		initViews();
		bindContent();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.dialog_pattern_choice);
		titleView = (TextView) findViewById(R.id.pattern_choice_title_txv);
		hintView = (TextView) findViewById(R.id.pattern_hint_txv);
		confirmButton = (LinearLayout) findViewById(R.id.dialog_confirm_btn);
		cancelButton = (LinearLayout) findViewById(R.id.dialog_cancel_btn);
	}

	private void bindContent() {
		titleView.setText(type);
		// Only the watch_bind_pattern title swaps in the bind hint; any other type keeps the hint
		// text from the layout.
		if (type == R.string.watch_bind_pattern) {
			hintView.setText(R.string.watch_bind_hint);
		}
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void openPatternSet() {
		Intent intent = new Intent(context, PatternSetActivity.class);
		// NEW_TASK lets the activity start even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel_btn:
			cancel();
			break;
		case R.id.dialog_confirm_btn:
			cancel();
			openPatternSet();
			break;
		default:
			break;
		}
	}
}
