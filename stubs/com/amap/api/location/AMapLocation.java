// Stand-in for the AMap SDK (com.amap.api): a location fix with its error state.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final AMapLocException exception;

    /** A fix copied from an Android location. */
    public AMapLocation(Location location) {
        super(location);
        exception = new AMapLocException(0, "success");
    }

    /** A failed fix. */
    public AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
