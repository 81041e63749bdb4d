/*
 * Shows the splash image and clears the saved notification type values unless the launch came from
 * a notification. It then moves on to MainActivity either after an app-open ad or after a fixed
 * two-second delay. showOpenAppAds compares a stored open count with a stored threshold: at or
 * just below the threshold it registers a listener on AppOpenManager that shows the ad once loaded
 * and navigates when the ad finishes. SwipeIntent clears that listener, starts MainActivity with
 * "isSplash" and finishes. The location, permission and settings callbacks mostly record
 * coordinates or log; a denied settings request re-runs the ad flow.
 */
package com.garbedor.commondiseases.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.ads.AppOpenManager;
import com.garbedor.commondiseases.ads.OnShowAdCompleteListener;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.common.api.GoogleApiClient;

public class SplashActivity extends AppCompatActivity implements LocationListener {
    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;
    Handler handler;
    LocationManager locationManager;
    String strUserId;
    String Permission;
    String provider;
    private Location location;
    int PERMISSION_ID = 44;
    private static final int REQUEST_CHECK_SETTINGS = 214;
    private static final int REQUEST_ENABLE_GPS = 516;
    private GoogleApiClient googleApiClient;
    private double currentLatitude;
    private double currentLongitude;
    private static final long UPDATE_INTERVAL = 5000;
    private static final long FASTEST_INTERVAL = 5000;
    private int intFullAdsCount, intFullAdsViewsCount;
    private boolean isFromNoti = false;
    private String strThemeColor;
    private static final String TAG = "SplashActivity";
    CommonDisease mApp;
    private AppOpenManager appOpenManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (getIntent() != null) {
            // A true "isFromNotification" keeps the "type" and "type_detail" values already saved;
            // any other launch blanks them, so values from an earlier notification launch are not
            // kept.
            isFromNoti = getIntent().getBooleanExtra("isFromNotification", false);
            if (!isFromNoti) {
                SharedPrefManager.getInstance(getApplicationContext()).saveStringPref("type", "");
                SharedPrefManager.getInstance(getApplicationContext()).saveStringPref("type_detail", "");
            }
        } else {
            SharedPrefManager.getInstance(getApplicationContext()).saveStringPref("type", "");
            SharedPrefManager.getInstance(getApplicationContext()).saveStringPref("type_detail", "");
        }
        strThemeColor = Utility.getThemeColor(this);
        // The cast works only because the application class is CommonDisease; mApp must be set
        // before showOpenAppAds, which reads its AppOpenManager.
        mApp = (CommonDisease) getApplicationContext();
        CommonDisease.FirebaseAnalytics(this,"SplashActivity");
        strUserId = SharedPrefManager.getInstance(getApplicationContext()).getStringPref("id");
        ImageView image = findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        showOpenAppAds();


    }

    @Override
    public void onResume() {
        super.onResume();
        strThemeColor = Utility.getThemeColor(this);

    }

    /**
     * Handle the result from the location permission & GPS Setting Request
     *
     * @param requestCode the request id
     * @param resultCode  the result status
     * @param data        the returned result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("a", "Done");
                        break;
                    case RESULT_CANCELED:
                        Log.e("a", "User denied to access location");
                        // A refused location-settings request re-runs the ad and navigation flow.
                        showOpenAppAds();
                        break;
                }
                break;

            case REQUEST_ENABLE_GPS:
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Reopens the location settings screen each time the user returns with the GPS
                // provider still off.
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    openGpsEnableSetting();
                } else {
                    Log.e("a", "Done");
                }
                break;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            if (grantResults.length > 0) {
                // Granting the permission only logs; nothing else waits on this result.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("a", "grantResults");
                }
            }
        }
    }


    private void openGpsEnableSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_ENABLE_GPS);
    }

    /**
     * finish() removes the splash from the back stack, so Back from MainActivity does not return
     * here; the ad listener is let go, so a later return to the app does not start Main again.
     */
    private void SwipeIntent() {
        AppOpenManager.Companion.setOnShowAdCompleteListener(null);
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        i.putExtra("isSplash",true);
        startActivity(i);
        finish();
    }


    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Keeps the latest fix in the coordinate fields.
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        }
    }

    private void showOpenAppAds(){
        intFullAdsCount = SharedPrefManager.getInstance(this).getFullScreenAdsCount("appOpenAdCount");
        intFullAdsViewsCount = 5;
        // The 5 above is overwritten at once by the stored threshold.
        intFullAdsViewsCount =  SharedPrefManager.getInstance(this).getIntPref("appOpenAdViewCount");
        appOpenManager = mApp.getAppOpenManager();
        // Example with a threshold of 5: a count of 4 gives 4 >= 4 and takes the ad path; a count
        // of 3 gives 3 >= 4, false, so the two-second timer is used. On the ad path, navigation
        // waits for the listener callbacks and no timer is started.
        if (intFullAdsCount >= intFullAdsViewsCount-1){
            AppOpenManager.Companion.setOnShowAdCompleteListener(new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                    Log.e(TAG,"onShowAdComplete");
                    SwipeIntent();
                }

                @Override
                public void onAdLoaded() {
                    Log.e(TAG,"onAdsLoaded");
                    // With no manager there is no ad to show, so the flow goes straight to
                    // MainActivity.
                    if (appOpenManager!=null)
                        appOpenManager.showAdIfAvailable(SplashActivity.this);
                    else
                        SwipeIntent();
                }
            });
        }else {
            // The no-argument Handler binds to the current thread's Looper, the main thread here,
            // so SwipeIntent runs on the UI thread after 2000 ms.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    SwipeIntent();
                }
            }, 2000);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }
    @Override
    public void onProviderEnabled(@NonNull String s) {
        Log.e("provide En-", "onProviderEnabled");

    }

    @Override
    public void onProviderDisabled(@NonNull String s) {
        Log.e("provide Di-", "onProviderDisabled");
    }
}
