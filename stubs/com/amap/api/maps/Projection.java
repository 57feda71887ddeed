// Stand-in for the AMap SDK (com.amap.api): converts between map points and view pixels, linearly around the
// camera (Mercator scale at the camera's latitude: 256 px per tile, 2^zoom tiles around the world).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /** View pixels per degree of longitude at this zoom. */
    static double pixelsPerDegree(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom) / 360.0;
    }

    /** How many more pixels a degree of latitude takes than one of longitude near this latitude. */
    static double latitudeStretch(double latitude) {
        return 1 / Math.max(0.01, Math.cos(Math.toRadians(latitude)));
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.camera;
        double ppd = pixelsPerDegree(camera.zoom, map.density());
        double x = map.width() / 2.0 + (latLng.longitude - camera.target.longitude) * ppd;
        double y = map.height() / 2.0 - (latLng.latitude - camera.target.latitude) * ppd * latitudeStretch(camera.target.latitude);
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.camera;
        double ppd = pixelsPerDegree(camera.zoom, map.density());
        double lng = camera.target.longitude + (point.x - map.width() / 2.0) / ppd;
        double lat = camera.target.latitude - (point.y - map.height() / 2.0) / (ppd * latitudeStretch(camera.target.latitude));
        return new LatLng(lat, lng);
    }

    /** Metres one view pixel covers at the camera. */
    double metresPerPixel() {
        CameraPosition camera = map.camera;
        return 111319.49 / (pixelsPerDegree(camera.zoom, map.density()) * latitudeStretch(camera.target.latitude));
    }
}
