/*
 * Lists offline map cities with each one's name, formatted size and a download status line. The
 * status text strings are read from resources once, when the adapter is built. Each row's integer
 * status selects one of those strings, or a percentage. update swaps in a new list and redraws.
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

public class OfflineSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<OfflineCity> updateElements;
	
	private String mTxUpdate;
	private String mTxInstall;
	private String mTxLoadfail;
	private String mTxDepression;
	private String mTxLoaddown;
	private String mTxStop;
	private String mTxWait;
	private String mTxQueue;
	
	public OfflineSearchAdapter(Context context,ArrayList<OfflineCity> updateElements){
		// The status strings are loaded once here, so getView only chooses among them.
		getRes(context);
		this.updateElements = updateElements;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private void getRes(Context ctx)
	{
		Resources rs = ctx.getResources();
		mTxUpdate = rs.getString(R.string.map_update);
		mTxInstall = rs.getString(R.string.map_install);
		mTxQueue = rs.getString(R.string.map_queue);
		mTxLoadfail = rs.getString(R.string.map_loadfail);
		mTxDepression = rs.getString(R.string.map_unzip);
		mTxLoaddown = rs.getString(R.string.map_loaddown);
		mTxStop = rs.getString(R.string.map_stop);
		mTxWait = rs.getString(R.string.map_wait);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView would fail on it.
		return updateElements==null?0:updateElements.size();
	}

	@Override
	public Object getItem(int position) {
		return updateElements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfflineCityViewHolder holder = null;
		if (convertView == null) {
			holder = new OfflineCityViewHolder();
			convertView = inflater.inflate(R.layout.offline_download_items, parent,false);

			holder.nameView = (TextView) convertView.findViewById(R.id.loadname_suning);
			holder.sizeView = (TextView) convertView.findViewById(R.id.provincesize_suning);
			holder.statusView = (TextView) convertView.findViewById(R.id.downloadstatus);
			convertView.setTag(holder);
		} else {
			holder = (OfflineCityViewHolder) convertView.getTag();
		}

		OfflineCity city = updateElements.get(position);
		if(city!=null){
			// Status 0 shows completeCode with a percent sign, for example 42 becomes "42%". The
			// other listed codes each select one preloaded string.
			switch(city.status){
			case -1:
				holder.statusView.setText(mTxLoadfail);
				break;
			case 0:
				holder.statusView.setText(city.completeCode + "%");
				break;
			case 1:
				holder.statusView.setText(mTxDepression);
				break;
			case 2:
				holder.statusView.setText(mTxQueue);
				break;
			case 3:
				holder.statusView.setText(mTxLoaddown);
				break;
			case 4:
				holder.statusView.setText(mTxInstall);
				break;
			case 5:
				holder.statusView.setText(mTxStop);
				break;
			case 6:
				holder.statusView.setText(mTxWait);
				break;
			// Codes -2 and 3 both show the map_loaddown string.
			case -2:
				holder.statusView.setText(mTxLoaddown);
				break;
			case -3:
				holder.statusView.setText(mTxUpdate);
				break;
			// An unlisted code leaves the status text unchanged, so a recycled row keeps whatever
			// status it showed before.
			default:
				break;
			}
			// The size is truncated to int before formatting. A null city skips all three fields,
			// leaving the recycled row's content.
			holder.sizeView.setText(SizeFormatter.formatSize((int)city.size));
			holder.nameView.setText(city.cityName);
		}
		
		return convertView;
	}

	public void update(ArrayList<OfflineCity> arrayList) {
		updateElements = arrayList;
		notifyDataSetChanged();
	}
}
