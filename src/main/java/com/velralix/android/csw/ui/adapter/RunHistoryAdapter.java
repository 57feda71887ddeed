/*
 * Lists run history as two row kinds. Entries with id -1 are group headers showing a date string
 * and a total distance. All others are single runs showing a start time with a period-of-day
 * label, distance, duration and average pace. View type 0 is a header and type 1 is a run; the
 * view-type methods keep recycled views matched to the right holder. Headers are disabled for
 * clicks. updateArray fills in header distances from a separate array.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.others.utils.TimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RunHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<RunningHistory> histories;
	/**
	 * This holds the last array given to updateArray. updateList sets it back to null.
	 */
	private int[] distances;

	public RunHistoryAdapter(Context context, List<RunningHistory> histories) {
		this.mContext = context;
		this.histories = histories;
	}


	/**
	 * Parses a yyMMddHHmmss string and picks a label by 24-hour band: 0, 1–5, 6–11, 12, 13–18,
	 * 19–21 and 22–23. It then prints the day, the label and a 12-hour time. Example: hour 14 at
	 * minute 30 falls in the 13–18 band and prints 02:30. A parse failure prints a stack trace and
	 * returns an empty string.
	 */
	private String getTime(String date) {
		SimpleDateFormat s = new SimpleDateFormat("yyMMddHHmmss");
		Date date2;
		String letters = "";
		try {
			date2 = s.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date2);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (hour < 1) {
				letters = new SimpleDateFormat("dd日 午夜 hh:mm").format(date2);
			} else if (hour >= 1 && hour < 6) {
				letters = new SimpleDateFormat("dd日 凌晨 hh:mm").format(date2);
			} else if (hour >= 6 && hour < 12) {
				letters = new SimpleDateFormat("dd日 上午 hh:mm").format(date2);
			} else if (hour == 12) {
				letters = new SimpleDateFormat("dd日 中午 hh:mm").format(date2);
			} else if (hour > 12 && hour < 19) {
				letters = new SimpleDateFormat("dd日 下午 hh:mm").format(date2);
			} else if (hour >= 19 && hour < 22) {
				letters = new SimpleDateFormat("dd日 晚上 hh:mm").format(date2);
			} else if (hour >= 22 && hour < 24) {
				letters = new SimpleDateFormat("dd日 深夜 hh:mm").format(date2);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return letters;

	}

	/**
	 * Same minutes'seconds" format as the pace column, but any pace of 60 minutes or more is shown
	 * as 59'59".
	 */
	private String paceParse(int mCurSeconds) {
		int minute = mCurSeconds / 60;
		int second = mCurSeconds % 60;

		String paceStr = "";

		if (minute > 59) {
			minute = 59;
			second = 59;
		}

		paceStr += (minute) + "\'";

		if (second < 10) {
			paceStr += "0";
		}
		paceStr += (second) + "\"";

		return paceStr;
	}

	/**
	 * Formats seconds as zero-padded hours:minutes:seconds, so 3725 becomes 01:02:05.
	 */
	private static String timeParse(int time) {
		String paceStr = "";
		int hour = 0;
		int minute = 0;
		int second = 0;

		hour = time / 60 / 60;
		minute = (time / 60) % 60;
		second = time % 60;

		if (hour < 10) {
			paceStr = paceStr + "0";
		}
		paceStr = paceStr + hour + ":";

		if (minute < 10) {
			paceStr = paceStr + "0";
		}
		paceStr = paceStr + minute + ":";

		if (second < 10) {
			paceStr = paceStr + "0";
		}
		paceStr = paceStr + second;

		return paceStr;

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers are type 0 and runs are type 1. This must agree with getViewTypeCount returning
		// 2, so a recycled view always holds the matching holder class.
		return (histories.get(position).id == -1) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RunHistoryItemHolder itemHolder;
		RunHistoryDateHolder dateHolder;

		// A new view is inflated only when none is recycled. Either way the holder is then fetched
		// from the tag below, which relies on the view type matching.
		if (convertView == null) {
			if (getItemViewType(position) == 1) {
				itemHolder = new RunHistoryItemHolder(this);
				convertView = LayoutInflater.from(mContext).inflate(R.layout.running_history_item, null);
				itemHolder.dateView = (TextView) convertView.findViewById(R.id.running_history_date);
				itemHolder.distanceView = (TextView) convertView.findViewById(R.id.day_history_distance);
				itemHolder.runTimeView = (TextView) convertView.findViewById(R.id.running_time);
				itemHolder.paceView = (TextView) convertView.findViewById(R.id.pace_time);
				convertView.setTag(itemHolder);
			} else {
				dateHolder = new RunHistoryDateHolder(this);
				convertView = LayoutInflater.from(mContext).inflate(R.layout.running_history_group, null);
				dateHolder.dateView = (TextView) convertView.findViewById(R.id.running_history_date);
				dateHolder.distanceView = (TextView) convertView.findViewById(R.id.day_history_distance);
				convertView.setTag(dateHolder);
			}
		}

		if (getItemViewType(position) == 1) {
			itemHolder = (RunHistoryItemHolder) convertView.getTag();
			itemHolder.dateView.setText(getTime(histories.get(position).date));
			itemHolder.distanceView.setText(TimeFormatter.formatSpeed(histories.get(position).distance, 2));
			itemHolder.runTimeView.setText(timeParse(histories.get(position).runTime));
			// A zero distance shows a fixed zero pace instead of dividing by zero. Otherwise the
			// pace is runTime divided by distance/1000. Example: runTime 1500 with distance 5000
			// gives 300, shown as 5'00".
			if (histories.get(position).distance == 0) {
				itemHolder.paceView.setText("00'00\"");
			} else {
				itemHolder.paceView.setText(paceParse((int) (histories.get(position).runTime
						/ (histories.get(position).distance / 1000f))));
			}
		} else {
			dateHolder = (RunHistoryDateHolder) convertView.getTag();
			// For headers, the date field is shown as stored, without passing through getTime.
			dateHolder.dateView.setText(histories.get(position).date);
			dateHolder.distanceView
					.setText(TimeFormatter.formatSpeed(histories.get(position).distance, 2) + "公里");
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled, which together with areAllItemsEnabled returning false
		// keeps them from being clicked.
		return getItemViewType(position) != 0;
	}

	// Group rows (id == -1) keep an index into the distance list in runTime.
	public void updateArray(int[] mDistanceList) {
		// Example: a header whose runTime is 2 takes distances[2]. With a three-element array, a
		// header whose runTime is 3 gets 0. Run rows are not changed.
		distances = mDistanceList;
		for (RunningHistory history : histories) {
			if (history.id == -1) {
				if (history.runTime < distances.length) {
					history.distance = distances[history.runTime];
				} else {
					history.distance = 0;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list and clears the stored distance array, but does not recompute header
	 * distances; only a later updateArray does that.
	 */
	public void updateList(List<RunningHistory> historyList) {
		this.histories = historyList;
		distances = null;
		notifyDataSetChanged();
	}
}
