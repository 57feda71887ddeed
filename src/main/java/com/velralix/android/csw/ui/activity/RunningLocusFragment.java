/*
 * Shows one finished run: its figures in text views and its track on a map. Buttons toggle
 * markers, redraw the line and switch the map type. The run comes from the "running_history"
 * argument when the view is first built, or later through setHistory, which also draws the track.
 * takeScreenshot asks the map for a screenshot; onMapScreenShot(Bitmap, int) merges it with a
 * capture of rootView, saves the result and uploads it with a RunningLocusCallback. On failure it
 * closes the loading dialog and passes null to the stored StringPairListener. The inflated
 * rootView is kept and reused across onCreateView calls.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Marker;
import com.lidroid.xutils.ViewUtils;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.MapUtil;
import com.velralix.android.csw.others.utils.TimeFormatter;
import com.velralix.android.csw.others.utils.TimeUtils;
import com.velralix.android.csw.ui.callback.StringPairListener;
import com.velralix.android.csw.ui.config.MapConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

import java.util.List;

/**
 * 显示运行轨迹
 */
public class RunningLocusFragment extends Fragment implements View.OnClickListener, AMap.OnMapScreenShotListener {
    private TextView distanceText;
    private TextView timeText;
    private TextView paceText;
    private TextView calorieText;
    private TextView dateText;
    private Button pointButton;
    private Button lineButton;
    private Button mapTypeButton;
    /**
     * 设置界面UI
     */
    private UiSettings uiSettings;
    /**
     * 地图view
     */
    private MapView mapView;
    /**
     * 地图
     */
    private AMap map;
    /**
     * 标记列表
     */
    private List<Marker> markers;
    /**
     * 分享回调函数
     */
    StringPairListener callback;
    Dialog loadingDialog;
    /**
     * 当前运动数据
     */
    private RunningHistory history;
    private View rootView;

    public static RunningLocusFragment newInstance() {
        return new RunningLocusFragment();
    }

    private void initViews(View view, Bundle savedInstanceState) {
        distanceText = (TextView) view.findViewById(R.id.running_distance);
        timeText = (TextView) view.findViewById(R.id.running_time);
        paceText = (TextView) view.findViewById(R.id.running_listener_pace);
        calorieText = (TextView) view.findViewById(R.id.running_history_kal);
        dateText = (TextView) view.findViewById(R.id.running_info_tv_date);
        // 公里点总数
        pointButton = (Button) view.findViewById(R.id.running_btn_point);
        // 显示线段
        lineButton = (Button) view.findViewById(R.id.running_btn_line);
        // 改变地图模式
        mapTypeButton = (Button) view.findViewById(R.id.running_mapType);
        // Created once per inflated view and reused by every screenshot request.
        loadingDialog = LoadingDialogs.createLoadingDialog(getActivity());

        // 加载地图的具体设置
        mapView = (MapView) view.findViewById(R.id.running_listener_map);
        mapView.onCreate(savedInstanceState);
        // The map is fetched only once; later calls reuse it.
        if (map == null) {
            map = mapView.getMap();
        }
        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);// 设置不显示缩放按钮
        uiSettings.setScaleControlsEnabled(true);// 设置显示比例尺
        uiSettings.setCompassEnabled(false);
        MapUtil.hideZoomControls(mapView);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(MapConfig.defaultLatLng, MapConfig.defaultZoom));
    }

    /**
     * load map show drawTrack
     */
    private void drawTrack(boolean showMark) {
        // 根据线段所有点的坐标进行地图跟踪
        if (history != null) {
            markers = MapUtil.drawHistoryRoute(map, getActivity(), history, showMark);
        }
    }

    private void bindClicks() {
        pointButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);
        mapTypeButton.setOnClickListener(this);
    }

    private void loadArguments() {
        // Requires an arguments bundle before the view is created. A missing "running_history"
        // entry leaves history null, and the text views keep their layout values. Only text is
        // filled here; the track is drawn by setHistory or the buttons.
        history = getArguments().getParcelable("running_history");
        if (history != null) {
            showHistory();
        }
    }

    private void showHistory() {
        // 更新数据
        distanceText.setText(TimeFormatter.formatSpeed(history.distance, 2));
        timeText.setText(TimeFormatter.formatDuration(history.runTime));
        // With zero distance a fixed 00'00" is shown instead of calling formatPace.
        if (history.distance == 0) {
            paceText.setText("00'00\"");
        } else {
            paceText.setText(TimeFormatter.formatPace(history.distance, history.runTime));
        }
        calorieText.setText(history.calory + "");
        dateText.setText(TimeUtils.formatDateTime(history.date));
    }

    /**
     * 更新当前历史
     */
    public void setHistory(RunningHistory history) {
        this.history = history;
        // Passing null clears the field but leaves the current figures and track on screen.
        if (history != null) {
            drawTrack(false);
            showHistory();
        }
    }

    /**
     * 生成当前运动轨迹图
     */
    public void takeScreenshot(StringPairListener callback) {
        loadingDialog.show();
        // The callback is stored because the screenshot result arrives later in onMapScreenShot.
        this.callback = callback;
        if (map != null) {
            map.getMapScreenShot(this);
        } else {
            loadingDialog.cancel();
            callback.onValue(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == pointButton) {
            // When markers exist, the track is redrawn without them and markers is cleared.
            // Otherwise it is redrawn with markers.
            if (markers != null) {
                drawTrack(false);
                markers = null;
            } else {
                drawTrack(true);
            }
        } else if (v == lineButton) {
            drawTrack(false);
        } else if (v == mapTypeButton) {
            // Any type other than normal, not only satellite, switches back to normal.
            if (map.getMapType() == AMap.MAP_TYPE_NORMAL) {
                map.setMapType(AMap.MAP_TYPE_SATELLITE);
            } else {
                map.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // View setup, argument loading and click binding run only on the first inflation. On later
        // calls the cached rootView is detached from its old parent so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_running_history, container, false);
            ViewUtils.inject(rootView);
            initViews(rootView, savedInstanceState);
            loadArguments();

            bindClicks();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * No-op; the two-argument variant below does the work.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    /**
     * 分享运行轨迹
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        Bitmap mapView = BitmapUtils.captureView(rootView);
        // The capture of the whole root view and the map screenshot are merged into one bitmap
        // before saving.
        Bitmap shot = BitmapUtils.mergeBitmaps(mapView, bitmap);
        String path = BitmapUtils.saveBitmap(shot);
        rootView.setDrawingCacheEnabled(false);

        // Uploading needs both a saved file path and a history to supply the id. Otherwise the
        // failure is logged, the dialog is closed and the caller gets null.
        if (path != null && history != null) {
            // 上传轨迹截图
            BusinessManager.uploadPhoto(new RunningLocusCallback(this, path), history.id, path, (byte)0);
        } else {
            LogUtils.error("分享失败", "图片不存在");
            loadingDialog.cancel();

            callback.onValue(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            // Scale controls are turned on again on every resume, after the MapView resumes.
            mapView.onResume();
            uiSettings.setScaleControlsEnabled(true);
        }
    }
}
