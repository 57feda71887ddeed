/*
 * Shows locate time periods, one per row, with a checkbox and tappable start and end times. Each
 * period is a nine-character string: an enable flag followed by the start and end times as HHMM.
 * Taps go to a PeriodClickListener bound to the row position. Picking a time opens a
 * TimePickerDialog whose TimePickedListener gets the adapter, the original period string and the
 * position. setPeriodEnabled turns editing on or off for every row.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.dialog.TimePickerDialog;

/**
 * 定位时间段列表：每行一个时间段，勾选框表示是否启用，点击开始或结束时间弹出时间选择。
 * 时间段字符串格式见 {@link PeriodListener}，如"109001100"。
 */
public class LocatePeriodAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Package-private so the listener classes in this package can read and replace entries.
	 */
	String[] periods;
	PeriodListener mListener;
	// 为false时时间段不可编辑（非时段定位模式）
	private boolean periodEnabled = true;

	public LocatePeriodAdapter(Context context, String[] periods, PeriodListener listener) {
		this.mContext = context;
		this.periods = periods;
		this.mListener = listener;
	}

	public void setPeriodEnabled(boolean enabled) {
		this.periodEnabled = enabled;
		notifyDataSetChanged();
	}

	public void update(String[] periods) {
		this.periods = periods;
		notifyDataSetChanged();
	}

	// "1HHMMHHMM"中开始时间或结束时间显示为"HH:MM"
	private String startTime(String period) {
		// Example: "109001100" gives "09:00" here and "11:00" from endTime. A string shorter than
		// nine characters makes substring throw.
		return period.substring(1, 3) + ":" + period.substring(3, 5);
	}

	private String endTime(String period) {
		return period.substring(5, 7) + ":" + period.substring(7, 9);
	}

	/**
	 * 弹出时间选择框，tag为"start"或"end"，选中的时间由TimePickedListener写回时间段
	 */
	void showTimePicker(String tag, int position) {
		String period = periods[position];
		// Any tag other than "start" preloads the end time.
		String time = "start".equals(tag) ? startTime(period) : endTime(period);
		TimePickerDialog dialog = new TimePickerDialog(mContext, R.style.LocalDialogStyle, tag, time);
		dialog.setListener(new TimePickedListener(this, period, position));
		dialog.show();
	}

	@Override
	public int getCount() {
		return periods == null ? 0 : periods.length;
	}

	@Override
	public Object getItem(int position) {
		return periods[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_locate_period, parent, false);
			holder = new CheckedTextHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.locate_period_checkbox);
			holder.title = (TextView) convertView.findViewById(R.id.locate_period_timepicker_start);
			holder.value = (TextView) convertView.findViewById(R.id.locate_period_timepicker_end);
			convertView.setTag(holder);
		} else {
			holder = (CheckedTextHolder) convertView.getTag();
		}
		String period = periods[position];
		// Only a leading "1" counts as enabled. Any other first character leaves the box
		// unchecked.
		holder.checkBox.setChecked(period.startsWith("1"));
		holder.title.setText(startTime(period));
		holder.value.setText(endTime(period));
		// 每次绑定都换成当前位置的监听器，复用的行不会改到别的时间段
		PeriodClickListener listener = new PeriodClickListener(this, position);
		holder.checkBox.setOnClickListener(listener);
		holder.title.setOnClickListener(listener);
		holder.value.setOnClickListener(listener);
		// Views are disabled rather than hidden, so the times stay readable when editing is off.
		holder.checkBox.setEnabled(periodEnabled);
		holder.title.setEnabled(periodEnabled);
		holder.value.setEnabled(periodEnabled);
		return convertView;
	}
}
