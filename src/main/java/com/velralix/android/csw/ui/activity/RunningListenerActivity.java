/*
 * Follows a run in progress on a map. onCreate prepares the map and the end dialog, sends the
 * first current-race query and attaches listeners; each reply reaches updateRace through
 * refreshHandler. updateRace refreshes distance, time and pace, appends new points to locatePoints
 * and redraws the whole route. While race.flag is 0 or 1 it adds race.curPoints to pointsTotal and
 * schedules refreshTask after race.frequency seconds; flag 2 opens the run-ended dialog instead.
 * pointsTotal is sent with every query, and onDestroy removes any pending refreshTask.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.CurrentRace;
import com.velralix.android.csw.comm.types.RunLocateParam;
import com.velralix.android.csw.others.utils.MapUtil;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TimeFormatter;
import com.velralix.android.csw.ui.dialog.RunEndedDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示运动时的位置信息
 */
public class RunningListenerActivity extends BaseActivity {
    AMap map;

    private UiSettings uiSettings;
    private MapView mapView;
    @ViewInject(R.id.running_distance)
    private TextView distanceText;
    @ViewInject(R.id.running_time)
    private TextView timeText;
    @ViewInject(R.id.running_listener_pace)
    private TextView paceText;

    @ViewInject(R.id.running_mapType)
    private Button actionButton;
    /**
     * 当期运动点坐标列表
     */
    private List<RunLocateParam> locatePoints = new ArrayList<RunLocateParam>();

    /**
     * 当前运动点数
     */
    short pointsTotal;

    long lastUpdateTime;

    /**
     * 结束运动对话框
     */
    private RunEndedDialog runEndedDialog;

    /**
     * Polling task that updateRace posts on refreshHandler and that onDestroy removes.
     */
    Runnable refreshTask = new RunningListenerPollTask(this);
    Handler refreshHandler = new RunningListenerHandler(this);

    private void initMap(Bundle savedInstanceState) {

        // The dialog is built here so that initListeners, which runs later in onCreate, can attach
        // its listener.
        runEndedDialog = new RunEndedDialog(RunningListenerActivity.this);
        runEndedDialog.setCancelable(false);

        mapView = (MapView) findViewById(R.id.running_listener_map);
        // 加载高德地图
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
        MapUtil.moveToDefaultLocation(map);
    }

    /**
     * 根据运动的不同状态,更新界面
     */
    void updateRace(CurrentRace race) {
        if (race == null) {
            return;
        }
        // 更新数据
        distanceText.setText(TimeFormatter.formatSpeed(race.curMiles, 2));
        timeText.setText(TimeFormatter.formatDuration(race.time));
        // With zero distance a fixed 00'00" is shown instead of calling formatPace.
        if (race.curMiles == 0) {
            paceText.setText("00'00\"");
        } else {
            paceText.setText(TimeFormatter.formatPace(race.curMiles, race.time));
        }

        if (race.points != null && race.points.size() > 0) {
            // Points accumulate across polls, so drawRoute always receives the full route so far.
            locatePoints.addAll(race.points);
        }
        MapUtil.drawRoute(map,this,locatePoints,race.flag);

        //根据各种状态,继续拉取数据或显示结束对话框
        switch (race.flag) {
            case 0:
            case 1:// 累加点数并定时拉取下一次数据
                pointsTotal += race.curPoints;
                // frequency is in seconds: a frequency of 5 posts the next poll after 5000 ms.
                refreshHandler.postDelayed(refreshTask, race.frequency * 1000);
                break;
            case 2:
                showRunEndedDialog();
                break;
            // Any other flag ends polling without showing the dialog.
            default:
                break;
        }
    }

    /**
     * 显示结束运动对话框
     */
    final void showRunEndedDialog() {
        runEndedDialog.show();
    }

    /**
     * 发送请求,结果由refreshHandler处理
     */
    private void queryCurrentRace() {
        // Each query sends cursor 0L and the number of points counted so far in pointsTotal.
        ResultHandler.handleResult(this, this, null,BusinessManager.queryCurrentRace(refreshHandler, BusinessManager
                .getSelectedBabyId(), 0L, pointsTotal));
    }

    private void initListeners() {
        runEndedDialog.setListener(new RunningListenerResultCallback(this));
        actionButton.setOnClickListener(new RunningListenerMapTypeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_listener);
        ViewUtils.inject(this);

        // initMap must run before queryCurrentRace and initListeners, since it creates map and
        // runEndedDialog.
        initMap(savedInstanceState);

        queryCurrentRace();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Removing the pending task stops polling once the activity is gone.
        if (refreshHandler != null && refreshTask != null) {
            refreshHandler.removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView receives the activity lifecycle calls, as the map SDK requires.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
            // Scale controls are turned on again on every resume.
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

    @OnClick(R.id.btn_history_back)
    public void back(View v) {
        finish();
    }


}
