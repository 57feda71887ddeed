// Stand-in for the AMap SDK (com.amap.api): a filled polygon on the map.
package com.amap.api.maps.model;

public final class Polygon {
    public final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
