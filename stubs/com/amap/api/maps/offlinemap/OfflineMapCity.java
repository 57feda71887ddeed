// Stand-in for the AMap SDK (com.amap.api): one city's offline map and its download state.
package com.amap.api.maps.offlinemap;

/**
 * Plain holder filled by OfflineMapManager; state starts at CHECKUPDATES, meaning not downloaded.
 */
public class OfflineMapCity {
    String city;
    String code;
    long size;
    int completeCode;
    int state = OfflineMapStatus.CHECKUPDATES;
    String url;

    public OfflineMapCity() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
