// Stand-in for the AMap SDK (com.amap.api): a marker on the map; keeps its options, drawn by the MapView.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

public final class Marker {
    private final AMap map;
    public final MarkerOptions options;
    /** Frames of an animated icon (setIcons) and its period; the view draws the first frame. Null for a still icon. */
    public ArrayList<BitmapDescriptor> icons;
    public int period = 20;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
        map.onOverlayChanged();
    }

    public String getTitle() {
        return options.title;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
        icons = null;
        map.onOverlayChanged();
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        map.onOverlayChanged();
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Draws this marker above the others. */
    public void setToTop() {
        if (map.markers.remove(this)) {
            map.markers.add(this);
            map.onOverlayChanged();
        }
    }

    public void showInfoWindow() {
        map.infoWindowMarker = this;
        map.onOverlayChanged();
    }

    public void hideInfoWindow() {
        if (map.infoWindowMarker == this) {
            map.infoWindowMarker = null;
            map.onOverlayChanged();
        }
    }
}
