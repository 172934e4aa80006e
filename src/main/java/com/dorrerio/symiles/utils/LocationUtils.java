package com.dorrerio.symiles.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorrerio.symiles.listeners.LocationChangeListener;

/**
 * Keeps the device's location for the whole app. The first getInstance starts continuous location;
 * each fix replaces the kept one (null until the first fix) and goes to the change listener, if one is
 * set.
 */
public class LocationUtils implements AMapLocationListener {
    private static LocationUtils instance;

    private final Context context;
    private AMapLocation aMapLocation;
    private LocationChangeListener changeListener;

    private LocationUtils(Context context) {
        this.context = context;
        AMapLocationClient locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    /**
     * One instance per application (a new application, as each test run makes, gets a new one).
     */
    public static synchronized LocationUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocationUtils(app);
        }
        return instance;
    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    /**
     * A single listener; null clears it.
     */
    public void setChangeListener(LocationChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        aMapLocation = location;
        if (changeListener != null) {
            changeListener.onChange(location);
        }
    }
}
