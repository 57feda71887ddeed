// Stand-in for the AMap SDK (com.amap.api): a province with its cities' offline maps.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

/**
 * Holder filled by OfflineMapManager; getCityList returns the live list, which the manager clears
 * and refills.
 */
public class OfflineMapProvince {
    String provinceName;
    String provinceCode;
    ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
    int completeCode;
    int state = OfflineMapStatus.CHECKUPDATES;
    String url;

    public OfflineMapProvince() {
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<OfflineMapCity> cityList) {
        this.cityList = cityList;
    }

    /** Bytes of all its cities' maps. */
    public long getSize() {
        long size = 0;
        for (OfflineMapCity city : cityList) size += city.size;
        return size;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
