/*
 * Stand-in for the Google Maps SDK's OnMapReadyCallback (com.google.android.gms.maps). Not the real
 * SDK: it needs no Google Play services and draws no map; SupportMapFragment calls it with its map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
