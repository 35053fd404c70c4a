/*
 * Stand-in for Baidu's map SDK (a map renderer, which no registry serves): a geographic point, as the
 * map stand-in keeps it for markers, the camera target and the my-location dot.
 */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
