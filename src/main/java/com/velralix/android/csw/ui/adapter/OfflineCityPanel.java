/*
 * One row of the offline-map download list, for a city or a whole province: name, formatted size
 * and a status line. setOfflineCity fills the row and posts the download state as the message's
 * what and the percent as its obj to MessageHandler, so the status text changes later on the
 * handler's thread. A tap pauses a running download, ignores a finished one and starts any other;
 * a long press opens a list dialog whose listeners get this panel and the city name. State for
 * taps is read from whatever city setOfflineCity last stored.
 */
package com.velralix.android.csw.ui.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.SizeFormatter;

/**
 * 离线地图中一个城市（或整个省）的一行：名称、大小和下载状态。
 * 点击开始、继续或暂停下载；长按已下载的城市可删除或更新，长按下载中的城市可删除。
 */
public class OfflineCityPanel implements View.OnClickListener, View.OnLongClickListener {

	private Context context;
	OfflineMapManager offlineMapManager;
	private OfflineMapCity mapCity;
	// 为true时这一行代表整个省
	private boolean isProvince = false;
	private View view;
	private TextView nameView;
	private TextView sizeView;
	private TextView statusView;
	Dialog dialog;
	/**
	 * Created with the panel, before initViews runs in the constructor.
	 */
	private Handler handler = new MessageHandler(this);

	public OfflineCityPanel(Context context, OfflineMapManager offlineMapManager) {
		this.context = context;
		this.offlineMapManager = offlineMapManager;
		initViews();
	}

	private void initViews() {
		// Inflated with no parent; the list gives the row its layout params when it attaches it.
		view = LayoutInflater.from(context).inflate(R.layout.item_offline_city, null);
		nameView = (TextView) view.findViewById(R.id.offline_city_name);
		sizeView = (TextView) view.findViewById(R.id.offline_city_size);
		statusView = (TextView) view.findViewById(R.id.offline_city_status);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}

	public View getView() {
		return view;
	}

	public void setProvince(boolean isProvince) {
		this.isProvince = isProvince;
	}

	public void setOfflineCity(OfflineMapCity city) {
		// A null city leaves the row as it was, including a recycled row's earlier city.
		if (city != null) {
			mapCity = city;
			nameView.setText(city.getCity());
			sizeView.setText(SizeFormatter.formatSize((int) city.getSize()));
			notifyViewDisplay(city.getState(), city.getcompleteCode());
		}
	}

	// 状态交给MessageHandler显示：what为下载状态，obj为完成百分比
	private void notifyViewDisplay(int status, int completeCode) {
		// obtainMessage boxes completeCode as an Integer in obj; nothing is shown until the
		// handler processes the message.
		Message msg = handler.obtainMessage(status, completeCode);
		handler.sendMessage(msg);
	}

	void onDownloadError() {
		statusView.setText(context.getString(R.string.offlinemap_error));
	}

	void onLoading(int completeCode) {
		// With completeCode 42 this shows the downloading text followed by 42%.
		statusView.setText(context.getString(R.string.offlinemap_download_downloading) + completeCode + "%");
	}

	void onUnzip(int completeCode) {
		statusView.setText(context.getString(R.string.map_unzip) + completeCode + "%");
	}

	void onWaiting(int completeCode) {
		// The percent is ignored while waiting.
		statusView.setText(context.getString(R.string.offlinemap_waiting));
	}

	void onPause(int completeCode) {
		statusView.setText(context.getString(R.string.offlinemap_paused) + completeCode + "%");
	}

	void onSuccess() {
		statusView.setText(context.getString(R.string.offlinemap_success));
	}

	void onCheckUpdates() {
		statusView.setText("");
	}

	void onNewVersion() {
		statusView.setText(context.getString(R.string.map_update));
	}

	private void startDownload() {
		try {
			if (isProvince) {
				// The row's name is passed as the province name when the row stands for a whole
				// province.
				offlineMapManager.downloadByProvinceName(mapCity.getCity());
			} else {
				offlineMapManager.downloadByCityName(mapCity.getCity());
			}
		} catch (AMapException e) {
			// A failed start is only printed; the status text is left unchanged.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// A row tapped before setOfflineCity, or without a manager, does nothing.
		if (mapCity == null || offlineMapManager == null) {
			return;
		}
		switch (mapCity.getState()) {
		case OfflineMapStatus.LOADING:
			// pause() is called on the manager without naming this row's city.
			offlineMapManager.pause();
			break;
		case OfflineMapStatus.SUCCESS:
			break;
		// Waiting, paused, error and any other state lead to a new download request.
		default:
			startDownload();
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (mapCity == null) {
			// Returning false leaves the long press unconsumed when no city is set.
			return false;
		}
		String name = mapCity.getCity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(name);
		switch (mapCity.getState()) {
		case OfflineMapStatus.SUCCESS:
			// A downloaded city gets the action list from offline_city_actions.
			builder.setItems(context.getResources().getStringArray(R.array.offline_city_actions),
					new CityDialogClickListener(this, name));
			break;
		case OfflineMapStatus.LOADING:
		case OfflineMapStatus.WAITING:
		case OfflineMapStatus.PAUSE:
		case OfflineMapStatus.ERROR:
			// Unfinished downloads get only the remove list.
			builder.setItems(context.getResources().getStringArray(R.array.offline_city_remove),
					new RemoveCityClickListener(this, name));
			break;
		default:
			// Other states show no dialog and do not consume the long press.
			return false;
		}
		// Kept in the package-visible field dialog.
		dialog = builder.create();
		dialog.show();
		return true;
	}
}
