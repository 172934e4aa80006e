/*
 * Collects the route's points once in the constructor; addToMap, removeFromMap and zoomToSpan all
 * work from that list and the three map objects addToMap keeps.
 */
package com.dorrerio.symiles.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.dorrerio.symiles.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive path on the map: a start marker, an end marker and the line through the start, every
 * step's points and the end. removeFromMap takes away exactly what addToMap drew.
 */
public class DrivingRouteOverlay {
    private final AMap aMap;
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Screen density turns dp into pixels for the line width and the camera padding: at density 3
     * the 8 dp line is 24 px and the 50 dp padding 150 px.
     */
    private final float density;
    private Marker startMarker;
    private Marker endMarker;
    private Polyline polyline;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.density = context.getResources().getDisplayMetrics().density;
        // Start goes first and end goes last, so addToMap can place the two markers at the list's
        // first and last entries.
        points.add(toLatLng(start));
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        points.add(toLatLng(end));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Call removeFromMap before adding again: the fields keep only the latest markers and line,
     * and removeFromMap removes just those.
     */
    public void addToMap() {
        // Anchor 0.5, 1.0 sets the bottom centre of each pin icon on its point.
        startMarker = aMap.addMarker(new MarkerOptions().position(points.get(0)).anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_start)));
        endMarker = aMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_end)));
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(8 * density)
                .setDottedLine(false).geodesic(true).color(Color.argb(255, 27, 172, 46)));
    }

    public void removeFromMap() {
        // addToMap sets all three objects together, so a null startMarker means nothing is drawn;
        // clearing it makes a second call do nothing.
        if (startMarker != null) {
            startMarker.remove();
            endMarker.remove();
            polyline.remove();
            startMarker = null;
        }
    }

    /**
     * Moves the camera to show the whole route.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        // The bounds take in every point, so step points lying past the start and end stay in
        // view; the padding is 50 dp.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) (50 * density)));
    }
}
