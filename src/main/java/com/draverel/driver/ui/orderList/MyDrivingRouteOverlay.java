/*
 * Turns an AMap driving path into map objects. addToMap walks the steps and puts a marker at the
 * first point of each non-empty step. It gathers start, every step point and end, in that order,
 * into routePoints, then draws one polyline through them plus green start and red end markers. The
 * handle lists let removeFromMap take back exactly what was added. Until addToMap runs,
 * routePoints is empty, so zoomToSpan covers only the start and end.
 */
package com.draverel.driver.ui.orderList;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on a 2D map: start and end markers, one marker at the start of each step
 * and the polyline along all steps. Everything it adds is kept so that removeFromMap takes it off.
 */
public class MyDrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Holds only the start and end markers; step markers go in nodeMarkers so that the visibility
     * switch touches only those.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Marker> nodeMarkers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<LatLng> routePoints = new ArrayList<>();
    /**
     * Read by addToMap for markers created later; setNodeIconVisibility also applies it to markers
     * that already exist.
     */
    private boolean nodeIconVisible = true;
    /**
     * Through points come only from the route query; this overlay is built without them, so the
     * flag has nothing to show or hide.
     */
    private boolean throughPointIconVisible = true;

    public MyDrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.drivePath = path;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    /**
     * Converts the search SDK's LatLonPoint to the map SDK's LatLng, keeping latitude and
     * longitude as they are.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }

    public void setThroughPointIconVisibility(boolean visible) {
        throughPointIconVisible = visible;
    }

    public void addToMap() {
        // Clearing prevents a repeated addToMap from adding a second copy of the points to the
        // line and the camera bounds.
        routePoints.clear();
        routePoints.add(startPoint);
        // With no path or no steps, the line is drawn straight from start to end.
        List<DriveStep> steps = drivePath == null ? null : drivePath.getSteps();
        if (steps != null) {
            for (DriveStep step : steps) {
                List<LatLonPoint> line = step.getPolyline();
                // A step without points gets neither a marker nor any line points.
                if (line == null || line.isEmpty()) {
                    continue;
                }
                // The marker is centred on the step's first point and shows the step's instruction
                // as its title and the road as its snippet.
                nodeMarkers.add(aMap.addMarker(new MarkerOptions()
                        .position(toLatLng(line.get(0)))
                        .title(step.getInstruction())
                        .snippet(step.getRoad())
                        .visible(nodeIconVisible)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
                // For example, steps of 3 and 2 points give routePoints = start + 5 + end = 7
                // points.
                for (LatLonPoint point : line) {
                    routePoints.add(toLatLng(point));
                }
            }
        }
        routePoints.add(endPoint);
        polylines.add(aMap.addPolyline(new PolylineOptions()
                .addAll(routePoints)
                .width(12f)
                .color(Color.parseColor("#2484E8"))));
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
    }

    /**
     * The lists are cleared after removal, so setNodeIconVisibility no longer touches removed
     * markers; routePoints is kept, so zoomToSpan still works.
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        nodeMarkers.clear();
        polylines.clear();
    }

    /**
     * Moves the camera so that the whole route fits, with a margin of 50 pixels.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        // The 50 is padding in pixels around the bounds of the start, the end and every collected
        // route point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
