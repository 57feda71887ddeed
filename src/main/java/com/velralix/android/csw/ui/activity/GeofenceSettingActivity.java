/*
 * Lets the user create or edit a geofence polygon on an AMap map and save it through
 * BusinessManager. onCreate runs initViews, readGeofenceId, initListeners and loadGeofence in that
 * order; a nonzero "Geofence_ID" extra selects edit mode and fills the name and notice checkboxes
 * from the stored EFArea. Draw mode lays a FreehandDrawView over the map, and when the user
 * finishes, the drawn screen points become LatLngs in latLngs and are drawn as a polygon.
 * buildArea joins latLngs, the name field and the inNotice/outNotice flags into a fresh EFArea.
 * Both saving (add or update) and leaving use it; leaving compares it against the area list
 * captured at load to decide whether to ask before discarding.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.comm.types.EFAreaList;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.InputLimiter;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.MapUtil;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.config.MapConfig;
import com.velralix.android.csw.ui.dialog.InputDialog;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.ui.selfview.drawing.FreehandDrawView;
import com.velralix.android.csw.ui.selfview.drawing.MapAreaDrawer;

import java.util.ArrayList;

/**
 * 地理围栏设定
 * 
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class GeofenceSettingActivity extends BaseActivity implements View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener {

	private UiSettings uiSettings; /* 地图控件属性设置 */
	private MapView mapView; /* 地图控件 */
	AMap aMap;
	private Button mapTypeButton, clearButton;/* 地图类型选择,清除地图 */
	private Button zoomInButton;/* +按钮 */
	private Button zoomOutButton;/* -按钮 */
	private Button drawButton;/* 开始画图按钮 */
	private RelativeLayout mapContainer;/* 画笔画图层容器 */
	private LinearLayout bottomLayout, backLayout;/* 底部保存层，回退 */
	private LinearLayout doneLayout, drawHintLayout, undoLayout;/* 完成画图，画图提示，撤销画图 */
	private LinearLayout infoLayout, toolbarLayout;/* 提示输入选择层，工具栏 */
	private FreehandDrawView drawView;
	// Notice flags read by buildArea; loadGeofence sets them to match the checkbox states it
	// applies.
	boolean inNotice = false;/* 进入通知 */
	boolean outNotice = false;/* 出区域 */
	private CheckBox inCheckBox, outCheckBox;/* 进入、离开区域设定 */
	// Zero means no stored area is being edited; readGeofenceId copies a nonzero intent extra
	// here.
	private long geofenceId = 0;/* 地理围栏ID */
	EFArea geofenceArea;/* 电子围栏 */
	private EditText nameEdit;
	private TextView hintView;
	private ViewGroup editParent;
	// Screen points of the last accepted drawing, which always has more than two points; saveArea
	// checks it when no stored area exists for geofenceId.
	private ArrayList<Point> drawnPoints;
	// Chooses add versus update in saveArea and the comparison branch in isAreaChanged.
	private boolean isNewArea; /* 是否新的电子围栏 */

	private void initViews(Bundle bundle) {
		hintView = (TextView) findViewById(R.id.hint_view);
		mapView = (MapView) findViewById(R.id.mapview);
		// The saved state must reach mapView.onCreate before getMap is called; aMap is fetched
		// only when still null.
		mapView.onCreate(bundle);
		if (aMap == null) {
			aMap = mapView.getMap();
		}

		uiSettings = aMap.getUiSettings(); /* 获取地图控件属性类的对象 */
		uiSettings.setZoomControlsEnabled(false); /* 设置是否显示缩放按钮（默认显示） */
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setCompassEnabled(true);
		MapUtil.hideZoomControls(mapView);

		boolean foucs = aMap.getUiSettings().isCompassEnabled();
		if (!foucs) {
			aMap.getUiSettings().setCompassEnabled(!foucs);
		}

		mapTypeButton = (Button) findViewById(R.id.map_type_button);
		clearButton = (Button) findViewById(R.id.clear_button);
		zoomInButton = (Button) findViewById(R.id.zoom_in_button);
		zoomOutButton = (Button) findViewById(R.id.zoom_out_button);
		drawButton = (Button) findViewById(R.id.draw_button);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		mapContainer = (RelativeLayout) findViewById(R.id.map_container);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		undoLayout = (LinearLayout) findViewById(R.id.undo_layout);
		doneLayout = (LinearLayout) findViewById(R.id.done_layout);
		drawHintLayout = (LinearLayout) findViewById(R.id.draw_hint_layout);
		toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
		inCheckBox = (CheckBox) findViewById(R.id.in_schecked_tv);
		outCheckBox = (CheckBox) findViewById(R.id.out_schecked_tv);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_save);
		nameEdit = (EditText) findViewById(R.id.edit_geo_name);
		// Parent of the hint view, passed to InputLimiter along with the name field.
		editParent = (ViewGroup) hintView.getParent();
	}

	/** 绘制围栏 */
	private void drawFence(AMap aMap, ArrayList<Point> pList) {
		// Does nothing for a null map or a null or empty point list, so no empty polygon is drawn.
		if (pList != null && pList.size() != 0 && aMap != null) {
			MapAreaDrawer drawer = new MapAreaDrawer(getApplicationContext());
			drawer.drawPolygon(aMap, pList);
		}
	}

	/** 计算当前位置和围栏的关系 */
	private void updateInFlag(EFArea area) {
		// Sets inFlag to 1 when the watch's last known position lies inside the area and 2 when
		// outside; with no state copy, inFlag keeps whatever EFArea gave it.
		WatchState state = BusinessManager.getWatchStateCopy(area.babyID);
		if (state != null) {
			if (area.checkInArea(state.getLatitude(), state.getLongitude())) {
				area.inFlag = 1;
			} else
				area.inFlag = 2;
		}

	}

	/** 绘制完围栏时 */
	private void onPointsDrawn(ArrayList<Point> points) {
		if (points != null) {
			// Two or fewer points cannot enclose an area, so only the normal controls come back
			// and the overlay is removed; drawnPoints and latLngs keep the previous drawing.
			if (points.size() <= 2) {
				infoLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				toolbarLayout.setVisibility(View.VISIBLE);
				drawHintLayout.setVisibility(View.GONE);
				drawButton.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.VISIBLE);
				mapContainer.removeAllViews();
			} else {
				drawnPoints = points;
				infoLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				toolbarLayout.setVisibility(View.VISIBLE);
				drawHintLayout.setVisibility(View.GONE);
				drawButton.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.VISIBLE);
				mapContainer.removeAllViews();
				// Clears the earlier polygon first so only the new shape shows; latLngs is
				// replaced, and buildArea reads it later, e.g. three taps give a triangle of three
				// LatLngs.
				aMap.clear();
				latLngs = new MapAreaDrawer(this).toLatLngList(aMap, points);
				drawFence(aMap, points);

			}
		}
	}

	/**
	 * true即表示电子围栏改变了，否则未改变
	 */
	private boolean isAreaChanged(EFArea area, EFAreaList areaList, boolean isNewArea) {
		if (areaList == null) {
			// With no stored list, an area counts as unchanged only if its name is blank, its
			// notice code is 3 and it has no points.
			if (StringUtils.isBlank(area.name) && area.getNotice() == 3 && area.getCount() <= 0) {
				return false;
			} else {
				return true;
			}
		} else {
			if (isNewArea) {
				if (StringUtils.isBlank(area.name) && area.getNotice() == 3 && area.getCount() <= 0) {
					return false;
				} else {
					return true;
				}
			}

			else {

				/* 原电子围栏不存在 */
				int index = areaList.getEFAreaIndex(area.ID);
				// When the edited ID is not in the list, the area is reported as unchanged, so
				// back leaves without a prompt.
				if (index == -1) {
					return false;
				}

				EFArea orgArea = areaList.list[index];
				if (orgArea == null) {
					return false;
				}
				// An edited area is unchanged only when name, notice code and equalsArea all
				// match; any mismatch falls through to return true.
				if (orgArea.name.equals(area.name) && orgArea.getNotice() == area.getNotice()) {
					if (orgArea.equalsArea(area)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 计算手机屏幕水平中心和垂直中线的长度值，单位m；返回长度值从左到右从上到下
	 */
	int[] calcScreenDistances(Context ctx, AMap aMap) {
		// Returns the ground length in metres of the horizontal centre line across the full screen
		// width, then of the vertical centre line between the bottom of the hint and info layouts
		// and the top of the toolbar. Before layout those view heights are 0. Lengths are
		// truncated, e.g. 1234.9 m becomes 1234.
		int screenWidth = BusinessManager.getScreenWidth();
		int screenHeight = BusinessManager.getScreenHeight();
		int[] distances = new int[2];
		MapAreaDrawer calculator = new MapAreaDrawer(ctx);
		/* 从(0,screenHeight/2)、(screenWidth,screenHeight/2)外面点转化为地理坐标 */
		LatLng horizontalStart = calculator.toLatLng(aMap, new Point(0, screenHeight / 2));
		LatLng horizontalEnd = calculator.toLatLng(aMap, new Point(screenWidth, screenHeight / 2));
		double horizontalLength = AMapUtils.calculateLineDistance(horizontalStart, horizontalEnd);
		/* 垂直中线上，顶部提示层下方与底部工具栏上方的点转化为地理坐标 */
		LatLng verticalStart = calculator.toLatLng(aMap, new Point(screenWidth / 2, hintView.getHeight() + infoLayout.getHeight()));
		LatLng verticalEnd = calculator.toLatLng(aMap, new Point(screenWidth / 2, screenHeight - toolbarLayout.getHeight()));
		double verticalLength = AMapUtils.calculateLineDistance(verticalStart, verticalEnd);
		/* 从Double转为Int */
		distances[0] = (int) (horizontalLength);
		distances[1] = (int) (verticalLength);
		return distances;
	}

	/** 判断是新建还是修改(编辑)电子围栏 */
	private void readGeofenceId() {
		Intent intent = getIntent();
		// Any nonzero long extra means edit mode; otherwise the camera is zoomed to the default
		// level, which needs aMap to exist already.
		if (intent.getLongExtra("Geofence_ID", 0) != 0) {
			geofenceId = intent.getLongExtra("Geofence_ID", 0);
			isNewArea = false;
		} else {
			isNewArea = true;
			aMap.moveCamera(CameraUpdateFactory.zoomTo(MapConfig.defaultZoom));
		}
	}

	/** 加载已有围栏或初始化新围栏 */
	private void loadGeofence() {

		// 修改围栏
		if (geofenceId != 0) {
			// If the ID is not found, geofenceArea stays unset and the form keeps its blank
			// defaults.
			if (BusinessManager.getEFArea(geofenceId) != null) {
				geofenceArea = BusinessManager.getEFArea(geofenceId);

				if (!StringUtils.isBlank(geofenceArea.name.trim())) {
					nameEdit.setText(geofenceArea.name);
				}
				if (geofenceArea.isInNotice()) {
					inCheckBox.setChecked(true);
					inNotice = true;
				} else {
					inCheckBox.setChecked(false);
					inNotice = false;
				}
				if (geofenceArea.isOutNotice()) {
					outCheckBox.setChecked(true);
					outNotice = true;
				} else {
					outCheckBox.setChecked(false);
					outNotice = false;
				}
				// Copies the stored points into latLngs so buildArea and the change check see them
				// without redrawing; message 1 reaches handler after one second.
				if (geofenceArea.getLstLatLng().size() != 0) {
					latLngs = geofenceArea.getLstLatLng();
					MapAreaDrawer drawer = new MapAreaDrawer(this);
					drawer.moveCameraToArea(aMap, geofenceArea);
					// 1秒延迟
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			}

		}// 新建围栏地图定位<电子围栏可选中两项选框
		else {
			// New areas start with both entry and exit notices checked.
			outCheckBox.setChecked(true);
			outNotice = true;
			inCheckBox.setChecked(true);
			inNotice = true;
			geofenceArea = new EFArea();

			if (MapConfig.defaultLatLng != null) {
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(MapConfig.defaultLatLng));
			}
		}

		// move the cursor to end
		nameEdit.setSelection(nameEdit.getText().toString().trim().length());

		/* 获取原电子围栏，为的是检测其中是否有改变 */
		areaList = BusinessManager.getEFAreaList();

	}

	/** 注册控件 */
	private void initListeners() {
		mapTypeButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		drawButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);

		backLayout.setOnClickListener(this);
		doneLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		bottomLayout.setOnClickListener(this);
		undoLayout.setOnClickListener(this);
		// Each checkbox gets its own listener instance bound to this activity.
		inCheckBox.setOnCheckedChangeListener(new GeofenceSettingCheckListener(this));
		outCheckBox.setOnCheckedChangeListener(new GeofenceSettingCheckListener(this));

		// Geocode results arrive in onGeocodeSearched on this activity.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		/* 输入检测 */
		InputLimiter.attachDefaultMode(context, nameEdit, 6, editParent);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.clear_button:
			// The reset task is posted to run after the current click finishes.
			new Handler().post(new GeofenceSettingInitTask(this));
			break;
		// change mapstyle
		case R.id.map_type_button:
			if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			} else {
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			}
			break;
		// zoomIn
		case R.id.zoom_in_button:
			MapUtil.zoomIn(aMap);
			break;
		// zoomOut
		case R.id.zoom_out_button:
			MapUtil.zoomOut(aMap);
			break;

		// goto drawMode
		case R.id.draw_button:
			// ClickThrottle drops rapid repeat taps so draw mode, done, save and undo do not run
			// twice.
			if (!ClickThrottle.isThrottled()) {
				showDrawMode();
			}
			break;
		case R.id.back_layout:
			handleBack();
			break;

		case R.id.done_layout:
			if (!ClickThrottle.isThrottled()) {
				onPointsDrawn(drawView.getPoints());
			}
			break;
		// save the area
		case R.id.layout_save:
			if (!ClickThrottle.isThrottled()) {
				saveArea();
			}
			break;

		case R.id.undo_layout:
			if (!ClickThrottle.isThrottled()) {
				drawView.clearDrawing();
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press goes through handleBack, which decides whether to prompt or finish; the
		// method returns false for all keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}
		return false;
	}

	private EFAreaList areaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geofence_setting);
		// The cache directory is set before initViews creates the map.
		if (MapUtil.getMapCachePath(this) != null) {
			MapsInitializer.sdcardDir = MapUtil.getMapCachePath(this);
		}
		context = this;
		// Order matters: aMap must exist before readGeofenceId moves the camera. Views must be
		// bound before loadGeofence fills them.
		initViews(savedInstanceState);
		readGeofenceId();
		initListeners();
		loadGeofence();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets InputLimiter, then forwards destroy to the map view as its lifecycle requires.
		InputLimiter.reset();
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
			// Scale controls are enabled again each time the map view resumes.
			uiSettings.setScaleControlsEnabled(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
	GeocodeSearch geocodeSearch;
	GeofenceSettingRetryHandler handler = new GeofenceSettingRetryHandler(this);

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Moves to the first returned address at zoom 12; a null or empty result shows a no-result
		// toast instead.
		if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
			GeocodeAddress address = result.getGeocodeAddressList().get(0);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()), 12));
		} else {
			TipUtil.showToast(context, getResources().getString(R.string.no_result), 2);
		}

	}

	Context context;

	/**
	 * 搜索地址对话框
	 */
	final void showSearchDialog() {
		// Address input is handled by GeofenceAddressSearchCallback.
		InputDialog inputDialog = new InputDialog(this, R.string.map_tip, R.string.map_alert, 0, "");
		inputDialog.show();
		inputDialog.setListener(new GeofenceAddressSearchCallback(this));
	}

	/** Activity返回事件 */
	private void handleBack() {
		// If the form differs from the stored state, a dialog of type 5 asks with confirm and
		// cancel callbacks; otherwise it leaves directly.
		if (hasAreaChanged()) {
			StatusDialog dialog = new StatusDialog(this, 5);
			dialog.show();
			dialog.setCallback(new GeofenceSettingConfirmCallback(this));
			dialog.setListener(new GeofenceSettingCancelCallback(this));
		} else
			/* 围栏未改动，直接返回 */
			finishToList();
	}

	/** 判断围栏是否有改动 */
	private boolean hasAreaChanged() {
		// Builds a fresh area from the current input on every call, so unsaved edits count.
		return isAreaChanged(buildArea(), areaList, isNewArea);
	}

	/** 保存围栏，【新建/修改】 */
	final void saveArea() {
		// The name is required. A drawing is required only when no stored area exists for
		// geofenceId, so a loaded area can be saved with its stored points.
		if (StringUtils.isBlank(nameEdit.getText().toString().trim())) {
			TipUtil.showToast(context, getResources().getString(R.string.block_en_fil), 2);
			return;

		}// 判断围栏是否为空
		else if (BusinessManager.getEFArea(geofenceId) == null) {
			if (drawnPoints == null || drawnPoints.size() <= 2) {
				TipUtil.showToast(context, getResources().getString(R.string.fen_is_empty), 2);
				return;
			}
		}
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		progressDialog.show();
		// New areas are added; existing ones are updated, and an update result of 0 or less from
		// handleResult goes straight back to the list.
		if (isNewArea) {
			int result = BusinessManager.addEFArea(new GeofenceSettingMessageHandler(this), buildArea());
			ResultHandler.handleResult(this, context, progressDialog, result);
		} else {
			int result = BusinessManager.updateEFArea(new GeofenceSettingMessageHandler(this), buildArea());
			if (ResultHandler.handleResult(this, context, progressDialog, result) <= 0) {
				finishToList();
			}
		}
	}

	/** 将用户输入的内容封装成EFArea对象 */
	private EFArea buildArea() {
		// Capacity comes from latLngs.size(); with four LatLngs, the loop makes four AddPoint
		// calls and then sets inFlag, which is skipped when there are no points.
		EFArea area = new EFArea(geofenceId, latLngs.size());
		area.babyID = BusinessManager.getSelectedBabyId();
		area.name = nameEdit.getText().toString().trim();
		area.setNotice(inNotice, outNotice);

		if (latLngs != null && latLngs.size() != 0) {
			for (int i = 0; i < latLngs.size(); i++) {
				area.AddPoint(latLngs.get(i).latitude, latLngs.get(i).longitude);
			}
			updateInFlag(area);
			LogUtils.error("setEfData", "inFlag = " + area.inFlag);
		}
		return area;
	}

	Dialog progressDialog;

	/** Activity返回时执行 */
	final void finishToList() {
		// Always finishes; the list activity opens with the selected baby's ID only when that baby
		// has a geofence list.
		if (BusinessManager.getBabyEFListOf(BusinessManager.getSelectedBabyId()) == null) {
			finish();
		} else {
			finish();
			Intent intent = new Intent(context, GeofenceListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("BABY_ID", BusinessManager.getSelectedBabyId());
			context.startActivity(intent);
		}
	}

	/** 手绘模式 */
	private void showDrawMode() {
		// Hides the form and map buttons and overlays a new white FreehandDrawView at alpha 100 of
		// 255, replacing any earlier drawing view.
		infoLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.INVISIBLE);
		toolbarLayout.setVisibility(View.GONE);
		drawHintLayout.setVisibility(View.VISIBLE);

		drawButton.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);

		mapContainer.removeAllViews();
		drawView = new FreehandDrawView(this);
		drawView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
		drawView.getBackground().setAlpha(100);
		mapContainer.addView(drawView);
	}

}
