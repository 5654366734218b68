// Stand-in for AMap search 6.9.2's RouteSearch (the served SDK plans routes on AMap's servers, which this machine
// lacks): a driving route is computed from the two points' coordinates, one step along the great circle between them
// (distance by the served map SDK's AMapUtils), its time at a truck's average speed. Only the members the app calls;
// the result types are the served SDK's.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** Average driving speed of a truck, km/h. */
    private static final double SPEED_KMH = 60;
    /** AMap's code for invalid parameters. */
    private static final int INVALID_PARAMETER = 1901;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                FromAndTo ft = query == null ? null : query.fromAndTo;
                if (ft == null || ft.from == null || ft.to == null) {
                    listener.onDriveRouteSearched(null, INVALID_PARAMETER);
                    return;
                }
                float metres = AMapUtils.calculateLineDistance(new LatLng(ft.from.getLatitude(), ft.from.getLongitude()),
                        new LatLng(ft.to.getLatitude(), ft.to.getLongitude()));
                long seconds = Math.round(metres / (SPEED_KMH / 3.6));
                DriveStep step = new DriveStep();
                step.setInstruction("行驶" + Math.round(metres / 100) / 10.0 + "公里到达终点");
                step.setDistance(metres);
                step.setDuration(seconds);
                List<LatLonPoint> line = new ArrayList<>();
                line.add(ft.from);
                line.add(ft.to);
                step.setPolyline(line);
                DrivePath path = new DrivePath();
                path.setDistance(metres);
                path.setDuration(seconds);
                path.setSteps(Collections.singletonList(step));
                DriveRouteResult result = new DriveRouteResult();
                result.setStartPos(ft.from);
                result.setTargetPos(ft.to);
                result.setPaths(Collections.singletonList(path));
                listener.onDriveRouteSearched(result, 0);
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }
}
