/*
 * Drawing and camera helpers for an AMap route map. drawHistoryRoute and drawRoute turn points
 * stored as integer micro-degrees, with -1 meaning missing, into LatLngs through toLatLngList,
 * clear the map, draw a gradient polyline with start and end markers, and fit the camera using
 * computeBounds. Kilometre markers come from addKmMarkers, which numbers each point with
 * createIndexedIcon. The rest zoom, reset the camera, hide zoom controls, convert a point through
 * Gps.wgsToGd and prepare an external-storage cache folder.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ZoomControls;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.Gps;
import com.velralix.android.csw.comm.types.RunLocateParam;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.config.MapConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapUtil {
    /**
     * Tag for the zoom failure logs, built from the app prefix and this class name.
     */
    private static String logTag = AppConfig.TAG_PREFIX + MapUtil
            .class
            .getSimpleName();

    /**
     * Returns a marker icon with number drawn in blue at the centre of a copy of bitmap, so the
     * source bitmap stays untouched and can serve every marker.
     */
    public static BitmapDescriptor createIndexedIcon(Context context,
        Bitmap bitmap, int number) {
        Resources res = context.getResources();
        String text = String.valueOf(number);
        float scale = res.getDisplayMetrics().density;
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // copy with true gives the mutable bitmap Canvas needs; a null config falls back to
        // ARGB_8888.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.rgb(2, 144, 255);
        paint.setColor(color);

        // 10 scaled by density, so 20 px at density 2.0.
        paint.setTextSize((int) (10 * scale));


        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // A 40 px-wide bitmap with 12 px-wide text gives x = 14; the baseline is half of height
        // plus ascent minus descent, centring the glyphs, so height 40, ascent 15 and descent 4
        // give 25.5.
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        float y =
                (bitmap.getHeight() + (Math.abs(paint.ascent())
                        - Math.abs(paint.descent()))) / 2.0F;


        // 这里的text为数字字符串
        canvas.drawText(text, x, y, paint);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Returns null for null or empty input; otherwise the southwest corner holds the smallest
     * latitude and longitude and the northeast the largest.
     */
    public static LatLngBounds computeBounds(List<LatLng> points) {
        if (points == null || points.size() <= 0) {
            return null;
        }
        double minLat = points.get(0).latitude;
        double minLng = points.get(0).longitude;
        double maxLat = points.get(0).latitude;
        double maxLng = points.get(0).longitude;
        // Starting every bound at the first point makes else-if enough, since no value can be both
        // below the minimum and above the maximum.
        for (LatLng point : points) {
            if (point.latitude < minLat) {
                minLat = point.latitude;
            } else if (point.latitude > maxLat) {
                maxLat = point.latitude;
            }
            if (point.longitude < minLng) {
                minLng = point.longitude;
            } else if (point.longitude > maxLng) {
                maxLng = point.longitude;
            }
        }
        return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat,
                maxLng));
    }

    /**
     * Returns null when external storage is not mounted; otherwise creates csw and then csw/map
     * one level at a time and returns that path with a trailing slash.
     */
    public static String getMapCachePath(Context context) {
        String path = null;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File SDcardPath = Environment.getExternalStorageDirectory();

            SDcardPath = new File(SDcardPath, "csw");
            if (!SDcardPath.exists()) {
                SDcardPath.mkdir();
            }

            SDcardPath = new File(SDcardPath, "map");
            if (!SDcardPath.exists()) {
                SDcardPath.mkdir();
            }

            path = SDcardPath.toString() + "/";
        }

        return path;
    }

    /**
     * Draws a stored route and returns its kilometre markers, or null when no usable points exist
     * or none were added. smallScreen reaches addKmMarkers as showInfoWindow, so kilometre markers
     * appear only when it is true.
     */
    public static List<Marker> drawHistoryRoute(AMap aMap, Context context, RunningHistory runningHistory, boolean smallScreen){
        List<RunLocateParam> locateList = runningHistory.
                locateParamList;


        if (locateList != null && locateList.size() > 0) {
            List<LatLng> latLngs = toLatLngList(locateList);
            // Every point may have been skipped for a -1 coordinate.
            if (latLngs.isEmpty()) {
                return null;
            }
            List<Integer> colors = new ArrayList<Integer>();

            // Colours run from yellow toward green: red starts at 255 and drops by one every third
            // point from the first, so points 0 to 2 get 254 and 3 to 5 get 253; at point 765 red
            // would fall below 0 and the list stops growing.
            int gvalue = 255;
            for (int i = 0; i < latLngs.size(); i++) {

                if (i % 3 == 0) {
                    gvalue--;
                }
                if (gvalue < 0) {
                    break;
                }

                colors.add(Color.argb(255, gvalue, 255, 0));
            }

            // Removes every earlier overlay, including markers from a previous call, before the
            // new route is drawn.
            aMap.clear();

            aMap.addPolyline(new PolylineOptions()
                            .colorValues(colors)
                            .useGradient(true)
                            .addAll(latLngs)
                            .width(DensityUtils.dip2px(context, 10))
            );


            MarkerOptions startOptions = new MarkerOptions();
            startOptions.position(latLngs.get(0)).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.history_start)
            );
            aMap.addMarker(startOptions);

            MarkerOptions endOptions = new MarkerOptions();
            endOptions.position(latLngs.get(latLngs.size() - 1)).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.history_end)
            );
            aMap.addMarker(endOptions);

            // Added after the clear so they are kept.
            List<Marker> kmMarkers = addKmMarkers(aMap,context,runningHistory,smallScreen);

            LatLngBounds bounds = computeBounds(latLngs);
            if (bounds != null) {
                // Fits all points into a screen-sized view with 60dp padding.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                        DensityUtils.getScreenWidth(
                                context), DensityUtils.getScreenHeight(
                        context), DensityUtils
                                .dip2px(context, 60)
                ));
            }


            return  kmMarkers;

        }

     return null;
    }

    /**
     * Animates one zoom level in; only NumberFormatException is caught and logged.
     */
    public static void zoomIn(AMap aMap){
        try{
            aMap.animateCamera(CameraUpdateFactory
                    .zoomIn());
        } catch (NumberFormatException nfe){
            Log.e(logTag, "放大地图异常");
        }
    }

    public static void zoomOut(AMap aMap){
        try {

            aMap.animateCamera(CameraUpdateFactory.zoomOut());
        } catch (NumberFormatException nfe){
            Log.e(logTag,"缩放地图异常");
        }
    }

    /**
     * Does nothing on a null map; otherwise jumps without animation to MapConfig's default point
     * and zoom.
     */
    public static void moveToDefaultLocation(AMap aMap){
        if(aMap != null){
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapConfig
                    .defaultLatLng, MapConfig.defaultZoom));
        }
    }

    /**
     * Draws a route like drawHistoryRoute but without kilometre markers, choosing the end icon
     * from trackState.
     */
    public static void drawRoute(AMap aMap,Context context,List<RunLocateParam> locateList, byte trackState){

            if (locateList != null && locateList.size() > 0) {
                List<LatLng> latLngs = toLatLngList(locateList);
                if (latLngs.isEmpty()) {
                    return;
                }
                List<Integer> colors = new ArrayList<Integer>();

                for (int i = 0; i < latLngs.size(); i++) {


                    // First half of the points yellow, the rest green, blended by the gradient:
                    // with 5 points size / 2 is 2, so points 0 and 1 are yellow and 2 to 4 green.
                    colors.add(i < (latLngs.size() / 2) ? 0xFFFFFF00 : 0xFF00FF00);
                }

                aMap.clear();

                aMap.addPolyline(new PolylineOptions()
                                .colorValues(colors)
                                .useGradient(true)
                                .addAll(latLngs)
                                .width(DensityUtils.dip2px(context, 10))
                );


                MarkerOptions startOptions = new MarkerOptions();
                startOptions.position(latLngs.get(0)).icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.history_start)
                );
                aMap.addMarker(startOptions);

                // end marker icon depends on the track state
                switch (trackState){
                    // 0 gives the in-progress icon, 1 the failure icon and 2 the end icon; any
                    // other value leaves the route without an end marker.
                    case 0:
                        MarkerOptions endOptions = new MarkerOptions();
                        endOptions.position(latLngs.get(latLngs.size() - 1)).icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.run_in_progress)
                        );
                        aMap.addMarker(endOptions);
                        break;
                    case 1:
                        MarkerOptions endOptions2 = new MarkerOptions();
                        endOptions2.position(latLngs.get(latLngs.size() - 1)).icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.runfail)
                        );
                        aMap.addMarker(endOptions2);
                        break;
                    case 2:
                        MarkerOptions endOptions3 = new MarkerOptions();
                        endOptions3.position(latLngs.get(latLngs.size() - 1)).icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.history_end)
                        );
                        aMap.addMarker(endOptions3);
                        break;
                }



                LatLngBounds bounds = computeBounds(latLngs);
                if (bounds != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                            DensityUtils.getScreenWidth(
                                    context), DensityUtils.getScreenHeight(
                            context), DensityUtils
                                    .dip2px(context, 60)
                    ));
                }
            }

    }

    /**
     * Hides the first direct child of the MapView that is a ZoomControls; if none is found nothing
     * changes.
     */
    public static void hideZoomControls(MapView mapView){
        int childCount = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        if(zoom != null){
            zoom.setVisibility(View.GONE);
        }
    }

    /**
     * Converts a point in place. (0,0) and (-1,-1) are both normalised to (0,0) first; the
     * micro-degree values are divided by 1E06 for Gps.wgsToGd, and the result is multiplied back
     * and truncated by the int cast.
     */
    public static void convertToGd(RunLocateParam runLocateParam){
        if((runLocateParam.latitude == 0 && runLocateParam.longitude == 0)
                ||(runLocateParam.latitude == -1 && runLocateParam.longitude == -1)
                ){
            runLocateParam.latitude = 0;
            runLocateParam.longitude = 0;
        }

        Gps gps = Gps.wgsToGd(runLocateParam.latitude/1E06,runLocateParam.longitude/1E06);
        runLocateParam.latitude = (int)(gps.latitude * 1E06);
        runLocateParam.longitude = (int)(gps.longitude * 1E06);
    }

    /**
     * Like createIndexedIcon, but the baseline sits near the top instead of the centre: 12
     * density-scaled pixels plus half the text height, so density 2 with 14 px-high text gives y =
     * 24 + 7 = 31.
     */
    public static BitmapDescriptor createIndexedIconOffset(Context context, Bitmap bitmap, int number) {
        Resources res = context.getResources();
        String text = String.valueOf(number);
        float scale = res.getDisplayMetrics().density;
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.rgb(2, 144, 255);
        paint.setColor(color);

        paint.setTextSize((int) (10 * scale));


        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        final int x = (bitmap.getWidth() - bounds.width()) / 2;
        final int y = bounds.height() / 2;

        final float spacing = 12.0f;
        canvas.drawText(text, x, scale * spacing + y,
                paint);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Returns null unless showInfoWindow is true and kmList has entries; otherwise adds one marker
     * per usable kilometre point, numbered from 1 in list order.
     */
    public static List<Marker> addKmMarkers(AMap aMap,Context context,RunningHistory runningHistory, boolean showInfoWindow){
        List<Marker> kmMarkers = null;
        List<RunLocateParam> kmList = runningHistory.
                kmList;
        if(showInfoWindow && kmList != null && kmList.size() > 0){
            List<LatLng> latLngs = toLatLngList(kmList);
            MarkerOptions kmMarkerOption;
            kmMarkers = new ArrayList<Marker>();
            // Decoded once; createIndexedIcon copies it for each marker.
            Bitmap kmBitmap = BitmapFactory
                    .decodeResource(
                            context
                                    .getResources
                                            (),
                            R.drawable.kmpoint
                    );
            for (int i = 0; i < latLngs.size(); i++) {
                kmMarkerOption = new MarkerOptions();
                // Numbers follow the filtered list, so a skipped -1 point leaves no gap.
                kmMarkerOption.position(latLngs.get(i))
                        .icon(MapUtil.createIndexedIcon(context, kmBitmap, i + 1));
                kmMarkers.add(aMap.addMarker(kmMarkerOption));
            }

        }

        return  kmMarkers;
    }

    /**
     * Skips any point with latitude or longitude -1 and turns micro-degrees into degrees, so
     * 31230400 becomes 31.2304; the result can be empty even when the input is not.
     */
    private static List<LatLng> toLatLngList(
            List<RunLocateParam> kmList) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        for (RunLocateParam param : kmList) {
            if (param.latitude == -1
                    || param.longitude == -1) {
                continue;
            }
            latLngs.add(
                    new LatLng(param.latitude
                            / 1E06,
                            param.longitude
                                    / 1E06
                    ));
        }

        return latLngs;
    }

}
