/*
 * Lists offline map cities that are downloaded or in progress, one row each showing the name, the
 * formatted size and a status text. The status texts are read from resources once, in the
 * constructor. statusText then maps each city's numeric status onto one of them. update swaps in a
 * new list reference and redraws.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.utils.SizeFormatter;

import java.util.ArrayList;

/**
 * 已下载（及下载中）的离线地图城市：名称、大小和状态，状态文字与搜索结果列表相同
 */
public class DownloadListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<OfflineCity> cities;
	private String mTxUpdate;
	private String mTxInstall;
	private String mTxLoadfail;
	private String mTxUnzip;
	private String mTxLoaddown;
	private String mTxStop;
	private String mTxWait;
	/**
	 * Cached status texts, each filled once by loadStrings and never changed afterward.
	 */
	private String mTxQueue;

	public DownloadListAdapter(Context context, ArrayList<OfflineCity> cities) {
		loadStrings(context);
		this.cities = cities;
		inflater = LayoutInflater.from(context);
	}

	private void loadStrings(Context context) {
		Resources rs = context.getResources();
		mTxUpdate = rs.getString(R.string.map_update);
		mTxInstall = rs.getString(R.string.map_install);
		mTxQueue = rs.getString(R.string.map_queue);
		mTxLoadfail = rs.getString(R.string.map_loadfail);
		mTxUnzip = rs.getString(R.string.map_unzip);
		mTxLoaddown = rs.getString(R.string.map_loaddown);
		mTxStop = rs.getString(R.string.map_stop);
		mTxWait = rs.getString(R.string.map_wait);
	}

	public void update(ArrayList<OfflineCity> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be created before any data exists.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids follow list order, not city identity.
		return position;
	}

	/**
	 * Worked examples: status 0 with completeCode 42 gives "42%". Statuses 3 and -2 both give the
	 * same text. Status -1 gives the load-failed text, and -3 gives the update text. Any unlisted
	 * status gives an empty string.
	 */
	private String statusText(OfflineCity city) {
		switch (city.status) {
		case -1:
			return mTxLoadfail;
		case 0:
			return city.completeCode + "%";
		case 1:
			return mTxUnzip;
		case 2:
			return mTxQueue;
		case 3:
			return mTxLoaddown;
		case 4:
			return mTxInstall;
		case 5:
			return mTxStop;
		case 6:
			return mTxWait;
		case -2:
			return mTxLoaddown;
		case -3:
			return mTxUpdate;
		default:
			return "";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreeTextHolder holder;
		// A new row is inflated and its three TextViews are cached in a holder only when none is
		// recycled. A recycled row reuses its stored holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.offline_download_items, parent, false);
			holder = new ThreeTextHolder();
			holder.name = (TextView) convertView.findViewById(R.id.loadname_suning);
			holder.size = (TextView) convertView.findViewById(R.id.provincesize_suning);
			holder.status = (TextView) convertView.findViewById(R.id.downloadstatus);
			convertView.setTag(holder);
		} else {
			holder = (ThreeTextHolder) convertView.getTag();
		}
		OfflineCity city = cities.get(position);
		holder.name.setText(city.cityName);
		holder.size.setText(SizeFormatter.formatSize((int) city.size));
		holder.status.setText(statusText(city));
		return convertView;
	}
}
