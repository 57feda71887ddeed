// Stand-in for the AMap SDK (com.amap.api): what a circle is made from; radius in metres.
package com.amap.api.maps.model;

/**
 * Each setter stores its value and returns this; fillColor stays 0 unless set.
 */
public final class CircleOptions {
    public LatLng center;
    public double radius;
    public float strokeWidth = 10;
    public int strokeColor = 0xff000000;
    public int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
