/*
 * Stand-in for Baidu's location SDK (a location device, which no registry serves). It reports the
 * device's own position from Android's LocationManager: on start() the newest last known fix of the
 * enabled providers, then the fixes that the providers deliver until stop() (every scan span, or
 * only the first one when the span is below a second). When the option asks for the address,
 * Android's Geocoder names the city (off the main thread), or the city stays null. Without a fix
 * (or without the location permission) nothing is reported: no position is ever made up. Listeners
 * are called on the main thread, in the order of the fixes.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService GEOCODING = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LocationClient-geocoder");
        t.setDaemon(true);
        return t;
    });
    private LocationClientOption option = new LocationClientOption();
    private LocationManager locationManager;
    private boolean started = false;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Stops the device's updates; start() begins them again. */
    public void stop() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(deviceListener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                report(newest);
                if (option.scanSpan < 1000) {
                    return;
                }
            }
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, deviceListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: the device gives no position, so none is reported
        }
    }

    private void report(final Location location) {
        if (option.scanSpan < 1000 && locationManager != null) {
            locationManager.removeUpdates(deviceListener);
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final boolean needAddress = option.needAddress;
        GEOCODING.execute(() -> {
            final BDLocation fix = new BDLocation(latitude, longitude, needAddress ? city(latitude, longitude) : null);
            mainHandler.post(() -> {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            });
        });
    }

    private String city(double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (Exception e) {
            return null;
        }
    }
}
