/*
 * Stand-in for the Google Mobile Ads SDK's AdLoadCallback (com.google.android.gms.ads). Not the
 * real SDK: it sends nothing over the network; the stand-in loads call onAdLoaded on the main
 * looper.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
