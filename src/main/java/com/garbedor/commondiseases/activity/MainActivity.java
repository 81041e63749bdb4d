/*
 * Main screen of the app: a bottom navigation bar swaps content fragments, and startup work runs
 * around it. On creation it loads the review prompt, requests notification permission and, when
 * online, fetches remote version and ad settings before wiring the navigation listener. Each
 * resume routes to a screen named by a one-shot "type" preference, resumes the banner ad and
 * re-registers the push token with the backend if it changed. The update and exit prompts share
 * one CommonDialog callback, and the dialogType field records which of them is open so
 * handleInfoResponse can act on the answer.
 */
package com.garbedor.commondiseases.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.MoreActivity.NewsActivity;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.Spotlight.SpotlightView;
import com.garbedor.commondiseases.common.CommonDialog;
import com.garbedor.commondiseases.fragment.ArticlesFragment;
import com.garbedor.commondiseases.fragment.HomeFragment;
import com.garbedor.commondiseases.fragment.MapFragment;
import com.garbedor.commondiseases.fragment.MoreFragment;
import com.garbedor.commondiseases.fragment.TreatmentFragment;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.VersionCheckResModelList;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.DeviceInfoModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements CommonDialog.CommonInfoHandler {

    /**
     * Built from the runtime class name, so every log line from this activity carries the full
     * class name.
     */
    private final String TAG = getClass().getName();
    public static final String Tap = "TapTargetView";
    /**
     * Application object cast from getApplicationContext in declaration; null until then.
     */
    private CommonDisease mApp;
    /**
     * At most one of these is kept alive: each show method dismisses and nulls the other, and
     * handleInfoResponse nulls both so the next prompt builds a fresh dialog.
     */
    private CommonDialog updateAppDialog, exitDialog;
    private View mainView;
    private BottomNavigationView navigation;
    /**
     * Mirrors the "deviceAdd" preference, read again inside handlePushToken's delayed task.
     */
    boolean isAlreadyAddDevice = false;
    /**
     * Request code for the location permission request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    int PERMISSION_ID = 44;
    /**
     * Last fragment created by a navigation path; it is replaced, never reused, on each tab
     * change.
     */
    Fragment fragment;

    private String screenType;
    /**
     * Static, so it is shared by every instance and overwritten from the launching intent each
     * time declaration runs.
     */
    public static boolean isSplash = false;

    String strThemeColor;
    String CureentVersion;
    int strCurrentVersionCode;
    String notifyToken;
    /**
     * Server records from the version check; only the element at index 0 is read.
     */
    ArrayList<VersionCheckResModelList.VersionResModel> updateModelArrayList = new ArrayList<>();
    String strForceUpdateStatus, strUpdateMessage;
    String oldPushToken;

    View headerInternet, headerServer;
    private AdView adView;
    private FrameLayout adContainerView;
    private AdRequest adRequest;

    /**
     * Current hidden state of the navigation bar, read by animateNavigation to skip redundant
     * animations.
     */
    boolean isNavigationHide = false;
    boolean isSearchBarHide = false;
    private boolean isRevealEnabled = true;
    private SpotlightView spotLight;

    private boolean isNote = false;
    private ReviewInfo reviewInfo;
    // 1 = exit dialog, 2 = update dialog
    private int dialogType = 1;

    /**
     * Order matters: views must be bound before declaration, because initComponent and the banner
     * callback use navigation and adContainerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        loadUiElements();

        // Whether the review prompt is due is decided by CommonDisease; when it is, the request
        // starts before the rest of setup.
        if (CommonDisease.getInstance().isReviewPopupShow(MainActivity.this))
            loadReviewDialog();
        declaration();
    }


    /**
     * Asks Play Core for a review token, then 2000 ms later launches the review flow only if the
     * token has already arrived by then; if the request is still pending or failed, nothing is
     * shown this time. A completed flow clears the "reviewCount" preference, which is what the due
     * check above is based on.
     */
    private void loadReviewDialog() {
        ReviewManager manager = ReviewManagerFactory.create(MainActivity.this);

        Task<ReviewInfo> request = manager.requestReviewFlow();
        // Runs asynchronously; on success it stores the token in the reviewInfo field that the
        // delayed task below reads.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            } else {
                int reviewErrorCode =
                        ((ReviewException) task.getException()).getErrorCode();
                Log.e(TAG, "ReviewDialog : " + reviewErrorCode);
            }
        });

        request.addOnFailureListener(e -> Log.e(TAG, "reviewInfo Exception: " + e.getMessage()));

        // Posted to the main looper because launchReviewFlow needs the activity on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (reviewInfo != null) {
                Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnFailureListener(e -> Log.e(TAG, "completeFlow Exception: " + e.getMessage()));
                flow.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.e(TAG, "completeFlow : " + task.getResult());
                        SharedPrefManager.getInstance(getApplicationContext()).cleaReviewCount("reviewCount");
                    } else {
                        int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
                        Log.e(TAG, "completeFlow error : " + reviewErrorCode);
                    }
                });
            }
        }, 2000);

    }

    private void loadUiElements() {
        navigation = findViewById(R.id.navigation);
        adContainerView = findViewById(R.id.ad_view_container);


    }


    /**
     * Reads the launch intent, theme colour and installed version, then asks for notification
     * permission. Without a connection it returns early, so neither the version check nor
     * initComponent runs and the navigation bar gets no selection listener.
     */
    private void declaration() {
        Intent getIntent = getIntent();
        isSplash = getIntent.getBooleanExtra("isSplash", false);

        mApp = (CommonDisease) getApplicationContext();

        CommonDisease.FirebaseAnalytics(MainActivity.this, "MainActivity");

        strThemeColor = Utility.getThemeColor(this);
        Log.e("MainActivity---", "strThemeColor--" + strThemeColor);

        PackageInfo pInfo = Utility.getPackageInfo(this);
        // Both values come from the installed package; strCurrentVersionCode is the number the
        // server's current_version is compared against.
        CureentVersion = pInfo.versionName;
        strCurrentVersionCode = pInfo.versionCode;
        checkNotificationPermission(false);
        if (!ConnectionManager.checkInternetConnection(this)) {
            return;
        }

        callUpdateAppApi();
        initComponent();

        // Selecting the home item calls the navigation listener set in initComponent, which loads
        // HomeFragment; this runs only when the intent has extras.
        if (getIntent.getExtras() != null) {
            setHeader(getResources().getString(R.string.appp_name), strThemeColor);
            navigation.setSelectedItemId(R.id.nav_home);
        }

    }

    /**
     * Shows the shared header bar with the given title and background colour, or hides it when the
     * title equals the articles string ignoring case, since that screen goes without it. A null or
     * empty colour falls back to "#05284d"; a non-empty value that Color.parseColor cannot read
     * throws IllegalArgumentException.
     */
    private void setHeader(String strTitle, String strColor) {
        View view = findViewById(R.id.header);
        if (strTitle.equalsIgnoreCase(getString(R.string.articles)))
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);

        if (strColor == null || strColor.length() == 0)
            strColor = "#05284d";

        RelativeLayout rlHeader = view.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(strColor));

        ImageView ivBack = view.findViewById(R.id.ivBack);
        ImageView ivAddPost = view.findViewById(R.id.ivAddPost);
        TextView tvPage = view.findViewById(R.id.tvPage);

        ivAddPost.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(strTitle);
        // INVISIBLE rather than GONE keeps the back button's space in the layout, so the title
        // does not shift.
        ivBack.setVisibility(View.INVISIBLE);


    }

    /**
     * Fetches remote app settings and applies them: ad switches and counts go to preferences or
     * Utility static fields, the banner is shown or hidden, and an update prompt appears when the
     * server's version code is higher than the installed one. Only a body whose success field
     * equals "1" is applied; an HTTP error shows its message in a toast, and a network failure is
     * only logged.
     */
    private void callUpdateAppApi() {
        ApiClient.update(BuildConfig.APPUPDATEID, new Callback<VersionCheckResModelList>() {
            @Override
            public void onResponse(Call<VersionCheckResModelList> call, Response<VersionCheckResModelList> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {


                        updateModelArrayList = response.body().getData();
                        // current_version must be a decimal integer string, otherwise parseInt
                        // throws inside the callback.
                        int current_version = Integer.parseInt(updateModelArrayList.get(0).getCurrent_version());
                        strForceUpdateStatus = updateModelArrayList.get(0).getIs_force_update();
                        strUpdateMessage = updateModelArrayList.get(0).getUpdate_text();


                        Log.e(TAG, "CurrentVersionCode---" + strCurrentVersionCode);
                        Log.e(TAG, "current_version---" + current_version);

                        String banner_ad = updateModelArrayList.get(0).getBanner_ad();
                        String full_screen_ad = updateModelArrayList.get(0).getFull_screen_ad();
                        String appopen_ad_count = updateModelArrayList.get(0).getAppopen_ad_count();
                        String full_screen_ad_count = updateModelArrayList.get(0).getFullscreen_ad_count();
                        String native_ad = updateModelArrayList.get(0).getNative_ad();
                        String native_ad_count = updateModelArrayList.get(0).getNative_ad_count();
                        String search_key_word = updateModelArrayList.get(0).getSearch_keyword();

                        // Empty or missing values leave the previously saved keyword and counts
                        // untouched instead of overwriting them.
                        if (search_key_word != null && search_key_word.length() > 0) {
                            SharedPrefManager.getInstance(MainActivity.this).saveStringPref("search_keyword", search_key_word);
                        }

                        if (appopen_ad_count != null && appopen_ad_count.length() > 0) {
                            SharedPrefManager.getInstance(MainActivity.this).saveIntPref("appOpenAdViewCount", Integer.parseInt(appopen_ad_count));
                        }

                        if (full_screen_ad_count != null && full_screen_ad_count.length() > 0) {
                            Utility.InterstitialAdsLoadCount = Integer.parseInt(full_screen_ad_count);
                        }

                        if (native_ad_count != null && native_ad_count.length() > 0) {
                            Utility.NativeAdsLoadCount = Integer.parseInt(native_ad_count);
                        }

                        // Only the exact string "1" (any case) turns an ad type on; null, "0" or
                        // anything else turns it off. The banner flag is kept both in Utility and
                        // in preferences.
                        if (banner_ad != null && banner_ad.equalsIgnoreCase("1")) {
                            Utility.bannerAd = true;
                            SharedPrefManager.getInstance(MainActivity.this).setBooleanPreference("banner_screen_ad", true);
                        } else {
                            SharedPrefManager.getInstance(MainActivity.this).setBooleanPreference("banner_screen_ad", false);
                            Utility.bannerAd = false;
                        }

                        if (full_screen_ad != null && full_screen_ad.equalsIgnoreCase("1"))
                            SharedPrefManager.getInstance(MainActivity.this).setBooleanPreference("full_screen_ad", true);
                        else
                            SharedPrefManager.getInstance(MainActivity.this).setBooleanPreference("full_screen_ad", false);

                        if (native_ad != null && native_ad.equalsIgnoreCase("1"))
                            SharedPrefManager.getInstance(MainActivity.this).setBooleanPreference("native_ad", true);
                        else
                            SharedPrefManager.getInstance(MainActivity.this).setBooleanPreference("native_ad", false);


                        // The container is shown before loading and hidden again if loading fails,
                        // so a failed ad leaves no empty space.
                        if (Utility.bannerAd) {
                            adContainerView.setVisibility(View.VISIBLE);
                            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, MainActivity.this);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    adContainerView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    adContainerView.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            adContainerView.setVisibility(View.GONE);
                        }

                        // Example: server code 15 against an installed versionCode of 14 shows the
                        // prompt; 14 or lower shows nothing.
                        if (current_version > strCurrentVersionCode) {
                            showUpdateAppDialog(strUpdateMessage, strForceUpdateStatus);
                        }
                    }

                } else {
                    if (response.message() != null)
                        Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<VersionCheckResModelList> call, Throwable t) {
                String error = t.getMessage();
                Log.e(TAG, "update_error" + error);

            }
        });
    }

    @Override
    public void onPause() {
        // Pauses the banner before the superclass call; adView is non-null only after the server
        // enabled banners.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "type" preference is a one-shot routing request: it is read, cleared to "" right
        // away so it acts only once, then mapped to a screen.
        screenType = SharedPrefManager.getInstance(this).getStringPref("type");

        Log.e("TAG", " type : " + screenType);
        if (screenType != null && screenType.length() > 0) {
            SharedPrefManager.getInstance(this).saveStringPref("type", "");
            // "1" and "2" swap fragments here, "3" to "8" start other activities ("5" to "8" pass
            // a topic in the "For" extra), and any other non-empty value falls back to the home
            // fragment.
            if (screenType.equalsIgnoreCase("1")) {
                Log.e(TAG, "onNavigateItem Home 1");
                fragment = new HomeFragment();
                loadFragment(fragment, MainActivity.this, "home_fragment");
                setHeader(getResources().getString(R.string.appp_name), strThemeColor);

            } else if (screenType.equalsIgnoreCase("2")) {
                fragment = new ArticlesFragment();
                loadFragment(fragment, MainActivity.this, "article_fragment");
                setHeader(getString(R.string.articles), strThemeColor);

            } else if (screenType.equalsIgnoreCase("3")) {
                startActivity(new Intent(MainActivity.this, StoryMainActivity.class));
            } else if (screenType.equalsIgnoreCase("4")) {
                startActivity(new Intent(this, NewsActivity.class));
            } else if (screenType.equalsIgnoreCase("5")) {
                Intent intent = new Intent(this, OthersInfoActivity.class);
                intent.putExtra("For", "Food As Medicine");
                startActivity(intent);
            } else if (screenType.equalsIgnoreCase("6")) {
                Intent intent = new Intent(this, OthersInfoActivity.class);
                intent.putExtra("For", "Toxins");
                startActivity(intent);
            } else if (screenType.equalsIgnoreCase("7")) {

                Intent intent = new Intent(this, OthersInfoActivity.class);
                intent.putExtra("For", "Minerals");
                startActivity(intent);
            } else if (screenType.equalsIgnoreCase("8")) {

                Intent intent = new Intent(this, OthersInfoActivity.class);
                intent.putExtra("For", "Meditations");
                startActivity(intent);
            } else {
                Log.e(TAG, "onNavigateItem Home screenType : " + screenType);
                fragment = new HomeFragment();
                loadFragment(fragment, MainActivity.this, "home_fragment");
                setHeader(getResources().getString(R.string.appp_name), strThemeColor);

            }

        }

        if (adView != null) {
            adView.resume();
        }

        // Runs on every resume, so a token refreshed while the app was in the background gets
        // registered on return.
        handlePushToken();

    }

    /**
     * Makes sure a push token exists, then re-registers the device 2000 ms later, once a token
     * requested here has had time to be saved. Cases: never registered with a non-null token →
     * register; registered and the token differs from the saved old one → register again;
     * registered and the old token is null or equal → just save the current token as the old one.
     */
    private void handlePushToken() {
        notifyToken = SharedPrefManager.getInstance(this).getStringPref("mFirebaseToken");
        // Only a missing preference triggers a fetch; an empty string does not.
        if (notifyToken == null) {
            CommonDisease.getInstance().getFirebaseToken(this);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                oldPushToken = SharedPrefManager.getInstance(MainActivity.this).getStringPref("mFirebaseTokenOld");
                notifyToken = SharedPrefManager.getInstance(MainActivity.this).getStringPref("mFirebaseToken");
                isAlreadyAddDevice = SharedPrefManager.getInstance(MainActivity.this).getBooleanPreference("deviceAdd");
                if (isAlreadyAddDevice) {
                    // Without braces, the inner if/else binds to this condition, so an empty or
                    // null token in the registered case does nothing at all.
                    if (notifyToken != null && notifyToken.length() != 0)
                        if (oldPushToken != null && !oldPushToken.equalsIgnoreCase(notifyToken)) {
                            callAddDeviceInfoApi();
                        } else {
                            SharedPrefManager.getInstance(MainActivity.this).saveStringPref("mFirebaseTokenOld", notifyToken);

                        }
                } else {
                    if (notifyToken != null) {
                        callAddDeviceInfoApi();
                    }
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * AlertDialog form of the update prompt that opens the store listing for this package. The
     * Cancel button is added only when strForceUpdateStatus is "0", and the dialog cannot be
     * dismissed by back or outside taps.
     */
    private void updateApp() {
        final String PackageName = getPackageName();
        AlertDialog.Builder updateBuilder = new AlertDialog.Builder(this);
        updateBuilder.setTitle("New Version Available");
        updateBuilder.setMessage(strUpdateMessage);
        updateBuilder.setCancelable(false);
        updateBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent uriUrl = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(("https://play.google.com/store/apps/details?id=" + PackageName)));
                    startActivity(uriUrl);
                } catch (Exception e) {
                }
            }
        });

        // strForceUpdateStatus is set only by callUpdateAppApi, so this must run after a
        // successful version check.
        if (strForceUpdateStatus.equalsIgnoreCase("0")) {
            updateBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        }
        AlertDialog dialog = updateBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        // Button colours can only be set after show(), because the buttons are created when the
        // dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorStateList.valueOf(Color.parseColor(strThemeColor)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorStateList.valueOf(Color.parseColor(strThemeColor)));
    }

    /**
     * Shows the exit confirmation, dismissing any visible update dialog first so the two never
     * stack. The dialog instance is reused while it exists, and dialogType is set to 1 only when
     * it is actually shown.
     */
    private void showExitDialog() {
        if (updateAppDialog != null && updateAppDialog.isVisible()) {
            updateAppDialog.dismissAllowingStateLoss();
            updateAppDialog = null;
        }

        if (exitDialog == null) {
            String strThemeColor = Utility.getThemeColor(this);
            exitDialog = new CommonDialog(getString(R.string.info), getString(R.string.exit_info), getString(R.string.yes), getString(R.string.no), strThemeColor, this);
        }

        if (!exitDialog.isVisible()) {
            exitDialog.show(getSupportFragmentManager(), "ExitDialog");
            dialogType = 1;
        }

    }

    /**
     * Shows the update prompt, dismissing a visible exit dialog first. Force status "0" gives a
     * Cancel button; any other value passes an empty negative label and makes the dialog
     * non-cancelable, so the user can only choose Update. The label choice happens only when a new
     * dialog is built.
     */
    private void showUpdateAppDialog(String strVersionMessage, String strForceUpdateStatus) {
        if (exitDialog != null && exitDialog.isVisible()) {
            exitDialog.dismissAllowingStateLoss();
            exitDialog = null;
        }

        if (updateAppDialog == null) {
            if (strForceUpdateStatus.equalsIgnoreCase("0")) {
                updateAppDialog = new CommonDialog(getString(R.string.new_version), strVersionMessage, getString(R.string.update), getString(R.string.cancel), null, this);
            } else {
                updateAppDialog = new CommonDialog(getString(R.string.new_version), strVersionMessage, getString(R.string.update), "", null, this);
                updateAppDialog.setCancelable(false);
            }
        }

        if (!updateAppDialog.isVisible()) {
            updateAppDialog.show(getSupportFragmentManager(), "UpdateAppDialog");
            dialogType = 2;
        }
    }

    @Override
    public void handleInfoResponse(boolean isYes) {
        updateAppDialog = null;
        exitDialog = null;

        if (isYes) {
            if (dialogType == 1) {
                // Exit: finish() closes the activity and System.exit(0) then ends the whole
                // process.
                finish();
                System.exit(0);
            } else if (dialogType == 2) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Colours the navigation bar and installs the tab listener. A missing theme colour is replaced
     * by "#05284d" and written back to strThemeColor, so later headers and dialogs use the same
     * fallback.
     */
    private void initComponent() {
        if (strThemeColor != null && strThemeColor.length() > 0) {
            navigation.setBackgroundColor(Color.parseColor(strThemeColor));
        } else {
            strThemeColor = "#05284d";
            navigation.setBackgroundColor(Color.parseColor("#05284d"));

        }
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Returning true marks the tapped item as selected; ids not listed return false
                // and leave the selection unchanged.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        Log.e(TAG, "onNavigateItem Home");
                        fragment = new HomeFragment();
                        loadFragment(fragment, MainActivity.this, "home_fragment");
                        setHeader(getResources().getString(R.string.appp_name), strThemeColor);

                        return true;

                    case R.id.nav_Treatment:
                        fragment = new TreatmentFragment();
                        loadFragment(fragment, MainActivity.this, "treatment_fragment");
                        setHeader("Treatment", strThemeColor);
                        return true;

                    case R.id.nav_article:
                        fragment = new ArticlesFragment();
                        loadFragment(fragment, MainActivity.this, "article_fragment");
                        setHeader(getString(R.string.articles), strThemeColor);
                        return true;

                    case R.id.nav_profile:
                        // The map tab reports itself selected even when permission or location is
                        // missing and no fragment is loaded.
                        getLastLocation(R.id.nav_profile);
                        return true;

                    case R.id.nav_more:
                        fragment = new MoreFragment();
                        loadFragment(fragment, MainActivity.this, "more_fragment");
                        setHeader("More", strThemeColor);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads the map only when both location permissions are granted and a location provider is on.
     * With permission but no provider nothing happens; without permission a request is made on API
     * 23 and above, and the result arrives in onRequestPermissionsResult.
     */
    private void getLastLocation(int nav_profile) {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                showIntro(findViewById(R.id.nav_profile), "Members");
                setHeader(getString(R.string.nearby_users), strThemeColor);
                fragment = new MapFragment();
                loadFragment(fragment, MainActivity.this, "map_fragment");

            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions();
            }
        }
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    /**
     * True only when both coarse and fine location are granted; either one missing sends
     * getLastLocation to the permission request.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either the GPS or the network provider being enabled counts as location being on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            // Only the first entry is checked, which is the coarse location permission because of
            // the order in requestPermissions.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("a", "grantResults");
                showIntro(findViewById(R.id.nav_profile), "Members");
                setHeader(getString(R.string.nearby_users), strThemeColor);
                fragment = new MapFragment();
                loadFragment(fragment, MainActivity.this, "map_fragment");

            } else {
                Log.e("a", "Fil");
                // On denial the activity starts a fresh copy of itself and finishes this one,
                // resetting the screen without the map tab.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Replaces the content in frame_container with the given fragment under a tag and pushes the
     * change on the back stack. It then checks the matching menu item by tag, so the bar stays in
     * sync when the swap comes from onResume routing instead of a tap; an unknown tag changes no
     * item.
     */
    private void loadFragment(Fragment fragment, AppCompatActivity activity, String CurentFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment, CurentFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        BottomNavigationView bottomNavigationView = activity.findViewById(R.id.navigation);
        if (CurentFragment.equals("home_fragment")) {
            bottomNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        } else if (CurentFragment.equals("treatment_fragment")) {
            bottomNavigationView.getMenu().findItem(R.id.nav_Treatment).setChecked(true);
        } else if (CurentFragment.equals("article_fragment")) {
            bottomNavigationView.getMenu().findItem(R.id.nav_article).setChecked(true);
        } else if (CurentFragment.equals("map_fragment")) {
            bottomNavigationView.getMenu().findItem(R.id.nav_profile).setChecked(true);
        } else if (CurentFragment.equals("more_fragment")) {
            bottomNavigationView.getMenu().findItem(R.id.nav_more).setChecked(true);
        }
    }

    /**
     * Slides the navigation bar down by twice its height to hide it, or back to 0 to show it,
     * after a 100 ms delay over 300 ms. The guard returns when the requested state equals the
     * current one, so repeated calls start no new animation.
     */
    private void animateNavigation(final boolean hide) {
        if (isNavigationHide && hide || !isNavigationHide && !hide) return;
        isNavigationHide = hide;
        int moveY = hide ? 2 * navigation.getHeight() : 0;
        navigation.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }


    /**
     * Only records the requested state, using the same guard as animateNavigation.
     */
    private void animateSearchBar(final boolean hide) {
        if (isSearchBarHide && hide || !isSearchBarHide && !hide) return;
        isSearchBarHide = hide;

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Shows a spotlight overlay on the given view with a fixed "Members" heading; usage_id is
     * passed to the builder as its usage id. Touch or back dismisses it, and the reveal animation
     * follows isRevealEnabled.
     */
    private void showIntro(View itemView, String usage_id) {

        spotLight = new SpotlightView.Builder(this)
                .introAnimationDuration(400)
                .enableRevealAnimation(isRevealEnabled)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(32)
                .headingTvText("Members")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Tap to see near by members")
                .maskColor(Color.parseColor("#dc000000"))
                .target(itemView)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#eb273f"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(usage_id) //UNIQUE ID
                .show();
    }


    /**
     * Sends this device's model, OS release, push token and app version to the backend. Returns at
     * once when offline; if the package lookup fails, the "1.0.0" and "1" defaults are sent. A
     * null token is sent as an empty string.
     */
    public void callAddDeviceInfoApi() {
        if (!ConnectionManager.checkInternetConnection(MainActivity.this)) {

            return;
        }

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String steOs = "" + Build.VERSION.RELEASE;
        String strAppVersion = "1.0.0";
        String strAppBuilVersion = "1";


        try {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            strAppVersion = pInfo.versionName;
            strAppBuilVersion = "" + pInfo.versionCode;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String model_name;
        if (manufacturer != null) {
            // Example: manufacturer "M" and model "X" give "M X"; with no manufacturer only the
            // model is sent.
            model_name = manufacturer + " " + model;
        } else {
            model_name = model;
        }

        Log.e("", "model name " + model_name + "steOs" + steOs);
        if (notifyToken == null)
            notifyToken = "";

        ApiClient.getDeviceInfo(BuildConfig.DISEASESID, model_name, "android", steOs, notifyToken, strAppVersion, strAppBuilVersion, new Callback<DeviceInfoModel>() {
            @Override
            public void onResponse(Call<DeviceInfoModel> call, Response<DeviceInfoModel> response) {
                if (response.isSuccessful()) {

                    // Success "1" marks the device as added and stores the sent token as the old
                    // one, so the next handlePushToken sees equal tokens and skips the call. Any
                    // other value clears the flag so registration is retried later.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        String msg = response.body().getMsg();
                        SharedPrefManager.getInstance(MainActivity.this).setBooleanPreference("deviceAdd", true);
                        SharedPrefManager.getInstance(MainActivity.this).saveStringPref("mFirebaseTokenOld", notifyToken);
                        Log.e(TAG, "message" + msg);

                    } else {
                        SharedPrefManager.getInstance(MainActivity.this).setBooleanPreference("deviceAdd", false);
                        Log.e(TAG, "Get Response false");
                    }

                } else {
                    Log.e(TAG, " Get Success false");

                }
            }

            @Override
            public void onFailure(Call<DeviceInfoModel> call, Throwable t) {
                String error = t.getMessage();
                Log.e(TAG, "info_error" + error);

            }
        });
    }


    /**
     * Asks for POST_NOTIFICATIONS only when notifications are off and the process-wide
     * notificationDontAllow flag is false. The runtime request happens only on API 33 and above,
     * where this permission exists. isShowRational selects the path that explains the request and
     * sends the user to settings.
     */
    private void checkNotificationPermission(boolean isShowRational) {
        boolean checkNoti = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!checkNoti && !CommonDisease.notificationDontAllow) {
            if (isShowRational) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionX.init(this)
                            .permissions(Manifest.permission.POST_NOTIFICATIONS)
                            .explainReasonBeforeRequest()
                            .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                                // The result of this path is ignored, so a denial here does not
                                // change the counter or the flag.
                                scope.showRequestReasonDialog(deniedList, "Allow notification permission to stay updated with the latest news, updates and announcement", "Ok");
                            })
                            .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "Please allow following permissions in settings to stay updated with the latest news", "Allow"))
                            .request((allGranted, grantedList, deniedList) -> {
                            });
                }
            } else {
                Log.e(TAG, "areNotificationsEnabled " + checkNoti + "notificationDontAllow " + CommonDisease.notificationDontAllow);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionX.init(this)
                            .permissions(Manifest.permission.POST_NOTIFICATIONS)
                            .request((allGranted, grantedList, deniedList) -> {
                                // Each denial increments the stored "notiDeniedCount". Below 250
                                // the flag is set so later calls in this process skip the request;
                                // at 250 or more the flag is cleared and the request is repeated
                                // with the explanation path.
                                if (!allGranted) {
                                    int deniedCount = SharedPrefManager.getInstance(this).getIntPref("notiDeniedCount") + 1;
                                    SharedPrefManager.getInstance(this).saveIntPref("notiDeniedCount", deniedCount);
                                    Log.e(TAG, "deniedCount " + deniedCount);
                                    if (deniedCount >= 250) {
                                        CommonDisease.notificationDontAllow = false;
                                        checkNotificationPermission(true);
                                    } else {
                                        CommonDisease.notificationDontAllow = true;
                                    }
                                }
                            });
                }
            }
        }


    }



}
