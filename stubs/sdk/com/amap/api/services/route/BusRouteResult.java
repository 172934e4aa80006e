/*
 * Stand-in for AMap's com.amap.api.services.route.BusRouteResult: the app searches no bus routes, so the
 * stand-in never makes one; the type is there for the listener.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
