/*
 * Keeps one process-wide instance whose single LocationListener forwards every fix, from any
 * provider, to the current callback. setCallback replaces the callback and registers the listener
 * with each provider enabled at that moment. It asks for no minimum time or distance and has fixes
 * delivered on the main thread. removeLocationUpdatesListener clears the callback and unregisters
 * the listener from every provider at once.
 */
package com.chinaums.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.chinaums.common.utils.core.Utils;

/**
 * Reports the device's position: setCallback asks LocationManager for updates from every enabled
 * provider and hands each fix to the callback until removeLocationUpdatesListener. The caller holds
 * the location permission.
 */
public class UMSLocationUtil {

    public interface LocationCallback {
        void onLocation(double latitude, double longitude);
    }

    private static UMSLocationUtil instance;
    private LocationCallback callback;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fix that arrives while no callback is set is dropped.
            if (callback != null) {
                callback.onLocation(location.getLatitude(), location.getLongitude());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized UMSLocationUtil getInstance() {
        if (instance == null) {
            instance = new UMSLocationUtil();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
        LocationManager locationManager = manager();
        // Only providers enabled now are used; a provider enabled later is picked up only when
        // setCallback runs again.
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdatesListener() {
        callback = null;
        manager().removeUpdates(listener);
    }

    private static LocationManager manager() {
        return (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
