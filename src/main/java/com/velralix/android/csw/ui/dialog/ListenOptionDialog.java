/*
 * Shows a titled choice dialog whose title depends on mode, from 0 to 3. Only mode 2 also fills
 * the list, with one checkbox row per entry of items except items[0]. CheckClickListener keeps one
 * box checked and stores its index in selected. Confirm closes the dialog and reports id, mode and
 * selected to the TripleIntListener; cancel only closes it.
 */
package com.velralix.android.csw.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.activity.LisenterActivity;
import com.velralix.android.csw.ui.callback.TripleIntListener;

public class ListenOptionDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TripleIntListener callback;

	private LinearLayout listContainer;
	private TextView titleView;
	private LinearLayout cancelLayout;
	private LinearLayout confirmLayout;

	private int id;
	private int mode;
	private String[] items;
	/**
	 * This is an index into checkBoxes for the chosen row. Box 1 starts checked to match, and in
	 * modes other than 2 no boxes exist, so this value stays 1.
	 */
	int selected = 1;// 默认选中第一个
	/**
	 * Slot i holds the box for items[i], and slot 0 stays empty because the list starts at 1.
	 * Items may therefore have at most five entries before the store at checkBoxes[i] runs past
	 * the end.
	 */
	CheckBox[] checkBoxes = new CheckBox[5];

	public ListenOptionDialog(Context context, int id, String[] items, int mode) {
		super(context, R.style.CswDialog);
		this.context = context;
		this.id = id;
		this.items = items;
		this.mode = mode;
		initViews();
		bindTitle();
		bindListeners();
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	private LinearLayout createItemList(Context context, String[] items) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);

		// The loop starts at 1, so items[0] gets no row; three items give boxes 1 and 2.
		for (int i = 1; i < items.length; i++) {
			View item = LayoutInflater.from(context).inflate(R.layout.config_item_view, null);
			LinearLayout checkContainer = (LinearLayout) item.findViewById(R.id.checkbox_container);
			TextView labelView = (TextView) item.findViewById(R.id.label_view);
			CheckBox box = new CheckBox(context);
			// The view id doubles as the row index that CheckClickListener copies into selected.
			box.setId(i);
			box.setClickable(true);
			box.setOnClickListener(new CheckClickListener(this));
			checkBoxes[i] = box;
			checkContainer.addView(box);
			String[] kv = LisenterActivity.splitPhoneEntry(items[i]);
			labelView.setText(kv[0]+":"+kv[1]);
			if (1 == i) {
				box.setChecked(true);
			}
			layout.addView(item);
		}
		return layout;
	}

	private void initViews() {
		setContentView(R.layout.choice_dialog_3);
		titleView = (TextView) findViewById(R.id.choice_title_view);
		listContainer = (LinearLayout) findViewById(R.id.list_container);
		cancelLayout = (LinearLayout) findViewById(R.id.choice_cancel_button);
		confirmLayout = (LinearLayout) findViewById(R.id.choice_confirm_button);
	}

	/**
	 * Checks the box at which and unchecks all the others, skipping empty slots. A CheckBox
	 * toggles itself before its click listener runs, so this also rechecks a box that was clicked
	 * while already checked.
	 */
	void selectCheckBox(CheckBox[] checkBoxes, int which) {
		for (int i = 0; i < checkBoxes.length; i++) {
			if (i == which) {
				if (checkBoxes[i] != null) {
					checkBoxes[i].setChecked(true);
				}
			} else {
				if (checkBoxes[i] != null) {
					checkBoxes[i].setChecked(false);
				}
			}
		}
	}

	private void bindTitle() {
		Resources res = context.getResources();
		// Modes outside 0 to 3 leave the layout's title text unchanged.
		switch (mode) {
		case 0:
			titleView.setText(res.getString(R.string.top_menu_way));
			break;
		case 1:
			titleView.setText(res.getString(R.string.top_menu_priority));
			break;
		case 2:
			titleView.setText(res.getString(R.string.top_menu_listener));
			listContainer.removeAllViews();
			listContainer.addView(createItemList(context, items));
			break;
		case 3:
			titleView.setText(res.getString(R.string.top_menu_pause));
			break;
		}
	}

	private void bindListeners() {
		cancelLayout.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
	}

	public void setCallback(TripleIntListener callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_cancel_button:
			this.cancel();
			break;
		case R.id.choice_confirm_button:
			this.cancel();
			callback.onTriple(id, mode, selected);
			break;
		}
	}
}
