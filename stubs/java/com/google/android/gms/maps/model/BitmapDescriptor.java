/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor (com.google.android.gms.maps.model). Not the
 * real SDK: it needs no Google Play services and draws no map; it holds a marker icon's bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
