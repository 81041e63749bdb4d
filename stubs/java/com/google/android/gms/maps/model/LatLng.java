/*
 * Stand-in for the Google Maps SDK's LatLng (com.google.android.gms.maps.model). Not the real SDK:
 * it needs no Google Play services and draws no map; it keeps the real class's binary shape (public
 * final double latitude, longitude; constructor (double, double)), which the served android-maps-
 * utils SphericalUtil is compiled against.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
