/*
 * Stand-in for the Google Maps SDK's Marker (com.google.android.gms.maps.model). Not the real SDK:
 * it needs no Google Play services and draws no map; a marker kept on a GoogleMap stand-in.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mapMarkers;
    private final LatLng position;
    private final String title;

    /** Made by GoogleMap.addMarker, which hands in the list of the map's markers. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mapMarkers.remove(this);
    }
}
