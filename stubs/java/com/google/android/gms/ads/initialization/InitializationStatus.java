/*
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus
 * (com.google.android.gms.ads.initialization). Not the real SDK: it sends nothing over the network;
 * MobileAds hands one to its listener at once.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
