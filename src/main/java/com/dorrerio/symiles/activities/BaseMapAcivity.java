/*
 * Hosts an AMap map for the screens that extend it. initMap binds the map view from the layout,
 * hides the map's own zoom and locate controls and wires the layout's locate button instead. The
 * lifecycle overrides pass resume, pause, state saving and destroy on to the MapView. Subclasses
 * must call initMap before any of these callbacks run, because each override dereferences mapView
 * and moveMyLocation uses aMap.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.utils.LocationUtils;

/**
 * 行程地图界面的基类：布局中的 map 由 initMap 创建，btn_my_location 把地图移到我的位置。
 * The map view follows the activity's lifecycle here.
 */
public abstract class BaseMapAcivity extends BaseSwipeBackActivity {
    protected MapView mapView;
    protected AMap aMap;

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Call from init, after the content view is set.
     */
    protected void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate before getMap is called. The saved bundle lets the map
        // restore its own state after the activity is recreated.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        findViewById(R.id.btn_my_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMyLocation();
            }
        });
    }

    /**
     * Does nothing while no location is known.
     */
    public void moveMyLocation() {
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        if (location != null) {
            // Zoom level 16 gives a street-level view. The null callback means nothing runs when
            // the animation ends or is interrupted.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16.0f), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its state into the same bundle after the base class, so initMap gets it
        // back in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The map is released first, while the activity is still fully alive, and only then does
        // the base class tear the screen down.
        mapView.onDestroy();
        super.onDestroy();
    }
}
