/*
 * Loads a single native ad for a given ad unit and stores it in nativeAd when it arrives. Loading
 * is asynchronous, so nativeAd stays at its earlier value, null at first, until forNativeAd
 * delivers an ad. Failures are only logged.
 */
package com.garbedor.commondiseases.ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdItem {

    /**
     * Read by callers after loading; it changes only when a new ad is delivered.
     */
    var nativeAd: NativeAd? = null

    fun loadAds(context: Context, adUnitId: String){
        Log.e("NativeAdItem"," Construct For NativeAd : ")
        val adRequest = AdRequest.Builder().build()

        AdLoader.Builder(
            context, adUnitId
        )
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.e("NativeAdItem"," onAdFailedToLoad : "+loadAdError.message!!)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.e("NativeAdItem"," AdsLoaded")
                }
            })

            .forNativeAd { nativeAd: NativeAd ->
                Log.e("NativeAdItem"," AdsLoaded assigning ad")
                // Overwrites any ad kept from an earlier call to loadAds.
                this@NativeAdItem.nativeAd=nativeAd
            }
            .build()?.loadAd(adRequest)

    }

}
