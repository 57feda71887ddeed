/*
 * Lists the offline-map cities that are downloading or downloaded, copying both lists from
 * OfflineMapManager into one local list and drawing each entry with an OfflineCityPanel. The local
 * list is a snapshot, so new progress or states show only after notifyDataChange reloads it.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.ArrayList;

/**
 * 离线地图中下载中和已下载的城市，每行一个OfflineCityPanel
 */
public class OfflineDownloadedAdapter extends BaseAdapter {

	private Context context;
	private OfflineMapManager offlineMapManager;
	private ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();

	public OfflineDownloadedAdapter(Context context, OfflineMapManager offlineMapManager) {
		this.context = context;
		this.offlineMapManager = offlineMapManager;
		loadCities();
	}

	// 下载中的城市在前，已下载的城市在后
	private void loadCities() {
		// Cleared first so a reload does not append the same cities again.
		cities.clear();
		// Without a manager the list stays empty and no rows are shown.
		if (offlineMapManager != null) {
			cities.addAll(offlineMapManager.getDownloadingCityList());
			cities.addAll(offlineMapManager.getDownloadOfflineMapCityList());
		}
	}

	/**
	 * 重新读取城市列表并刷新
	 */
	public void notifyDataChange() {
		loadCities();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id moves with the row when the lists are reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadedCityHolder holder;
		if (convertView == null) {
			// A panel is built once per new row and kept in the holder; a recycled row reuses its
			// panel and setOfflineCity rebinds it to the city at this position.
			holder = new DownloadedCityHolder(this);
			OfflineCityPanel panel = new OfflineCityPanel(context, offlineMapManager);
			convertView = panel.getView();
			holder.cityView = panel;
			convertView.setTag(holder);
		} else {
			holder = (DownloadedCityHolder) convertView.getTag();
		}
		holder.cityView.setOfflineCity(cities.get(position));
		return convertView;
	}
}
