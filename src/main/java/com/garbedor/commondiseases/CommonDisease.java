/*
 * Application subclass that prepares app-wide services when the process starts and offers static
 * helpers to activities. onCreate stores itself as a static instance, requests the remote theme
 * color into shared preferences, initializes Mobile Ads with a list of test devices, fetches the
 * Firebase messaging token into preferences, creates the AppOpenManager and raises a persisted
 * launch counter. isReviewPopupShow reads that counter back, so the review prompt depends on how
 * many times onCreate has run. The static helpers swap fragments into R.id.frame_container, build
 * screen-width adaptive banners, show an update dialog and derive a hashed device id.
 */
package com.garbedor.commondiseases;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garbedor.commondiseases.ads.AppOpenManager;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.GetThemeResponseModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public  class CommonDisease extends Application  {

    /**
     * Assigned in onCreate, so getInstance returns null for anything that runs before the
     * Application is created.
     */
    static CommonDisease mApplication;
    public static Boolean notificationDontAllow = false;
    private static final String TAG = CommonDisease.class.getSimpleName();
    private AppOpenManager appOpenManager;
    /**
     * Starts at -1 only until loadReviewCount replaces it with the stored value plus one during
     * onCreate.
     */
    private int reviewCount = -1;

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    public static CommonDisease getInstance() {
        return mApplication;
    }

    /**
     * Replaces whatever sits in R.id.frame_container and records the change on the back stack, so
     * Back restores the previous fragment. The activity's layout must contain that container, and
     * this uses the framework android.app fragment manager, not the AndroidX one.
     */
    public static void loadFragment(Fragment fragment, Activity activity) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void setMobAd(AdView adView, Activity mActivity) {
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

    }

    /**
     * The AdView is added to the container before it loads. The listener here only logs, and a
     * caller that later calls setAdListener, as FeedbackActivity does, replaces it with its own.
     */
    public static AdView setAdaptiveBannerAd(final FrameLayout adContainerView, final Activity mActivity) {
        AdView adView = new AdView(mActivity);
        adView.setAdUnitId(mActivity.getString(R.string.bannerId));
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(mActivity);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e(TAG, " onAdFailedToLoad : "+loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(TAG, " AdsLoaded");
            }
        });

        return adView;

    }

    public static AdSize getAdSize(Activity mContext) {
        // Determine the screen width to use for the ad width.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size; for example, 1080 px at density 2.75 gives
        // 392.7, truncated to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    /**
     * The dialog cannot be cancelled by Back or by tapping outside it. Only a force status of "0"
     * (case-insensitive) adds a Cancel button, so any other value leaves the Play Store button as
     * the only way out.
     */
    public static void updateApp(final Activity actvity, String strUpdateMessage, String strForceUpdateStatus) {

        AlertDialog.Builder builder = null;

        // Use the Builder class for convenient dialog construction
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(actvity, android.R.style.Theme_Material_Light_Dialog);

        else
            builder = new AlertDialog.Builder(actvity);

        builder.setTitle("New Version Available");
        builder.setMessage(strUpdateMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("Update from Play Store", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens this app's own store listing, built from the running package name.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + actvity.getPackageName()));
                    actvity.startActivity(intent);

                } catch (Exception e) {

                }
            }
        });

        if (strForceUpdateStatus.equalsIgnoreCase("0"))
            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    try {
                        dialog.dismiss();

                    } catch (Exception e) {

                    }
                }
            });

        // Create and show the alert dialog
        AlertDialog dialog = builder.show();
    }

    public boolean hasChatSupport() {
        return true;
    }

    /**
     * With no connection it returns at once and the previously stored color stays in use. A color
     * is saved under "themeColor" only when the call succeeds, success equals "1" and
     * primary_color is non-empty. Both callbacks call Utility.dismissProgress, which closes any
     * progress indicator a caller showed.
     */
    public static void callThemeColorApi(final CommonDisease application) {
        if (!ConnectionManager.checkInternetConnection(application)) {
            return;
        }
        ApiClient.getThemeColor(BuildConfig.DISEASESID,
                new Callback<GetThemeResponseModel>() {
                    @Override
                    public void onResponse(Call<GetThemeResponseModel> call, Response<GetThemeResponseModel> response) {
                        Utility.dismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() != null  && response.body().getSuccess().equalsIgnoreCase("1")) {
                                GetThemeResponseModel.ThemeRespModel respModel = new GetThemeResponseModel.ThemeRespModel();
                                respModel = response.body().getData();
                                if (respModel != null ) {
                                    String strThemeColor = respModel.getPrimary_color();
                                    if (strThemeColor != null && strThemeColor.length() > 0) {
                                        Log.e("CommonDisease--", "strThemeColor--" + strThemeColor);
                                        SharedPrefManager.getInstance(application).saveStringPref("themeColor", strThemeColor);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetThemeResponseModel> call, Throwable t) {
                        Utility.dismissProgress();
                        String msg = t.getMessage();
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that getInstance works for code reached from the calls below.
        mApplication = this;
        Log.e(TAG, "DeviceId : "+getAndroidDeviceId(mApplication));

        callThemeColorApi(mApplication);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Ad requests from these devices receive test ads instead of live ones.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add(Utility.TestDeviceId);
        testDeviceIds.add(Utility.TestDeviceId2);
        testDeviceIds.add(Utility.TestDeviceId3);
        testDeviceIds.add(Utility.TestDeviceId4);
        testDeviceIds.add(Utility.TestDeviceId5);
        testDeviceIds.add(Utility.TestDeviceId6);
        testDeviceIds.add(Utility.TestDeviceId7);
        testDeviceIds.add(Utility.TestDeviceId8);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // The token is fetched asynchronously, so it may reach preferences after onCreate has
        // returned.
        getFirebaseToken(mApplication);
        appOpenManager = new AppOpenManager(this);
        loadReviewCount();
    }


    /**
     * Read, add one, write back: each Application creation raises the stored count by exactly one.
     */
    private void loadReviewCount() {
        reviewCount = SharedPrefManager.getInstance(getApplicationContext()).geReviewCount("reviewCount");
        Log.e(TAG,"ReviewCount"+reviewCount);
        reviewCount +=1;
        Log.e(TAG,"ReviewCount ++ "+reviewCount);
        SharedPrefManager.getInstance(getApplicationContext()).setReviewCount(reviewCount,"reviewCount");
    }

    /**
     * On failure it only logs, and any token saved earlier under "mFirebaseToken" stays unchanged.
     */
    public void getFirebaseToken(Context context) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    SharedPrefManager.getInstance(context).saveStringPref("mFirebaseToken",token);
                    Log.e(TAG,"token received");
                });
    }

    /**
     * Reads the persisted value rather than relying on the field, and refreshes the field as it
     * does so. For example, a stored 16 returns true and a stored 15 returns false.
     */
    public boolean isReviewPopupShow(Activity activity) {
        reviewCount = SharedPrefManager.getInstance(activity).geReviewCount("reviewCount");
        Log.e(TAG,"reviewCount"+reviewCount);
        if (reviewCount >15){
            return  true;
        }else {
            return false;
        }
    }

    public static void FirebaseAnalytics(Context getContext,String Name) {
    }

    /**
     * Hashes the platform ANDROID_ID with md5 and uppercases the result, giving 32 hex characters.
     */
    public static String getAndroidDeviceId(Context mContext) {
        return md5(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
    }

    /**
     * Hex-encodes the digest of the string's bytes in the platform default charset and returns an
     * empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255. The padding loop then keeps
                // two digits per byte; for example, 0x0A becomes "a" and is padded to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
