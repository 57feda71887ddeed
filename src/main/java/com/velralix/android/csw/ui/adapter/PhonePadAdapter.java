/*
 * Supplies the twelve keys of a phone keypad grid. Each entry is a digit optionally followed by
 * its letters after a semicolon. Position 9 shows a centred text label from resources instead of
 * its entry, position 11 shows a delete icon, and every other key shows its digit with any letters
 * below it.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.R;

public class PhonePadAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * The order fixes the grid layout. Index 9 holds "*" and index 11 holds "#", and getView
	 * replaces both with a label or an icon.
	 */
	private String[] numbers = { "1", "2;ABC", "3;DEF", "4;GHI", "5;JKL", "6;MNO", "7;PQRS", "8;TUV", "9;WXYZ", "*",
			"0;+", "#" };

	public PhonePadAdapter(Context mContext) {
		super();
		this.mContext = mContext;

	}

	@Override
	public int getCount() {
		return numbers.length;
	}

	@Override
	public Object getItem(int position) {
		return numbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Splitting gives ["2", "ABC"] for "2;ABC", but only ["1"] for "1", which is why letters
		// falls back to an empty string.
		String[] item =  numbers[position].split(";");
		// Every call inflates a new view and ignores convertView, so no state carries over between
		// keys.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_pad_item, null);
		
		TextView digital = (TextView) convertView.findViewById(R.id.number);
		TextView letters = (TextView) convertView.findViewById(R.id.letters);

		TextView center = (TextView) convertView.findViewById(R.id.number_center);
		ImageView  delete = (ImageView) convertView.findViewById(R.id.image_delete);
		
		
		// The star key shows a centred label from a string resource and hides the digit, letters
		// and delete icon.
		if (position == 9) {
			center.setVisibility(View.VISIBLE);
			center.setText(mContext.getString(R.string.chart_helper_top_tab_sleep_record));
			digital.setText("");
			letters.setText("");
			delete.setVisibility(View.GONE);
		} else if(position == 11) {
			delete.setVisibility(View.VISIBLE);
			center.setVisibility(View.GONE);
			digital.setText("");
			letters.setText("");
		} else {
			delete.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			digital.setText(item[0]);
			letters.setText(
					item.length>1 ? item[1] :"");
		}
		return convertView;
	}
}
