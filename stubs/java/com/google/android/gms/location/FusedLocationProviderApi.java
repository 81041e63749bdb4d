/*
 * Stand-in for Google Play services' FusedLocationProviderApi (com.google.android.gms.location).
 * Not the real library: it needs no Google Play services; location updates are asked of
 * android.location.LocationManager's providers and delivered on the main looper.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    /** The LocationManager listeners registered for each listener of the app. */
    private final Map<LocationListener, List<android.location.LocationListener>> registered = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Every fix of every provider but the passive one (which only repeats the others) reaches the
     * listener, at most once per request interval per provider.
     */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                    LocationListener listener) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<android.location.LocationListener> forListener = registered.get(listener);
        if (forListener == null) {
            forListener = new ArrayList<>();
            registered.put(listener, forListener);
        }
        for (String provider : manager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            android.location.LocationListener forProvider = listener::onLocationChanged;
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, forProvider, Looper.getMainLooper());
            forListener.add(forProvider);
        }
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        List<android.location.LocationListener> forListener = registered.remove(listener);
        if (forListener == null) {
            return;
        }
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        for (android.location.LocationListener forProvider : forListener) {
            manager.removeUpdates(forProvider);
        }
    }
}
