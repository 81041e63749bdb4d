/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads). Not the real
 * SDK: it sends nothing over the network; the stand-in ads call onAdLoaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
