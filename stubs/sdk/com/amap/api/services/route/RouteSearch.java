/*
 * Stand-in for AMap's com.amap.api.services.route.RouteSearch (driving only): the route service can't be
 * had here. calculateDriveRouteAsyn answers with one path straight from start to end: its distance is the
 * real distance between them, its duration that distance at a fixed 30 km/h. The answer is posted to the
 * main looper (it arrives when the looper next runs), with code 0; without a start or an end the result
 * holds no path.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    private static final double SPEED_METRES_PER_SECOND = 30 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        List<DrivePath> paths = new ArrayList<>();
        if (from != null && to != null) {
            float distance = Places.distance(from, to);
            DriveStep step = new DriveStep(Arrays.asList(from, to));
            paths.add(new DrivePath(distance, Math.round(distance / SPEED_METRES_PER_SECOND), Arrays.asList(step)));
        }
        final DriveRouteResult result = new DriveRouteResult(from, to, paths);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, 0);
                }
            }
        });
    }
}
