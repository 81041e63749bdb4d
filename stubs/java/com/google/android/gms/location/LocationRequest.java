/*
 * Stand-in for Google Play services' LocationRequest (com.google.android.gms.location). Not the
 * real library: it needs no Google Play services; of what it is told it keeps the interval, which
 * is what android.location.LocationManager is asked for.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000;

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** LocationManager has no fastest interval: fixes come at most once per interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Every provider is asked, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
