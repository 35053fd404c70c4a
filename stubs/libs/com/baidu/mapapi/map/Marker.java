/*
 * Stand-in for Baidu's map SDK (a map renderer, which no registry serves): a point marked on a
 * BaiduMap, carrying the caller's extra info bundle.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final BaiduMap map;
    private final LatLng position;
    private final Bundle extraInfo;

    Marker(BaiduMap map, LatLng position, Bundle extraInfo) {
        this.map = map;
        this.position = position;
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.removeMarker(this);
    }
}
