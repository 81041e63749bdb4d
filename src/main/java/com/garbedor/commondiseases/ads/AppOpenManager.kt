/*
 * Counts app starts in stored preferences and, once a stored threshold is reached, loads an AdMob
 * app open ad, but only while a SplashActivity is the current activity. Built on process lifecycle
 * ON_START events and activity callbacks, which keep the latest started or resumed activity for
 * loading and showing. Results go to one companion listener: onAdLoaded when an ad is ready and
 * onShowAdComplete when no ad will show or a shown ad ends. showAdIfAvailable shows an ad held for
 * under four hours, or else starts a load and returns.
 */
package com.garbedor.commondiseases.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.garbedor.commondiseases.CommonDisease
import com.garbedor.commondiseases.R
import com.garbedor.commondiseases.activity.SplashActivity
import com.garbedor.commondiseases.utils.SharedPrefManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

/**
 * Constructing an instance registers it for both activity callbacks and process lifecycle events,
 * so counting and loading start at once.
 */
class AppOpenManager(private val myApplication:CommonDisease) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    /**
     * Set by the load callback and cleared on dismissal or show failure, so a shown ad is never
     * reused.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Assigned only on activity start and resume and never cleared, so it can still point to an
     * activity that has since stopped.
     */
    private var currentActivity: Activity? = null

    /**
     * True from onAdShowedFullScreenContent until dismissal, and makes showAdIfAvailable return
     * early while set.
     */
    private var isShowingAd = false
    /**
     * Milliseconds since the epoch at the last successful load; 0 has no effect alone because
     * availability also needs appOpenAd.
     */
    private var loadTime: Long = 0
 companion object {
     /**
      * Held in the companion, so one listener is shared by every instance. Each call to the setter
      * replaces the previous listener; null lets it go.
      */
     private var onShowAdCompleteListener: OnShowAdCompleteListener? = null
     fun setOnShowAdCompleteListener(onShowAdCompleteListener: OnShowAdCompleteListener?) {
         Companion.onShowAdCompleteListener = onShowAdCompleteListener
     }
     private const val LOG_TAG = "AppOpenManager"
   }

    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Runs each time the app comes to the foreground. Example: stored count 2 and threshold 3 give
     * count 3, and 3 >= 3 takes the load branch; a stored count of 1 gives 2 and reports
     * completion instead.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        var count = SharedPrefManager.getInstance(myApplication).getFullScreenAdsCount("appOpenAdCount")
        val appOpenViewAdsCount =  SharedPrefManager.getInstance(myApplication).getIntPref("appOpenAdViewCount")
        Log.e(LOG_TAG,"appOpenViewAdsCount "+appOpenViewAdsCount)
        Log.e(LOG_TAG,"AddCount $count")
        count++
        Log.e(LOG_TAG,"AddCount ++ $count")
        // Saved before the threshold check, so every start counts, whether or not an ad loads.
        SharedPrefManager.getInstance(myApplication).setFullScreenAdsCount(count,"appOpenAdCount")

        // Only load an app open ad once enough app starts have been counted
        if(count>=appOpenViewAdsCount) {
            if(currentActivity!=null){

                Log.e(LOG_TAG,"Ad loaded onStart of app manager")
                // Other activities only log here, and the listener gets no callback on that path.
                if(currentActivity is SplashActivity ){
                    loadAds(currentActivity as SplashActivity)
                }
                else {
                    Log.e(LOG_TAG,"ignore as user is not at splash screen")
                }
            }
            else
            {
                Log.e(LOG_TAG,"Ad loaded onStart of app manager failed")
                onShowAdCompleteListener?.let {
                    it.onShowAdComplete()
                }
            }
        }
        else{
            Log.e(LOG_TAG,"count is less")
            onShowAdCompleteListener?.let {
                it.onShowAdComplete()
            }
        }
    }


    /**
     * When no ad loaded in the last four hours is held, this starts a load and returns without
     * showing. The caller must call again after onAdLoaded.
     */
    fun showAdIfAvailable(activity:Activity) {
        if (isShowingAd) {
            Log.e(LOG_TAG, "The app open ad is already showing.")
            return
        }

        // Not holding a fresh ad starts a load through loadAds and returns without showing.
        if (!isAdAvailable()) {
            Log.e(LOG_TAG, "The app open ad is not ready yet.")
            loadAds(activity)
            return
        }
        Log.e(LOG_TAG, "Will show ad.")

        val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    isShowingAd = false
                    // Resetting the count means the threshold must be reached again before the
                    // next load from onStart.
                    SharedPrefManager.getInstance(activity).clearFullScreenAdsCount("appOpenAdCount")
                    Log.e(LOG_TAG, "onAdDismissedFullScreenContent")
                    onShowAdCompleteListener?.let {
                        it.onShowAdComplete()
                    }

                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Drops the ad, so the next show needs a fresh load. The stored count is kept.
                    appOpenAd = null
                    Log.e(LOG_TAG, "onAdFailedToShowFullScreenContent "+adError.message)
                    onShowAdCompleteListener?.let {
                        it.onShowAdComplete()
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    Log.e(LOG_TAG, "onAdShowedFullScreenContent")
                    isShowingAd = true
                }
            }
        // The callback is attached before show so that dismissal and failure events reach this
        // manager.
        appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
        if (currentActivity!=null && appOpenAd!=null){
            Log.e(LOG_TAG, "Ad showing open app ad")
            // Shows on the tracked currentActivity, not on the activity passed in.
            appOpenAd?.show(currentActivity!!)
        }
        else{
            Log.e(LOG_TAG, "Ad loadAds activity null or openAdRequest null")
            onShowAdCompleteListener?.let {
                it.onShowAdComplete()
            }
        }
    }
    /**
     * The activity argument is used only for logging; the request and ad unit id come from
     * currentActivity.
     */
    private fun loadAds(activity:Activity) {
        Log.e(LOG_TAG,"loadedActivityName : "+activity.javaClass.simpleName)
        // An ad already held, loaded in the last four hours, is reported through onAdLoaded without
        // a new request.
        if (isAdAvailable()) {
            Log.e(LOG_TAG,"Ad loadAds isAdAvailable")
            onShowAdCompleteListener?.onAdLoaded()
            return
        }
        val loadCallback: AppOpenAd.AppOpenAdLoadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    Log.e(LOG_TAG, "Ad was loaded.")
                    appOpenAd = ad
                    // Stamps the load so isAdAvailable can expire the ad after four hours.
                    loadTime = Date().time
                    onShowAdCompleteListener?.let {
                        it.onAdLoaded()
                    }
                }
                // A failed load reports completion, so the caller moves on without an ad.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e(LOG_TAG, "onAdFailedToLoad :  " + loadAdError.message + " ")
                    onShowAdCompleteListener?.let {
                        it.onShowAdComplete()
                    }
                }
            }
        val request = getAdRequest()
        if (currentActivity!=null){
            AppOpenAd.load(
                currentActivity!!,
                currentActivity!!.getString(R.string.appOpenId),
                request,
                loadCallback
            )
        }else{
            Log.e(LOG_TAG,"Ad loadAds activity null")
            onShowAdCompleteListener?.let {
                it.onShowAdComplete()
            }
        }

    }


    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    private fun isAdAvailable(): Boolean {
        // Example: an ad loaded three hours ago is available; one loaded four or more hours ago is
        // not, and the next show triggers a fresh load.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // Example: three hours gives 10,800,000 ms, below 3,600,000 × 4 = 14,400,000, so true;
        // exactly four hours is not less, so false.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /**
     * Tracking on start as well as resume lets onStart see the activity that brought the app to
     * the foreground.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
}
