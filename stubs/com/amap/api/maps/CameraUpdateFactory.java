// Stand-in for the AMap SDK (com.amap.api): makes camera changes (centre, zoom, fit a box).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Builds camera changes that are worked out only when moveCamera or animateCamera runs, from the
 * map's camera and size at that moment. The bounds fit uses a linear scale around the box's centre
 * latitude rather than the SDK's Mercator projection.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                return new CameraPosition(map.camera.target, zoom);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float delta) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                return new CameraPosition(map.camera.target, map.camera.zoom + delta);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                return new CameraPosition(target, map.camera.zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                return new CameraPosition(target, zoom);
            }
        };
    }

    /** Fits the box into the map view, leaving padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                return fit(map, bounds, map.width(), map.height(), padding);
            }
        };
    }

    /** Fits the box into an area of width x height pixels, leaving padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(AMap map) {
                return fit(map, bounds, width, height, padding);
            }
        };
    }

    private static CameraPosition fit(AMap map, LatLngBounds bounds, int width, int height, int padding) {
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double ppd = Projection.pixelsPerDegree(0, map.density());
        double spanX = (ne.longitude - sw.longitude) * ppd;
        double spanY = (ne.latitude - sw.latitude) * ppd * Projection.latitudeStretch(center.latitude);
        double scale = Double.POSITIVE_INFINITY;
        if (spanX > 0) scale = Math.min(scale, Math.max(1, width - 2 * padding) / spanX);
        if (spanY > 0) scale = Math.min(scale, Math.max(1, height - 2 * padding) / spanY);
        float zoom = Double.isInfinite(scale) ? AMap.MAX_ZOOM : (float) (Math.log(scale) / Math.log(2));
        return new CameraPosition(center, zoom);
    }
}
