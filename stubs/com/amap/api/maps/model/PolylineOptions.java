// Stand-in for the AMap SDK (com.amap.api): what a polyline is made from (one colour, or colours per point).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Points accumulate across add and addAll; colorValues keeps the caller's list itself and starts
 * null.
 */
public final class PolylineOptions {
    public final List<LatLng> points = new ArrayList<LatLng>();
    public float width = 10;
    public int color = 0xff000000;
    public List<Integer> colorValues;
    public boolean useGradient;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) points.add(latLng);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colors) {
        this.colorValues = colors;
        return this;
    }

    public PolylineOptions useGradient(boolean useGradient) {
        this.useGradient = useGradient;
        return this;
    }
}
