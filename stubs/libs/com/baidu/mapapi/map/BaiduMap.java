/*
 * Stand-in for Baidu's map SDK (a map renderer, which no registry serves): the map model behind a
 * MapView. It keeps the markers, the camera (target and zoom level) and the my-location point, so
 * that a run can read them, and maps points to the view's pixels (Web Mercator, 256-pixel tiles) so
 * that MapView can draw them and hand taps to the listeners. Markers may be added from background
 * threads (the map screen does so), hence the locking.
 */
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target;
    private float zoom = 12f;
    private LatLng myLocation;
    private OnMyLocationClickListener myLocationClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** The stand-in draws no tiles, so every map type looks the same. */
    public void setMapType(int mapType) {
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(LatLng position, Bundle extraInfo) {
        Marker marker = new Marker(this, position, extraInfo);
        synchronized (markers) {
            markers.add(marker);
        }
        view.postInvalidate();
        return marker;
    }

    void removeMarker(Marker marker) {
        synchronized (markers) {
            markers.remove(marker);
        }
        view.postInvalidate();
    }

    /** Removes every marker (the my-location point stays). */
    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        view.postInvalidate();
    }

    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /** Centres the camera on target, keeping the zoom level. */
    public synchronized void setMapStatus(LatLng target) {
        this.target = target;
        view.postInvalidate();
    }

    public synchronized void setMapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        view.postInvalidate();
    }

    public synchronized LatLng getTarget() {
        return target;
    }

    public synchronized void setMyLocation(LatLng myLocation) {
        this.myLocation = myLocation;
        view.postInvalidate();
    }

    public synchronized LatLng getMyLocation() {
        return myLocation;
    }

    /** Where point lies in a view of width x height pixels, or null while the camera has no target. */
    synchronized PointF toScreen(LatLng point, int width, int height) {
        if (target == null || point == null) {
            return null;
        }
        double pixels = 256 * Math.pow(2, zoom);
        float x = (float) (width / 2.0 + (point.longitude - target.longitude) / 360.0 * pixels);
        float y = (float) (height / 2.0 - (mercator(point.latitude) - mercator(target.latitude)) / (2 * Math.PI) * pixels);
        return new PointF(x, y);
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /**
     * A tap at (x, y): the my-location point or else the nearest marker within radius pixels goes to
     * its listener. Returns false when the tap hit neither.
     */
    boolean tap(float x, float y, int width, int height, float radius) {
        PointF me = toScreen(getMyLocation(), width, height);
        if (me != null && Math.hypot(me.x - x, me.y - y) <= radius && myLocationClickListener != null) {
            myLocationClickListener.onMyLocationClick();
            return true;
        }
        Marker hit = null;
        double best = radius;
        for (Marker marker : getMarkers()) {
            PointF p = toScreen(marker.getPosition(), width, height);
            double d = p == null ? Double.MAX_VALUE : Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(hit);
            return true;
        }
        return false;
    }
}
