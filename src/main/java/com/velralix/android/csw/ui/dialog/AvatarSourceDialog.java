/*
 * Shows a choice dialog with three tappable text options and reports which one was tapped. The
 * constructor inflates the layout, shows or hides the option group according to mode, then makes
 * this dialog the click listener for all three options. A tap dismisses the dialog and passes true
 * with the option number 1, 2 or 3 to the ResultCallback given through setListener, which must be
 * set before any tap.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class AvatarSourceDialog extends Dialog implements View.OnClickListener {

	private TextView optionOne;
	private TextView optionTwo;
	private TextView optionThree;
	private LinearLayout optionGroup;
	private ResultCallback listener;
	/**
	 * Starts at 1 but the constructor always overwrites it; only the value 1 makes optionGroup
	 * visible.
	 */
	private int mode = 1;

	public AvatarSourceDialog(Activity context, int mode) {
		super(context, R.style.LocalDialogStyle);
		this.mode = mode;
		initViews();
		// Runs after initViews because it needs optionGroup from the inflated layout.
		updateVisibility();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.dialog_choice2);
		optionOne = (TextView) findViewById(R.id.dialog_choice_option_one);
		optionTwo = (TextView) findViewById(R.id.dialog_choice_option_two);
		optionThree = (TextView) findViewById(R.id.dialog_choice_option_three);
		optionGroup = (LinearLayout) findViewById(R.id.dialog_choice_txt_group);
	}

	private void updateVisibility() {
		// Any other mode, such as 0 or 2, uses GONE so the group takes no space at all.
		if (mode == 1) {
			optionGroup.setVisibility(View.VISIBLE);
		} else {
			optionGroup.setVisibility(View.GONE);
		}
	}
	
	private void bindListeners() {
		optionOne.setOnClickListener(this);
		optionTwo.setOnClickListener(this);
		optionThree.setOnClickListener(this);
	}

	private void onOptionOne() {
		listener.onResult(true, 1);
	}
	
	private void onOptionTwo() {
		listener.onResult(true, 2);
	}
	
	private void onOptionThree() {
		listener.onResult(true, 3);
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_choice_option_one:
			// A tap is dropped while ClickThrottle.isThrottled reports true, so a quick double tap
			// does not fire the callback twice.
			if (!ClickThrottle.isThrottled()) {
				// Dismissal comes before the callback, so the dialog is already closing when the
				// listener reacts.
				dismiss();
				onOptionOne();
			}
			break;
		case R.id.dialog_choice_option_two:
			if (!ClickThrottle.isThrottled()) {
				dismiss();
				onOptionTwo();
			}
			break;
		case R.id.dialog_choice_option_three:
			if (!ClickThrottle.isThrottled()) {
				dismiss();
				onOptionThree();
			}
			break;
		default:
			break;
		}
	}
}
