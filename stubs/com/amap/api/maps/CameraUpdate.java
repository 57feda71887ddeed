// Stand-in for the AMap SDK (com.amap.api): a camera change, made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera after this change, from the map's current camera and view size. */
    abstract CameraPosition apply(AMap map);
}
