/*
 * Callback interface that receives an AMap location object on each change notification.
 */
package com.dorrerio.symiles.listeners;

import com.amap.api.location.AMapLocation;

public interface LocationChangeListener {
    void onChange(AMapLocation aMapLocation);
}
