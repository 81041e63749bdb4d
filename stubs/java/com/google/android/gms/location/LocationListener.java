/*
 * Stand-in for Google Play services' LocationListener (com.google.android.gms.location). Not the
 * real library: it needs no Google Play services; FusedLocationProviderApi hands it the fixes of
 * android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
