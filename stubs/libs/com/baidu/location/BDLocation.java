/*
 * Stand-in for Baidu's location SDK (a location device, which no registry serves): one position fix
 * as LocationClient reports it, taken from Android's LocationManager; the city is the one Android's
 * Geocoder names for it, or null when none answered.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
