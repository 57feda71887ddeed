/*
 * Shows one row per kilometre split of a run. Each RunLocateParam time is cumulative, so a split's
 * duration is its time minus the previous entry's time. getFastestPace scans the list to find the
 * quickest split, which is highlighted, and the slowest, which scales every row's progress bar.
 * Both the constructor and updateList run that scan before the list is drawn, which keeps index
 * and maxPace matched to the current list.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.RunLocateParam;

import java.util.List;

public class PaceAdapter extends BaseAdapter {
	public Context mContext;
	private List<RunLocateParam> kmList;
	/**
	 * This is the position of the fastest split; its row gets the main colour.
	 */
	private int index = -1;
	/**
	 * This is the slowest split duration, in seconds, found by the last scan; getProportion uses
	 * it as the top of the scale.
	 */
	private int maxPace;


	/**
	 * Example: cumulative times 300, 590 and 870 give splits of 300, 290 and 280, so the method
	 * returns 2 and sets maxPace to 300. An empty list returns 0 and sets maxPace to 0.
	 */
	public int getFastestPace() {
		int index = 0;
		int max = 0;
		int min = 0;
		for (int i = 0; i < kmList.size(); i++) {
			int progress;
			if (i == 0)
				progress = kmList.get(i).time;
			else
				progress = kmList.get(i).time - kmList.get(i - 1).time;
			// Because min starts at 0, the first split always seeds both min and max.
			if (i == 0) {
				if (min == 0) {
					min = progress;
					max = progress;
					index = i;
				}
			} else {
				// Using <= means a later split wins a tie for fastest.
				if (progress <= min) {
					min = progress;
					index = i;
				}

				if (progress > max) {
					max = progress;
				}
			}
		}
		this.maxPace = max;
		return index;
	}

	public PaceAdapter(Context context, List<RunLocateParam> kmList) {
		super();
		this.mContext = context;
		this.kmList = kmList;
		// The scan must run before any getView, or every row would be compared against index -1
		// and a zero maxPace.
		index = getFastestPace();
	}

	@Override
	public int getCount() {
		return kmList.size();
	}

	@Override
	public Object getItem(int position) {
		return kmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaceViewHolder holder;
		if (convertView == null) {
			holder = new PaceViewHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.run_detail_time_content, null);
			holder.indexView = (TextView) convertView.findViewById(R.id.kilometer);
			holder.paceView = (TextView) convertView.findViewById(R.id.pace_time);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.kilometer_progress);
			holder.timeView = (TextView) convertView.findViewById(R.id.kilometer_time);
			convertView.setTag(holder);
		} else {
			holder = (PaceViewHolder) convertView.getTag();
		}

		// Row labels are one-based, and only the fastest split's row is coloured differently.
		holder.indexView.setText((position + 1) + "");
		if (position == index)
			holder.indexView.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
		else
			holder.indexView.setBackgroundColor(mContext.getResources().getColor(R.color.text_grey));
		int progress = 0;
		if (position == 0) {
			holder.paceView.setText(paceParse(kmList.get(position).time));
		} else {
			holder.paceView.setText(paceParse(kmList.get(position).time - kmList.get(position - 1).time));
		}

		holder.timeView.setText(timeParse((int) kmList.get(position).time));

		// This is the same split duration shown as pace above, recomputed as the bar's input.
		if (position == 0)
			progress = (int) kmList.get(position).time;
		else
			progress = (int) kmList.get(position).time - kmList.get(position - 1).time;
		holder.progressBar.setProgress(getProportion(progress));

		return convertView;
	}

	// Scales a kilometre time linearly so that 120 s maps to 0 and the slowest kilometre to 80.
	public int getProportion(int pace) {
		// Example: with maxPace 360 and a 240 s split, the factor is 80/240, so the bar gets 40. A
		// split under 120 s gives a negative value.
		double a = 80.0 / (maxPace - 120);
		double b = a * (pace - 120);
		return (int) b;

	}

	/**
	 * Formats seconds as minutes'seconds", padding the seconds, so 330 becomes 5'30" and 65
	 * becomes 1'05".
	 */
	private String paceParse(int mCurSeconds) {
		int minute = mCurSeconds / 60;
		int second = mCurSeconds % 60;

		String paceStr = "";

		paceStr += (minute) + "\'";

		if (second < 10) {
			paceStr += "0";
		}
		paceStr += (second) + "\"";

		return paceStr;
	}

	/**
	 * Formats seconds as zero-padded hours:minutes:seconds, so 3725 becomes 01:02:05. Hours of 100
	 * or more simply print more digits.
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

	public void updateList(List<RunLocateParam> kmList) {
		this.kmList = kmList;
		// The fastest split and maxPace are recomputed before the redraw, so highlight and bars
		// match the new list.
		index = getFastestPace();
		notifyDataSetChanged();
	}

}
