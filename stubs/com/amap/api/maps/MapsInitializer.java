// Stand-in for the AMap SDK (com.amap.api): global map settings.
package com.amap.api.maps;

public final class MapsInitializer {
    /** Folder for offline map data (OfflineMapManager); null means the app's own files folder. */
    public static String sdcardDir;

    private MapsInitializer() {
    }
}
