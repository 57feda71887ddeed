/*
 * Lists text rows in a dialog built from one string: entries are separated by ';', and each entry
 * may be a key and value joined by '='. Each row is a centered TextView with a one-pixel divider
 * below it, stacked in the item container. The close button dismisses the dialog.
 */
package com.velralix.android.csw.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.DensityUtils;

public class InfoListDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private LinearLayout itemContainer;
	private LinearLayout closeLayout;

	private String[] items;
	private LayoutInflater inflater;

	public InfoListDialog(Context context, String way) {
		super(context, R.style.CswDialog);
		this.context = context;
		items = way.split(";");
		initViews();
		fillItems();
		bindListeners();
	}

	@SuppressLint("ResourceAsColor")
	private LinearLayout createItemView(String label) {
		// A fresh divider is inflated for every row, since one view can have only one parent.
		inflater = LayoutInflater.from(context);
		View divider = inflater.inflate(R.layout.horizontal_one_px_divider, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView view = new TextView(context);
		view.setLayoutParams(lp);
		view.setGravity(Gravity.CENTER);
		// getDimension returns pixels; converting them to dp and setting the size in dp units
		// gives the dimension's own size.
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.px2dip(context, context.getResources().getDimension(R.dimen.size_small_size)));
		view.setTextColor(context.getResources().getColor(R.color.common_gray_color));
		// The vertical padding of 10 is in raw pixels, not dp.
		view.setPadding(0, 10, 0, 10);
		view.setText(label);

		layout.addView(view);
		layout.addView(divider);

		return layout;
	}

	private void initViews() {
		setContentView(R.layout.info_list_dialog);
		itemContainer = (LinearLayout) findViewById(R.id.item_container);
		closeLayout = (LinearLayout) findViewById(R.id.close_button);
	}

	private void fillItems() {
		for (int i = 0; i < items.length; i++) {
			String[] kv = items[i].split("=");
			// Only an entry with exactly two parts shows as key and value with two spaces between.
			// For example "a=1" becomes "a  1", while "a=1=2" has three parts and shows just "a".
			if (2 == kv.length) {
				itemContainer.addView(createItemView(kv[0] + "  " + kv[1]));
			} else {
				itemContainer.addView(createItemView(kv[0]));
			}
		}
	}

	private void bindListeners() {
		closeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_button:
			dismiss();
			break;
		}
	}
}
