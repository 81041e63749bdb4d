/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback
 * (com.google.android.gms.ads.interstitial). Not the real SDK: it sends nothing over the network;
 * InterstitialAd.load calls onAdLoaded on the main looper.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
