/*
 * Stand-in for the Google Maps SDK's CameraUpdate (com.google.android.gms.maps). Not the real SDK:
 * it needs no Google Play services and draws no map; it names a camera move that the GoogleMap
 * stand-in has no camera for.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
