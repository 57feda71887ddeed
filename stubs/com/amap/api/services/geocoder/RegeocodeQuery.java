// Stand-in for the AMap SDK (com.amap.api): a point to name and the radius (metres) an exact answer must lie in.
// The coordinate type (GeocodeSearch.GPS) is taken as given: the small place list needs no datum shift.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
