/*
 * Stand-in for Baidu's location SDK (a location device, which no registry serves): how a
 * LocationClient locates: the interval between fixes and whether each fix gets its city.
 */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan = 0;
    boolean needAddress = false;

    /** Milliseconds between fixes; below 1000 the client reports one fix only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether each fix is given its city (through Android's Geocoder). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
