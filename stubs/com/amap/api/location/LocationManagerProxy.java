// Stand-in for the AMap SDK (com.amap.api): the old v1 location service. It takes its fixes from Android's own
// LocationManager (the "lbs" provider is the network provider, plus GPS when enabled): the last known fix at once,
// then each update, handed to the listener as AMapLocation on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean gpsEnabled;
    private final Map<AMapLocationListener, LocationListener> forwards = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context.getApplicationContext());
    }

    public void setGpsEnable(boolean enable) {
        gpsEnabled = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.GPS_PROVIDER.equals(provider) ? provider : LocationManager.NETWORK_PROVIDER);
        if (gpsEnabled && !providers.contains(LocationManager.GPS_PROVIDER)) providers.add(LocationManager.GPS_PROVIDER);
        LocationListener forward = new LocationListener() {
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        };
        forwards.put(listener, forward);
        Location last = null;
        try {
            for (String name : providers) {
                Location fix = manager.getLastKnownLocation(name);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) last = fix;
                manager.requestLocationUpdates(name, minTime, minDistance, forward, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(listener, new AMapLocation(provider, new AMapLocException(12, "缺少定位权限")));
            return;
        }
        deliver(listener, last != null ? new AMapLocation(last)
                : new AMapLocation(provider, new AMapLocException(33, "暂无定位结果")));
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = forwards.remove(listener);
        if (forward != null) manager.removeUpdates(forward);
    }

    /** Stops every request still running. */
    public void destroy() {
        for (LocationListener forward : forwards.values()) manager.removeUpdates(forward);
        forwards.clear();
    }

    private void deliver(final AMapLocationListener listener, final AMapLocation location) {
        main.post(() -> listener.onLocationChanged(location));
    }
}
