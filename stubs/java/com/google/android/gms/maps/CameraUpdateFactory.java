/*
 * Stand-in for the Google Maps SDK's CameraUpdateFactory (com.google.android.gms.maps). Not the
 * real SDK: it needs no Google Play services and draws no map; it makes the CameraUpdate stand-ins
 * the map is handed.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate();
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
