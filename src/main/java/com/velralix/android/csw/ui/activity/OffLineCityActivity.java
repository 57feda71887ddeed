/*
 * Offline map screen where the user browses cities grouped by province, searches them by name, and
 * manages downloaded maps. onCreate loads the status strings, finds the views and attaches
 * listeners, then posts LoadCityListTask to mapHandler so the city data loads after onCreate
 * returns. initMapAndCityList registers a receiver for map progress, delete and download-failure
 * broadcasts, points the AMap SDK at MapUtil's cache path, creates a MapView, and chooses the
 * starting page. Download actions go to OfflineMapService through startMapService, carrying the
 * action and the city name and code. ViewFlipper child 0 shows the city list or search results,
 * and child 1 shows the downloaded maps.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.MapUtil;
import com.velralix.android.csw.service.pushservice.OfflineMapService;
import com.velralix.android.csw.ui.adapter.DownloadListAdapter;
import com.velralix.android.csw.ui.adapter.OfflineCityAdapter;
import com.velralix.android.csw.ui.adapter.OfflineSearchAdapter;
import com.velralix.android.csw.ui.dialog.HintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 离线地图
 *
 */
@SuppressLint("HandlerLeak")
public class OffLineCityActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    ExpandableListView cityExpandList;
  //搜索结果列表
    ListView searchResultList;
    private TextView downloadTab, cityTab;
    private TextView helpButton;
    private ImageView clearButton;
    private ListView downloadListView;
  //适配器
    OfflineCityAdapter cityAdapter;
  //列表容器
    ViewGroup listContainer;
  //适配器
    DownloadListAdapter downloadAdapter;
  //所有城市
    ArrayList<OfflineCity> provinceCities = new ArrayList<OfflineCity>();
  //分组
    ArrayList<ArrayList<OfflineCity>> cityGroups = new ArrayList<ArrayList<OfflineCity>>();
  //下载地图
    ArrayList<OfflineCity> downloadedCities = new ArrayList<OfflineCity>();
  //加载所有城市列表任务
    private LoadCityListTask initTask;
    /**
     * onBackPressed checks this dialog, finishing only when it is null or not showing.
     */
    Dialog dialog;
  //输入框
    private EditText searchEdit;
    String noMapText, searchHintText;
  //城市名后缀，定位城市名去掉它后在城市索引中查找
    String citySuffix = "市";
  //搜索结果
    private ArrayList<OfflineCity> searchResults = new ArrayList<OfflineCity>();
    OfflineMapManager offlineMapManager = null;
  //城市索引
    HashMap<String, OfflineCity> cityMap = new HashMap<String, OfflineCity>();
  //下载状态广播接收者
    private DownloadStateReceiver mapUpdateReceiver;
    /**
     * When true, onDestroy ends the whole process with System.exit(0).
     */
    boolean needExit = false;
    private MapView mapView;
    /**
     * The handler is built with this activity and runs the LoadCityListTask posted in onCreate.
     */
    @SuppressLint("HandlerLeak")
    Handler mapHandler = new OffLineCityHandler(this);
  //切换页面
    private ViewFlipper viewFlipper;

    /**
     * 搜索城市
     */
    ArrayList<OfflineCity> searchCity(String name, String code) {
        // The same searchResults list is cleared and returned on every call, so a list returned
        // earlier changes too. Only name is matched, as a substring of each index key, in HashMap
        // order. For example, "an" returns every city whose key contains "an", and an empty name
        // returns all of them.
        searchResults.clear();
        Iterator iterator = cityMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            String key = (String) entry.getKey();
            if (key.contains(name)) {
                OfflineCity city = (OfflineCity) entry.getValue();
                searchResults.add(city);
            }
        }
        return searchResults;
    }
   //加载字符串
    private void loadStrings(Context context) {
        // Status strings are read once from the application context, before any list adapter needs
        // them.
        downloadingText = context.getResources().getString(R.string.download_download);
        downloadedText = context.getResources().getString(R.string.download_downloaded);
        updateText = context.getResources().getString(R.string.download_update);
        pausedText = context.getResources().getString(R.string.download_pause_for_full);
        waitingText = context.getResources().getString(R.string.download_wait);
        failedText = context.getResources().getString(R.string.download_failed);
        queuedText = context.getResources().getString(R.string.download_queue);
        noMapText = context.getResources().getString(R.string.offline_city_search_nomap);
        searchHintText = context.getResources().getString(R.string.offline_city_search_hint);
    }

    String downloadingText;
    String downloadedText;
    String updateText;
    String pausedText;
    String waitingText;
    String failedText;
    String queuedText;

    private void initViews() {
        cityExpandList = (ExpandableListView) findViewById(R.id.city_list);
        // The city list and the search result list share the same empty-state container.
        cityExpandList.setEmptyView(findViewById(R.id.empty_city_container));
        downloadListView = (ListView) findViewById(R.id.exist_list);
        downloadListView.setEmptyView(findViewById(R.id.empty_download_container));
        searchResultList = (ListView) findViewById(R.id.city_search_result);
        searchResultList.setEmptyView(findViewById(R.id.empty_city_container));
        cityTab = (TextView) findViewById(R.id.download_tab_citys);
        helpButton = (TextView) findViewById(R.id.common_tv);
        downloadTab = (TextView) findViewById(R.id.download_tab_downloaded);
        // The downloaded tab starts selected. initMapAndCityList may switch the tab once
        // downloads are known.
        downloadTab.setSelected(true);
        backButton = (Button) findViewById(R.id.common_back2);
        viewFlipper = (ViewFlipper) findViewById(R.id.download_container);
        searchEdit = (EditText) findViewById(R.id.offline_city_search_edit);
        clearButton = (ImageView) findViewById(R.id.city_search_clear);
        listContainer = (ViewGroup) findViewById(R.id.city_list_container);
    }

    private void initListeners() {
    	// tabs
        cityTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        // other controls
        helpButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new OffLineCitySearchWatcher(this));
        cityExpandList.setOnChildClickListener(new OffLineCityChildClickListener(this));
        cityExpandList.setOnGroupClickListener(new OffLineCityGroupClickListener(this));
        downloadListView.setOnItemClickListener(new OffLineCityItemClickListener(this));
        downloadListView.setOnItemLongClickListener(new OffLineCityItemLongClickListener(this));
        searchResultList.setOnItemClickListener(new DownloadItemClickListener(this));
    }
    
    /**
     * 初始化地图和城市列表
     */
    final void initMapAndCityList() {
        /**
         * 注册广播
         */
        registerUpdateReceiver();
      //设置地图缓存目录
        if (MapUtil.getMapCachePath(getApplicationContext()) != null) { // 获取路径
            // The static cache path is set before the MapView below is created, and only when
            // MapUtil returns a non-null path.
            MapsInitializer.sdcardDir = MapUtil.getMapCachePath(getApplicationContext());
        }
        mapView = new MapView(getApplicationContext());
      //市级适配器
        cityAdapter = new OfflineCityAdapter(provinceCities, cityGroups, this);
        cityExpandList.setAdapter(cityAdapter);
      //判断是否有下载列表
        if (downloadedCities != null && downloadedCities.size() > 0) {
            viewFlipper.setDisplayedChild(1);
            cityTab.setSelected(true);
            downloadTab.setSelected(false);
        } else {
            viewFlipper.setDisplayedChild(0);
            cityTab.setSelected(false);
            downloadTab.setSelected(true);
        }
      //刷新列表
        this.refreshList();
    }

  /**
    * 显示对话框
    */
  private void showHintDialog() {
      HintDialog hintDialog = new HintDialog(this);
      hintDialog.setListener(new StartDownloadCallback(this));
      hintDialog.show();
  }

    /**
     * 刷新当前显示的列表
     */
    public void refreshList() {
        if (viewFlipper.getDisplayedChild() == 0) {
            // Empty search text shows the full province and city data. Any text shows
            // searchAdapter with the last search results.
            if ("".equals(searchEdit.getText().toString())) {
                cityAdapter.updateData(provinceCities, cityGroups);
            } else {
                searchAdapter.update(searchResults);
            }
        } else if (viewFlipper.getDisplayedChild() == 1) {
            // The downloaded list is re-read from CswApp on each refresh. Its adapter is created
            // the first time child 1 shows and updated after that.
            downloadedCities = CswApp.getOfflineCities();
            if (downloadAdapter == null) {
                downloadAdapter = new DownloadListAdapter(this, downloadedCities);
                downloadListView.setAdapter(downloadAdapter);
            } else {
                downloadAdapter.update(downloadedCities);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_city);
        loadStrings(getApplicationContext());
        initViews();
        initListeners();
        initTask = new LoadCityListTask(this);
        // Posting defers the city-list load until the main looper runs it after onCreate has
        // returned.
        mapHandler.post(initTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is non-null only after initMapAndCityList has run.
        if (mapView != null) {
            mapView.onDestroy();
        }
        //注销广播
        unregisterUpdateReceiver();
        if (needExit) {
            System.exit(0);
        }
    }

    private void unregisterUpdateReceiver() {
        // The null check and reset make this a no-op when no receiver was registered or it was
        // already removed.
        if (mapUpdateReceiver != null) {
            unregisterReceiver(mapUpdateReceiver);
        }
        mapUpdateReceiver = null;
    }

    private void registerUpdateReceiver() {
        // One receiver handles progress, delete and download-failure actions.
        IntentFilter filter = new IntentFilter("map_update_progress");
        filter.addAction("map_delete");
        filter.addAction("map_download_failed");
        mapUpdateReceiver = new DownloadStateReceiver(this);
        registerReceiver(mapUpdateReceiver, filter);
    }

    /**
     * 输入结果适配器
     */
    OfflineSearchAdapter searchAdapter;
    
    void startMapService(String action, String cityName, String cityCode) {
        // The service gets the chosen action with the cityName and cityCode extras.
        Intent updateIntent = new Intent(this, OfflineMapService.class);
        updateIntent.setAction(action);
        updateIntent.putExtra("cityName", cityName);
        updateIntent.putExtra("cityCode", cityCode);
        startService(updateIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called only when no dialog is showing.
        if (dialog == null || !dialog.isShowing()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The view with id download_tab_citys shows child 1 (downloaded list), and
        // download_tab_downloaded shows child 0 (city list). Each then refreshes the page now
        // shown.
        switch (v.getId()) {
            case R.id.common_back2: {
                finish();
            }
            break;
            case R.id.common_tv: {
                showHintDialog();
            }
            break;
            case R.id.city_search_clear: {
                // Clearing the text fires the TextWatcher added in initListeners, as any text
                // change does.
                searchEdit.setText("");
            }
            break;
            case R.id.download_tab_citys: {
                cityTab.setSelected(true);
                downloadTab.setSelected(false);
                viewFlipper.setDisplayedChild(1);
                refreshList();
                break;
            }
            case R.id.download_tab_downloaded: {
                cityTab.setSelected(false);
                downloadTab.setSelected(true);
                viewFlipper.setDisplayedChild(0);
                refreshList();
            }
            break;
        }
    }

}
