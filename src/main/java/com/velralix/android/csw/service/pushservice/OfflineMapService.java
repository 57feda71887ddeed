/*
 * Runs AMap offline map downloads as a started service. onCreate builds an OfflineMapManager with
 * this service as its download listener and publishes it on CswApp; onDestroy pauses it, destroys
 * it and clears it there. Commands arrive as onStartCommand actions to download a city, delete one
 * or move on to the next. Progress goes back out as broadcasts from onDownload. Downloading city
 * after city depends on the status 4 callback calling downloadNextCity, which picks the next
 * waiting city from CswApp's offline city list.
 */
package com.velralix.android.csw.service.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.CacheUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.MapUtil;

public class OfflineMapService extends Service implements OfflineMapDownloadListener {

    private OfflineMapManager offlineMapManager;
    private MapView mapView;

    private void initManager() {
        // 设置amap自定义离线地图存储的文件夹
        if (MapUtil.getMapCachePath(getApplicationContext()) != null) {
            // The custom folder is assigned before the manager is built; when getMapCachePath
            // returns null, the existing sdcardDir value is left as it is.
            MapsInitializer.sdcardDir = MapUtil.getMapCachePath(getApplicationContext());
        }
        offlineMapManager = new OfflineMapManager(getApplicationContext(), this);
        mapView = new MapView(getApplicationContext());
        ((CswApp) getApplication()).setOfflineMapManager(offlineMapManager);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCheckUpdate(boolean hasNewVersion, String fName) {

    }

    @Override
    public void onRemove(boolean success, String name, String des) {
    }

    @Override
    public void onDownload(int status, int completecode, String downName) {
        // Status 0 is rebroadcast as map_update_progress with status, completeCode and downName
        // extras; 101 pauses the manager; 4 also starts the next city.
        LogUtils.error("onDownload", status + "," + completecode + "," + downName);
        switch (status) {
            case 0:
                Intent intent_update = new Intent("map_update_progress");
                intent_update.putExtra("status", status);
                intent_update.putExtra("completeCode", completecode);
                intent_update.putExtra("downName", downName);
                sendBroadcast(intent_update);
                break;
            case 101:
                offlineMapManager.pause();
                break;
            default:
                break;
        }
        if (status == 4) {
            // 状态为4时继续下载下一个城市
            downloadNextCity();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if ("map_download".equals(action)) {
                downloadCity(intent.getStringExtra("cityName"), intent.getStringExtra("cityCode"));
            } else if ("map_delete".equals(action)) {
                String name = intent.getStringExtra("cityName");
                Intent intent_delete = new Intent("map_delete");
                // The manager removes the city and restarts before listeners get map_delete with
                // the removed name in downName.
                offlineMapManager.remove(name);
                offlineMapManager.restart();
                intent_delete.putExtra("downName", name);
                sendBroadcast(intent_delete);
            } else if ("down_next".equals(action)) {
                downloadNextCity();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Does nothing until the manager exists. An AMapException is reported both as a
     * map_download_failed broadcast carrying the city name and through CacheUtils.showMapError.
     */
    private void downloadCity(String cityName, String cityCode) {

        if (offlineMapManager != null) {
            try {
                offlineMapManager.downloadByCityName(cityName);
            } catch (AMapException e) {
                e.printStackTrace();
                Intent intent_err = new Intent("map_download_failed");
                intent_err.putExtra("downName", cityName);
                sendBroadcast(intent_err);
                CacheUtils.showMapError(getApplicationContext(), e);
            }
        }
    }

    /**
     * Starts only the first city, in list order, whose status is 2 or -1. With no such city, or
     * with a null or empty list, the chain of downloads stops.
     */
    private void downloadNextCity() {
        if (CswApp.getOfflineCities() != null && CswApp.getOfflineCities().size() > 0) {
            for (OfflineCity city : CswApp.getOfflineCities()) {
                if (city.status == 2 || city.status == -1) {
                    downloadCity(city.cityName, city.cityCode);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        offlineMapManager.pause();
        offlineMapManager.destroy();
        ((CswApp) getApplication()).setOfflineMapManager(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

}
