/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult: the answer to a search by name. The
 * app never searches by name, so the stand-in never makes one; the type is there for the listener.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
