// Stand-in for the AMap SDK (com.amap.api): the map view. A FrameLayout that holds one AMap and draws it
// (plain background with tile grid, polygons, circles, polylines, markers, the open info window), with zoom
// buttons, drag to pan, and taps on markers, info windows and the map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the AMap itself on the view's canvas: a flat colour and a grid instead of map tiles, then
 * polygons, circles, polylines and markers. The info window is a child view that refresh places
 * above its marker. A drag moves the camera, and a tap tests markers from the topmost down. Pinch,
 * rotate and tilt gestures are not handled, unlike the SDK.
 */
public class MapView extends FrameLayout {
    private final AMap map;
    final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindowView;
    private Marker infoWindowShownFor;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new AMap(this);
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            public void onClick(View v) {
                map.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            public void onClick(View v) {
                map.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, while in the SDK these lifecycle calls set up, pause and free the
     * map, so the app's calls to them have no effect here.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMap(canvas);
    }

    /** Brings the info window in line with the map's open marker and redraws. */
    void refresh() {
        Marker marker = map.infoWindowMarker;
        if (marker != infoWindowShownFor) {
            if (infoWindowView != null) removeView(infoWindowView);
            infoWindowView = marker == null ? null : makeInfoWindow(marker);
            infoWindowShownFor = marker;
            if (infoWindowView != null) addView(infoWindowView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        }
        if (infoWindowView != null) {
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            infoWindowView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            LayoutParams lp = (LayoutParams) infoWindowView.getLayoutParams();
            lp.leftMargin = p.x - infoWindowView.getMeasuredWidth() / 2;
            lp.topMargin = p.y - iconHeight(marker) - infoWindowView.getMeasuredHeight();
            infoWindowView.setLayoutParams(lp);
        }
        invalidate();
    }

    /** The adapter's window, else its contents, else a plain label with the title; null when there is nothing to show. */
    private View makeInfoWindow(final Marker marker) {
        View view = null;
        if (map.infoWindowAdapter != null) {
            view = map.infoWindowAdapter.getInfoWindow(marker);
            if (view == null) view = map.infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null && marker.getTitle() != null) {
            TextView label = new TextView(getContext());
            int pad = (int) (6 * map.density());
            label.setPadding(pad, pad, pad, pad);
            label.setBackgroundColor(Color.WHITE);
            label.setTextColor(Color.BLACK);
            label.setText(marker.getTitle());
            view = label;
        }
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (map.onInfoWindowClickListener != null) map.onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            });
        }
        return view;
    }

    private Bitmap iconOf(Marker marker) {
        List<BitmapDescriptor> icons = marker.icons;
        BitmapDescriptor icon = icons != null && !icons.isEmpty() ? icons.get(0) : marker.options.icon;
        return icon == null ? null : icon.getBitmap(getResources());
    }

    private int iconHeight(Marker marker) {
        Bitmap bitmap = iconOf(marker);
        return bitmap != null ? bitmap.getHeight() : (int) (24 * map.density());
    }

    /** Draws the map and its overlays (not the controls) onto the canvas. */
    void drawMap(Canvas canvas) {
        Projection projection = map.getProjection();
        int w = map.width(), h = map.height();
        boolean satellite = map.mapType == AMap.MAP_TYPE_SATELLITE;
        canvas.drawColor(satellite ? 0xff34452f : 0xfff2efe9);

        // tile grid, moving with the camera
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(satellite ? 0xff4a5c44 : 0xffddd8ce);
        double tile = 256 * map.density();
        Point origin = projection.toScreenLocation(new LatLng(0, 0));
        for (double x = ((origin.x % tile) + tile) % tile; x < w; x += tile) canvas.drawLine((float) x, 0, (float) x, h, paint);
        for (double y = ((origin.y % tile) + tile) % tile; y < h; y += tile) canvas.drawLine(0, (float) y, w, (float) y, paint);

        for (Polygon polygon : map.polygons) {
            Path path = new Path();
            List<LatLng> points = polygon.options.points;
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
            }
            path.close();
            fillAndStroke(canvas, path, null, 0, polygon.options.fillColor, polygon.options.strokeColor,
                    polygon.options.strokeWidth);
        }
        double metresPerPixel = projection.metresPerPixel();
        for (Circle circle : map.circles) {
            if (circle.options.center == null) continue;
            Point c = projection.toScreenLocation(circle.options.center);
            fillAndStroke(canvas, null, c, (float) (circle.options.radius / metresPerPixel), circle.options.fillColor,
                    circle.options.strokeColor, circle.options.strokeWidth);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : map.polylines) {
            PolylineOptions o = polyline.options;
            paint.setStrokeWidth(o.width);
            for (int i = 1; i < o.points.size(); i++) {
                Point a = projection.toScreenLocation(o.points.get(i - 1));
                Point b = projection.toScreenLocation(o.points.get(i));
                List<Integer> colors = o.colorValues;
                paint.setColor(colors != null && !colors.isEmpty() ? colors.get(Math.min(i - 1, colors.size() - 1)) : o.color);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : new ArrayList<Marker>(map.markers)) {
            if (marker.getPosition() == null) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap bitmap = iconOf(marker);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
            } else {
                float r = 8 * map.density();
                paint.setColor(0xffe53935);
                canvas.drawCircle(p.x, p.y - 3 * r, r, paint);
                canvas.drawLine(p.x, p.y - 2 * r, p.x, p.y, paint);
            }
        }
    }

    private void fillAndStroke(Canvas canvas, Path path, Point center, float radius, int fill, int stroke, float width) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        if (path != null) canvas.drawPath(path, paint);
        else canvas.drawCircle(center.x, center.y, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(stroke);
        if (path != null) canvas.drawPath(path, paint);
        else canvas.drawCircle(center.x, center.y, radius, paint);
    }

    /** Drag pans the camera; a tap opens a marker (or calls the marker listener) or reports the map point. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) dragging = true;
                if (dragging) {
                    Point center = new Point((int) (map.width() / 2 - (event.getX() - lastX)),
                            (int) (map.height() / 2 - (event.getY() - lastY)));
                    map.setCamera(new CameraPosition(
                            map.getProjection().fromScreenLocation(center), map.camera.zoom), false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.cameraChangeFinished();
                } else {
                    onTap((int) event.getX(), (int) event.getY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onTap(int x, int y) {
        Projection projection = map.getProjection();
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (marker.getPosition() == null) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap bitmap = iconOf(marker);
            int half = bitmap != null ? bitmap.getWidth() / 2 : (int) (8 * map.density());
            if (x >= p.x - half && x <= p.x + half && y >= p.y - iconHeight(marker) && y <= p.y) {
                if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (map.onMapClickListener != null) map.onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
    }
}
