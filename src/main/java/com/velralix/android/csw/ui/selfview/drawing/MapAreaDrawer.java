/*
 * Links screen drawings to an AMap map. Screen Points are converted to LatLng through the map's
 * current Projection and added as fence-styled polygons. An EFArea's stored outline can be added
 * the same way, with the camera moved to its centre. polygonOptions keeps the options of the last
 * polygon added.
 */
package com.velralix.android.csw.ui.selfview.drawing;

import android.content.Context;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.ui.config.MapConfig;

import java.util.ArrayList;

public class MapAreaDrawer {

    private PolygonOptions polygonOptions;

    public MapAreaDrawer(Context ctx){

    }

    public  LatLng toLatLng(AMap aMap, Point p) {
        // The projection follows the current camera, so points must be converted before the camera
        // moves.
        Projection projection = aMap.getProjection();
        LatLng latLng = projection.fromScreenLocation(p);
        return latLng;
    }

    public void moveCameraToArea(AMap aMap, EFArea efArea){
        // Uses the fixed MapConfig.defaultZoom rather than a zoom fitted to the area.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(efArea.getCenterPoint().latitude, efArea.getCenterPoint().longitude),MapConfig.defaultZoom));

    }

    public void drawArea(AMap aMap, EFArea efArea, int[] centerDimen){
        polygonOptions = new PolygonOptions().addAll(efArea.getLstLatLng())
                .strokeColor(MapConfig.fenceStrokeColor)
                .strokeWidth(1).fillColor(MapConfig.fenceFillColor);
        aMap.addPolygon(polygonOptions);

        // The zoom comes from efArea.getZoom, given the current zoom and centerDimen[0] and
        // centerDimen[1]; the array needs at least two entries.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(efArea.getCenterPoint().latitude, efArea.getCenterPoint().longitude),
                efArea.getZoom(
                        aMap.getCameraPosition().zoom,
                        centerDimen[0*2], centerDimen[0*2+1])));
    }

    public void drawPolygon(AMap aMap, ArrayList<Point> points){
        ArrayList<LatLng> latLngs = toLatLngList(aMap, points);
        polygonOptions = new PolygonOptions().addAll(latLngs)
                .strokeColor(MapConfig.fenceStrokeColor)
                .strokeWidth(1).fillColor(MapConfig.fenceFillColor);
        aMap.addPolygon(polygonOptions);
    }

    public ArrayList<LatLng> toLatLngList(AMap aMap, ArrayList<Point> points) {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        for (int i=0;i<points.size();i++){
            latLngs.add(toLatLng(aMap, points.get(i)));
        }
        return latLngs;
    }

}
