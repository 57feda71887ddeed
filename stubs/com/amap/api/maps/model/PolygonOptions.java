// Stand-in for the AMap SDK (com.amap.api): what a filled polygon is made from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * addAll appends to earlier points; both colours start opaque black.
 */
public final class PolygonOptions {
    public final List<LatLng> points = new ArrayList<LatLng>();
    public float strokeWidth = 10;
    public int strokeColor = 0xff000000;
    public int fillColor = 0xff000000;

    public PolygonOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) points.add(latLng);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
