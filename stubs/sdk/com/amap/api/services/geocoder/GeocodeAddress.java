/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeAddress: one address found by name (its
 * whole address as one line).
 */
package com.amap.api.services.geocoder;

public class GeocodeAddress {
    private final String formatAddress;

    public GeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
