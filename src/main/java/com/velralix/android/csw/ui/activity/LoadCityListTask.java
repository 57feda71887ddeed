/*
 * Rebuilds the offline-map city list for OffLineCityActivity from a new OfflineMapManager. Each
 * province's cities become OfflineCity entries marked downloaded (4), downloading (0) or neither
 * (-2). These entries go into the parallel provinceCities and cityGroups lists and into the
 * name-keyed cityMap. Header rows for the current city and a search title are then put at the
 * front, and the app-wide offline cache is merged onto the fresh entries. Finally message 0 goes
 * to mapHandler. Every insert here adds to provinceCities and cityGroups at the same position, so
 * the two lists stay index-aligned.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.app.CswApp;

import java.util.ArrayList;
import java.util.List;

class LoadCityListTask implements Runnable {
    final OffLineCityActivity activity;

    LoadCityListTask(OffLineCityActivity offLineCityActivity) {
        super();
        activity = offLineCityActivity;
    }

    @Override
    public void run() {
        activity.provinceCities.clear();
        activity.cityGroups.clear();
        activity.cityMap.clear();
        // The manager is replaced on each run, so the three lists below come from this new
        // instance.
        activity.offlineMapManager = new OfflineMapManager(activity.getApplicationContext(), null);
        List downloadList = activity.offlineMapManager.getDownloadOfflineMapCityList();
        ArrayList downloadingList = activity.offlineMapManager.getDownloadingCityList();
        ArrayList provinceList = activity.offlineMapManager.getOfflineMapProvinceList();
        for (int i = 0; i < provinceList.size(); i++) {
            Object obj = provinceList.get(i);
            OfflineCity province = new OfflineCity();
            province.cityName = ((OfflineMapProvince) obj).getProvinceName();
            province.cityCode = ((OfflineMapProvince) obj).getProvinceCode();
            // Province rows also get -2, but they only head a group and are never put into
            // cityMap.
            province.status = -2;
            ArrayList<OfflineCity> cities = new ArrayList<OfflineCity>();
            ArrayList cityList = ((OfflineMapProvince) obj).getCityList();
            for (int j = 0; j < cityList.size(); j++) {
                Object obj2 = cityList.get(j);
                OfflineCity city = new OfflineCity();
                city.cityName = ((OfflineMapCity) obj2).getCity();
                city.cityCode = ((OfflineMapCity) obj2).getCode();
                city.size = ((OfflineMapCity) obj2).getSize();
                city.status = -2;
                // Searches the downloaded list by city name, not code. A match sets status 4 and
                // adds the city to downloadedCities.
                int k = 0;
                do {
                    if (k >= downloadList.size()) {
                        break;
                    }
                    if (city.cityName.equals(((OfflineMapCity) downloadList.get(k)).getCity())) {
                        city.status = 4;
                        activity.downloadedCities.add(city);
                        break;
                    }
                    k++;
                } while (true);
                // The downloading list is checked second, so a city in both lists ends with status
                // 0 and the progress from getcompleteCode. The contains check keeps the same
                // object from being added to downloadedCities twice.
                k = 0;
                do {
                    if (k >= downloadingList.size()) {
                        break;
                    }
                    if (city.cityName.equals(((OfflineMapCity) downloadingList.get(k)).getCity())) {
                        city.status = 0;
                        city.completeCode = ((OfflineMapCity) downloadingList.get(k)).getcompleteCode();
                        if (!activity.downloadedCities.contains(city))
                            activity.downloadedCities.add(city);
                        break;
                    }
                    k++;
                } while (true);
                cities.add(city);
                // cityMap is keyed by name, so a later city with the same name replaces the
                // earlier one.
                activity.cityMap.put(city.cityName, city);
            }

            // A province with several cities becomes a header row whose group is its cities. A
            // single-city province is shown as that city alone. If its name starts with one of
            // four status prefixes it is inserted at index 0 to 3; if it starts with failedText it
            // is left out; otherwise it is appended. For example, a name starting with pausedText
            // goes to index 2 and pushes later rows down.
            if (cities.size() != 0) {
                if (cities.size() != 1) {
                    activity.provinceCities.add(province);
                    activity.cityGroups.add(cities);
                } else if (cities.get(0).cityName.startsWith(activity.downloadedText)) {
                    activity.provinceCities.add(0, cities.get(0));
                    activity.cityGroups.add(0, cities);
                } else if (cities.get(0).cityName.startsWith(activity.updateText)) {
                    activity.provinceCities.add(1, cities.get(0));
                    activity.cityGroups.add(1, cities);
                } else if (cities.get(0).cityName.startsWith(activity.pausedText)) {
                    activity.provinceCities.add(2, cities.get(0));
                    activity.cityGroups.add(2, cities);
                } else if (cities.get(0).cityName.startsWith(activity.waitingText)) {
                    activity.provinceCities.add(3, cities.get(0));
                    activity.cityGroups.add(3, cities);
                } else if (!cities.get(0).cityName.startsWith(activity.failedText)) {
                    activity.provinceCities.add(cities.get(0));
                    activity.cityGroups.add(cities);
                }
            }
        }

        // The title row carries the search hint text. It follows the current-city rows, or comes
        // first when there is no current city.
        OfflineCity title = new OfflineCity();
        title.cityName = activity.searchHintText;
        String cityName = CswApp.getInstance().getCityName();
        // Removes exactly one trailing character whenever the name ends with citySuffix, whatever
        // the suffix's length, so the name can be matched against cityMap keys.
        if (cityName != null && cityName.endsWith(activity.citySuffix)) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        OfflineCity currentCity = null;
        if (cityName != null && !"".equals(cityName))
            currentCity = activity.cityMap.get(cityName);

        // For a known current city the first three rows are noMapText, the current city and the
        // title, each in a one-element group. The current city also stays in its province group,
        // so it is listed twice.
        if (currentCity != null) {
            OfflineCity temp = new OfflineCity();
            temp.cityName = activity.noMapText;
            activity.provinceCities.add(0, temp);
            ArrayList groupTemp = new ArrayList();
            groupTemp.add(temp);
            activity.cityGroups.add(0, groupTemp);
            activity.provinceCities.add(1, currentCity);
            groupTemp = new ArrayList();
            groupTemp.add(currentCity);
            activity.cityGroups.add(1, groupTemp);
            activity.provinceCities.add(2, title);
            groupTemp = new ArrayList();
            groupTemp.add(title);
            activity.cityGroups.add(2, groupTemp);
        } else {
            activity.provinceCities.add(0, title);
            ArrayList groupCities = new ArrayList();
            groupCities.add(title);
            activity.cityGroups.add(0, groupCities);
        }
        // When the app cache has entries, each cached city is replaced by the cityMap entry of the
        // same name, which takes over the cached status and progress and is moved to the end of
        // downloadedCities. Removing and reinserting at m keeps the cache's size, so m visits each
        // entry once. With an empty cache, the cache is instead filled from this run's
        // downloadedCities.
        if (CswApp.getOfflineCities() != null && CswApp.getOfflineCities().size() > 0) {
            for (int m = 0; m < CswApp.getOfflineCities().size(); m++) {
                OfflineCity cache = CswApp.getOfflineCities().get(m);
                OfflineCity city = activity.cityMap.get(cache.cityName);
                city.status = cache.status;
                city.completeCode = cache.completeCode;
                CswApp.getOfflineCities().remove(cache);
                CswApp.getOfflineCities().add(m, city);
                if (activity.downloadedCities.contains(city))
                    activity.downloadedCities.remove(city);
                activity.downloadedCities.add(city);
            }

        } else {
            CswApp.getOfflineCities().addAll(activity.downloadedCities);
        }

        // Signals mapHandler with what 0 once every list is built.
        Message msg = new Message();
        msg.what = 0;
        activity.mapHandler.sendMessage(msg);
    }
}
