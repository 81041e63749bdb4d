/*
 * Stand-in for the Google Maps SDK's UiSettings (com.google.android.gms.maps). Not the real SDK: it
 * needs no Google Play services and draws no map; with no map drawn there are no controls to show.
 */
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
