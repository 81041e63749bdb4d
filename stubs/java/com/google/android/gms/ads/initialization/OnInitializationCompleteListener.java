/*
 * Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener
 * (com.google.android.gms.ads.initialization). Not the real SDK: it sends nothing over the network;
 * MobileAds calls it at once.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
