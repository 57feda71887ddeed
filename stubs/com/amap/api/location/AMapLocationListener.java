// Stand-in for the AMap SDK (com.amap.api): receives location fixes (the old v1 location API).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
