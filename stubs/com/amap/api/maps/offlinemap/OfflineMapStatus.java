// Stand-in for the AMap SDK (com.amap.api): the states of an offline map download, as onDownload reports them.
package com.amap.api.maps.offlinemap;

public final class OfflineMapStatus {
    public static final int ERROR = -1;
    public static final int LOADING = 0;
    public static final int WAITING = 2;
    public static final int PAUSE = 3;
    public static final int SUCCESS = 4;
    /** Not downloaded. */
    public static final int CHECKUPDATES = 6;
    public static final int EXCEPTION_NETWORK_LOADING = 101;
    public static final int EXCEPTION_SDCARD = 103;

    private OfflineMapStatus() {
    }
}
