package com.garbedor.commondiseases.ads

/**
 * Hears from AppOpenManager about the app open ad: onAdLoaded when an ad is ready to be shown,
 * onShowAdComplete once the ad flow is over (shown and dismissed, failed, or skipped), after which
 * the caller moves on.
 */
interface OnShowAdCompleteListener {
    fun onShowAdComplete()
    fun onAdLoaded()
}
