/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClientOption: how often AMapLocationClient asks
 * for a fix, in milliseconds.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }
}
