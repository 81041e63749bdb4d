/*
 * Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads). Not the real SDK:
 * it sends nothing over the network; a size in dp that AdView takes its height from.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The banner size for the given width in dp: that width, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getHeight() {
        return height;
    }
}
