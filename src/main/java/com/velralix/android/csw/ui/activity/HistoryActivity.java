/*
 * Shows a baby's location track for one day on an AMap map and plays it back. onCreate builds the
 * views and map, binds clicks, then initData creates the marker helper and HistoryTrackPlayer on
 * that map and queries today's history. Each query clears the map and passes a BusinessManager
 * request, together with a non-cancelable loading dialog, to ResultHandler; a HistoryDataHandler
 * bound to this activity receives the data. reloadHistory asks for the next part of the same
 * history. Playback is toggled by start, and the player's end arrives through onFinish, which is
 * moved onto the UI thread.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.LoacteHisRec;
import com.velralix.android.csw.comm.types.LocateRecord;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.HistoryTrackPlayer;
import com.velralix.android.csw.others.utils.LocateListener;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.MapLocateHelper;
import com.velralix.android.csw.others.utils.MapUtil;
import com.velralix.android.csw.others.utils.OnFinishListener;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TimeUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.config.MapConfig;
import com.velralix.android.csw.ui.dialog.DatePickerDialog;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class HistoryActivity extends BaseActivity implements View.OnClickListener,OnFinishListener {
	
	/******************************* Fields ********************************/
	private String logTag = AppConfig.TAG_PREFIX + HistoryActivity.class.getSimpleName();
	LoacteHisRec historyRecord;
	/**
	 * Replaced with a new empty list on every queryHistory call, so a new query never adds to the
	 * previous day's points.
	 */
	List<LocateRecord> records;
	/*
	 * for UI
	 */
	Dialog loadingDialog;
	private LinearLayout backLayout,rangeLayout;
    private LocateListener overlay;
	private MapView mapView;
	private AMap map;
	private UiSettings uiSettings;
	private Button queryButton,zoomInButton,zoomOutButton,mapTypeButton;
	private TextView dateView;
	private SeekBar progressBar;
	CheckBox playCheckBox;
	/*
	 * for history player
	 */
	Context context;
	/**
	 * Created once in initData against the same map, seek bar and overlay; onDestroy and start
	 * assume it is not null.
	 */
	HistoryTrackPlayer player;
	/**
	 * Date text shown in dateView; callers set it before queryHistory, which only displays it.
	 */
	String selectedDate;
	
	/********************************** Methods ************************************/
	private void initViews(Bundle savedInstanceState) {
		backLayout = (LinearLayout) findViewById(R.id.back);
		queryButton = (Button) findViewById(R.id.his_query_button);
		mapView = (MapView) findViewById(R.id.his_map_view);
        // The MapView must receive onCreate with the saved state before getMap is used; the
        // lifecycle forwards further down complete this pairing.
        mapView.onCreate(savedInstanceState);
        MapUtil.hideZoomControls(mapView);
        if(map == null) {
        	map = mapView.getMap();
        }
        uiSettings =  map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        map.moveCamera(CameraUpdateFactory.zoomTo(MapConfig.defaultZoom));
        // Reads the compass flag back right after setting it and turns it on again if the map
        // reports it off.
        boolean isCompassEnabled = map.getUiSettings().isCompassEnabled();
        if(!isCompassEnabled){
            // make sure the compass is shown
            map.getUiSettings().setCompassEnabled(!isCompassEnabled);
        }
        rangeLayout = (LinearLayout)findViewById(R.id.layout_date_picker);
        zoomInButton = (Button)findViewById(R.id.btn_zoom_in);
        zoomOutButton = (Button)findViewById(R.id.btn_zoom_out);
        playCheckBox = (CheckBox)findViewById(R.id.btn_play);
        mapTypeButton = (Button)findViewById(R.id.map_type_button);
        dateView = (TextView)findViewById(R.id.date_view);
        progressBar = (SeekBar)findViewById(R.id.play_progress_bar);
	}
	
	// enables or disables the playback controls
	void setControlsEnabled(boolean isEnabled) {
		playCheckBox.setEnabled(isEnabled);
		progressBar.setEnabled(isEnabled);
	}
	
	private void isCurrentActivity() {
	}

	private void bindListeners() {
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		mapTypeButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		rangeLayout.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		// The helper and player share this map, and the player also gets the seek bar and this
		// activity twice, once as its finish listener, so map and progressBar must already exist
		// from initViews.
		overlay = new MapLocateHelper(this, map);
		player = new HistoryTrackPlayer(map, progressBar, this, this, overlay);
		selectedDate = currentDateText();
		dateView.setText(selectedDate);
		if(MapConfig.defaultLatLng != null){
			map.moveCamera(CameraUpdateFactory.changeLatLng(MapConfig.defaultLatLng));
		}
		MapUtil.hideZoomControls(mapView);
		// Loads today's track for the selected baby at startup, matching the date just written to
		// dateView.
		queryHistory(BusinessManager.getSelectedBabyId(), TimeUtils.now());
	}
	// loads the track of the given baby for the given date, unless a playback is running
	void queryHistory(long babyId, Date date) {
		// A date change during playback is refused with a toast and nothing is cleared, so the
		// running track stays intact.
		if (player != null&&player.isPlaying()) {
			TipUtil.showToast(this, getString(R.string.cant_change_whenplay),2);
			return;
		}
		dateView.setText(selectedDate);
		progressBar.setProgress(0);
		LogUtils.error(logTag, "date:"+date);
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		// Clears markers and lines from the previous query before the new data arrives.
		map.clear();
		records = new ArrayList<LocateRecord>();
		// The dialog is passed along so ResultHandler can handle it together with the request
		// result; the track data goes to a HistoryDataHandler bound to this activity.
		ResultHandler.handleResult(this, context, loadingDialog,BusinessManager.queryHistoryByDate(new HistoryDataHandler(this), babyId, date));
	}
	// today's date as year-month-day
	private String currentDateText() {
		Calendar currentDate = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; fields are not zero-padded, so month index 2
		// and day 5 end in "-3-5".
		return currentDate.get(Calendar.YEAR) + "-" + (currentDate.get(Calendar.MONTH) + 1) + "-" + currentDate.get(Calendar.DAY_OF_MONTH);
	}
	// requests the next part of the history
	final void reloadHistory() {
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		// Unlike queryHistory it neither clears the map nor resets records, so what is already
		// loaded is kept while the next part is fetched.
		ResultHandler.handleResult(this, context, loadingDialog,BusinessManager.continueLocateHistory(new HistoryDataHandler(this)));
	}
	private void showDatePicker() {
		DatePickerDialog dateDialog = new DatePickerDialog(this, R.string.history_date_title, null);
		dateDialog.show();
		// The result listener is attached after show; HistoryDateCallback receives the chosen
		// date.
		dateDialog.setResultListener(new HistoryDateCallback(this));
	}
	
	/*********************************** OnFinishListeners ****************************************/
	@Override
	public void onFinish() {
		// The player's finish callback is forwarded to the UI thread, where HistoryUncheckTask
		// updates the widgets.
		runOnUiThread(new HistoryUncheckTask(this));
	}
	
	/*********************************** OnClickListeners ****************************************/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// ClickThrottle guards back, query and the date picker against repeated taps; zoom and
			// map type react to every tap.
			if(!ClickThrottle.isThrottled()){
				finish();
			}
			break;
		case R.id.btn_zoom_in:
			MapUtil.zoomIn(map);
			break;
		case R.id.btn_zoom_out:
			MapUtil.zoomOut(map);
			break;
		case R.id.map_type_button:
			// Any type other than normal switches to normal, so repeated taps alternate between
			// normal and satellite.
			if(map.getMapType() == AMap.MAP_TYPE_NORMAL){
				map.setMapType(AMap.MAP_TYPE_SATELLITE);
			}else{
				map.setMapType(AMap.MAP_TYPE_NORMAL);
			}
			break;
		case R.id.his_query_button:
			if(!ClickThrottle.isThrottled()){
				// Resets the date text to today before querying, since queryHistory displays
				// selectedDate.
				selectedDate = currentDateText();
				queryHistory(BusinessManager.getSelectedBabyId(), TimeUtils.now());
			}
			break;
		case R.id.layout_date_picker:
			if(!ClickThrottle.isThrottled()){
				showDatePicker();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		// The cache directory is assigned, only when a path is available, before initViews gets
		// the map from the MapView.
		if (MapUtil.getMapCachePath(this) != null) {
			MapsInitializer.sdcardDir = MapUtil.getMapCachePath(this);
		}
		context = this;
		isCurrentActivity();
		// initViews must run first: bindListeners and initData use the views and map it sets up.
		initViews(savedInstanceState);
		bindListeners();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the stored history in BusinessManager and stops a running playback before the
		// MapView is destroyed.
		BusinessManager.clearLocateHistory();
		if(player.isPlaying()){
			player.stop();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; toggles playback and keeps the check box in
	 * step, using reset rather than stop to end it.
	 */
	public void start(View view) {
		if (player.isPlaying()) {
			player.reset();
			playCheckBox.setChecked(false);
		} else {
			player.play();
			playCheckBox.setChecked(true);
		}
	}
}
