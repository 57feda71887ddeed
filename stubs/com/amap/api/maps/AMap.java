// Stand-in for the AMap SDK (com.amap.api): the map model behind a MapView. It keeps what the app sets
// (overlays, camera, map type, listeners, info window) in plain fields; the MapView draws it.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds overlays, camera and listeners in public lists and fields that MapView reads when it
 * redraws. Each change ends in onOverlayChanged, which refreshes the view on the main thread, and
 * camera listeners are called through posts to the main looper.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<Circle> circles = new ArrayList<Circle>();
    public final List<Polygon> polygons = new ArrayList<Polygon>();
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    public CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    public int mapType = MAP_TYPE_NORMAL;
    public boolean myLocationEnabled;
    /** The marker whose info window is open, or null. */
    public Marker infoWindowMarker;
    public InfoWindowAdapter infoWindowAdapter;
    public OnInfoWindowClickListener onInfoWindowClickListener;
    public OnMarkerClickListener onMarkerClickListener;
    public OnMapClickListener onMapClickListener;
    public OnCameraChangeListener onCameraChangeListener;

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    int width() {
        int w = view.getWidth();
        return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        int h = view.getHeight();
        return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(this), true);
    }

    /**
     * Jumps to the new camera at once, with no animation as the SDK gives, and reports both the
     * change and its finish.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Sets the camera (zoom kept within the map's range) and tells the camera listener on the main thread. */
    void setCamera(CameraPosition position, final boolean finished) {
        final CameraPosition now = new CameraPosition(position.target,
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
        camera = now;
        main.post(new Runnable() {
            public void run() {
                OnCameraChangeListener listener = onCameraChangeListener;
                if (listener != null) listener.onCameraChange(now);
                listener = onCameraChangeListener;
                if (finished && listener != null) listener.onCameraChangeFinish(now);
            }
        });
        onOverlayChanged();
    }

    void cameraChangeFinished() {
        final CameraPosition now = camera;
        main.post(new Runnable() {
            public void run() {
                if (onCameraChangeListener != null) onCameraChangeListener.onCameraChangeFinish(now);
            }
        });
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        onOverlayChanged();
    }

    /**
     * Only stores the flag: MapView draws no location marker, unlike the SDK's location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        onOverlayChanged();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        onOverlayChanged();
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        onOverlayChanged();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        onOverlayChanged();
        return polyline;
    }

    /** Removes every marker, circle, polygon and polyline, and closes the info window. */
    public void clear() {
        markers.clear();
        circles.clear();
        polygons.clear();
        polylines.clear();
        infoWindowMarker = null;
        onOverlayChanged();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /** Draws the map (without its controls) into a bitmap of the view's size and hands it over on the main thread. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        main.post(new Runnable() {
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
                view.drawMap(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 1);
            }
        });
    }

    /** Called by the overlays when they change: the view redraws (on the main thread). */
    public void onOverlayChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.refresh();
        } else {
            main.post(new Runnable() {
                public void run() {
                    view.refresh();
                }
            });
        }
    }
}
