/*
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (com.google.android.gms.ads).
 * Not the real SDK: it sends nothing over the network; a shown full-screen stand-in ad calls
 * onAdShowedFullScreenContent and then onAdDismissedFullScreenContent.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
