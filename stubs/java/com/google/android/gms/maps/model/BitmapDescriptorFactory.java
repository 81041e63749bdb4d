/*
 * Stand-in for the Google Maps SDK's BitmapDescriptorFactory (com.google.android.gms.maps.model).
 * Not the real SDK: it needs no Google Play services and draws no map; it makes BitmapDescriptor
 * stand-ins.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
