/*
 * Shows an about screen: it fetches a title, a description and a list of related apps for this
 * build's app id over Retrofit, with a progress dialog covering the call, and renders them.
 * onCreate binds the views in loadUiElements before declaration uses them to theme the header, set
 * up the optional banner and start the request. Tapping a listed app launches it if installed or
 * opens its store link, and an extra appended entry opens a fixed store link. Back navigation,
 * from either the header arrow or the system key, runs through a persisted counter that decides
 * whether an interstitial ad is shown before leaving.
 */
package com.garbedor.commondiseases.MoreActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.MoreAppsAdapter;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.MoreAppsModel;
import com.garbedor.commondiseases.retrofitResModel.MoreAppsResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter calls back into onAppOption with the full list and the tapped position.
 */
public class MoreAppsActivity extends AppCompatActivity implements MoreAppsAdapter.AppClickListener {

    private RecyclerView idRvAppList;
    private LinearLayout idLLAbout;
    private TextView idTvSendFeedback, idTvRating;
    private TextView idTvDesc, idTvTitle;

    private MoreAppsAdapter moreAppsAdapter;
    private static final String TAG = "MoreAppsActivity";

    /**
     * Passed to Color.parseColor in several places, so it must be a color string that method
     * accepts.
     */
    private String themeColor;
    ProgressDialog pdialog;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Holds the value persisted under the "fullScreenAdsCount" key and is re-read from preferences
     * before each use.
     */
    int interstitialAdsCount = 0;
    private boolean isBannerShow = false;
    private boolean isFullScreenShow = false;
    /**
     * Set only by the load callback and cleared again on dismissal, on failure to show, or on
     * failure to load.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        loadUiElements();
        // Must run after loadUiElements, since it dereferences the bound view fields.
        declaration();
    }

    private void declaration() {
        themeColor = Utility.getThemeColor(MoreAppsActivity.this);
        setHeader(themeColor);

        isBannerShow = SharedPrefManager.getInstance(MoreAppsActivity.this).getBooleanPreference("banner_screen_ad");
        if (isBannerShow) {
            // The listener hides the container when loading fails and shows it once an ad arrives.
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, this);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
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

        // The dialog cannot be cancelled by the user, so each exit path of callMoreAppsApi
        // dismisses it explicitly.
        pdialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        pdialog.setMessage("Please wait...");
        pdialog.setIndeterminate(true);
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.show();

        idTvRating.setTextColor(Color.parseColor(themeColor));
        idTvSendFeedback.setTextColor(Color.parseColor(themeColor));

        // Opens the store page built from this app's own package name.
        idTvRating.setOnClickListener(v -> Utility.navigateToAppPlayStore(MoreAppsActivity.this, "https://play.google.com/store/apps/details?id=" + getPackageName()));

        idTvSendFeedback.setOnClickListener(v -> navigateToNext());

        // Called last, after the dialog is showing, so the dismissals in the callbacks always have
        // a visible dialog.
        callMoreAppsApi();
    }

    /**
     * Each call creates a new adapter and adds another divider decoration, and the response's url
     * is handed to the adapter with the list.
     */
    private void setMoreAppsAdapter(ArrayList<MoreAppsModel.MoreAppsDetailsModel> moreAppsDetailsModelArrayList, String url) {
        moreAppsAdapter = new MoreAppsAdapter(this, url, moreAppsDetailsModelArrayList, MoreAppsActivity.this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(idRvAppList.getContext(), DividerItemDecoration.VERTICAL);
        idRvAppList.addItemDecoration(dividerItemDecoration);
        idRvAppList.setAdapter(moreAppsAdapter);
    }

    private void loadUiElements() {
        idRvAppList = findViewById(R.id.idRvAppList);
        idLLAbout = findViewById(R.id.idLLAbout);

        idTvDesc = findViewById(R.id.idTvDesc);
        idTvTitle = findViewById(R.id.idTvTitle);
        idTvSendFeedback = findViewById(R.id.idTvSendFeedback);
        idTvRating = findViewById(R.id.idTvRating);
        adContainerView = findViewById(R.id.adContainerView);
    }

    @Override
    public void onPause() {
        // adView stays null when the banner preference is off, so pause, resume and destroy are
        // skipped.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a preference change takes effect the next time the screen
        // returns to the foreground.
        isFullScreenShow = SharedPrefManager.getInstance(this).getBooleanPreference("full_screen_ad");
        if (Utility.isLive && isFullScreenShow) {
            loadInterstitialAds(this);
        }
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void setHeader(String themecolor) {
        final View header_layout = findViewById(R.id.header);
        final RelativeLayout rlHeader = header_layout.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themecolor));

        ImageView ivBack = header_layout.findViewById(R.id.ivBack);
        ImageView ivAddPost = header_layout.findViewById(R.id.ivAddPost);
        TextView tvPage = header_layout.findViewById(R.id.tvPage);

        ivAddPost.setImageResource(R.mipmap.ic_share);
        ivAddPost.setVisibility(View.VISIBLE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(getString(R.string.title_about_us));
        ivBack.setVisibility(View.VISIBLE);
        // The back arrow takes the same counter-and-interstitial path as the system back key.
        ivBack.setOnClickListener(v -> showFullScreenAds());

        // Shares this app's store link as plain text, used as the subject, the body and the
        // chooser title.
        ivAddPost.setOnClickListener(v -> {
            String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Log.e(TAG, "--" + appUrl);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, appUrl);
            sendIntent.putExtra(Intent.EXTRA_TEXT, appUrl);
            startActivity(Intent.createChooser(sendIntent, appUrl));
        });
    }

    private void callMoreAppsApi() {
        // When offline, only the dialog is dismissed, and the about section keeps whatever
        // visibility the layout gives it.
        if (!ConnectionManager.checkInternetConnection(MoreAppsActivity.this)) {
            pdialog.dismiss();
            return;
        }
        ApiClient.getAboutAs(BuildConfig.APPUPDATEID, new Callback<MoreAppsResModel>() {
            @Override
            public void onResponse(@NonNull Call<MoreAppsResModel> call, @NonNull Response<MoreAppsResModel> response) {
                if (response.isSuccessful()) {
                    pdialog.dismiss();
                    Log.e(TAG, "getAboutAs : " + new Gson().toJson(response.body()));

                    // Success is the string "1", compared ignoring case; any other status shows
                    // the server's message and hides the about section.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        String url = response.body().getUrl();
                        ArrayList<MoreAppsModel> moreAppsModelsList = response.body().getMoreAppsModelsList();
                        // Only the first model is used, and a null or empty list leaves the about
                        // section's visibility unchanged.
                        if (moreAppsModelsList != null && moreAppsModelsList.size() > 0) {
                            MoreAppsModel moreAppsModel = moreAppsModelsList.get(0);
                            if (moreAppsModel != null) {
                                idLLAbout.setVisibility(View.VISIBLE);
                                if (moreAppsModel.getTitle() != null && moreAppsModel.getTitle().length() > 0) {
                                    // From API 24 the text is parsed as legacy HTML; below that
                                    // the raw string is shown, including any tags.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        idTvTitle.setText(Html.fromHtml(moreAppsModel.getTitle(), Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        idTvTitle.setText(moreAppsModel.getTitle());
                                    }
                                }

                                if (moreAppsModel.getDescription() != null && moreAppsModel.getDescription().length() > 0) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        idTvDesc.setText(Html.fromHtml(moreAppsModel.getDescription(), Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        idTvDesc.setText(moreAppsModel.getDescription());
                                    }
                                }

                                // The extra row is appended only when the list is non-empty, so an
                                // empty list produces no adapter at all. For example, 4 apps
                                // become 5 rows, with the view-all entry last.
                                if (moreAppsModel.getMoreAppsDetailsModelArrayList() != null && moreAppsModel.getMoreAppsDetailsModelArrayList().size() > 0) {
                                    ArrayList<MoreAppsModel.MoreAppsDetailsModel> moreAppsDetailsModelArrayList = moreAppsModel.getMoreAppsDetailsModelArrayList();
                                    MoreAppsModel.MoreAppsDetailsModel moreAppsDetailsModel = new MoreAppsModel.MoreAppsDetailsModel();
                                    // The "-100" id is the marker onAppOption checks to treat this
                                    // row as the view-all entry rather than an installable app.
                                    moreAppsDetailsModel.setAppId("-100");
                                    moreAppsDetailsModel.setAppName(getString(R.string.view_all_apps));
                                    moreAppsDetailsModel.setPlayStoreLink("https://play.google.com/store/apps/dev?id=1234567890123456789");
                                    moreAppsDetailsModelArrayList.add(moreAppsDetailsModel);
                                    setMoreAppsAdapter(moreAppsDetailsModelArrayList, url);
                                }
                            } else {
                                idLLAbout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(MoreAppsActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        idLLAbout.setVisibility(View.GONE);
                    }
                } else {
                    pdialog.dismiss();
                    idLLAbout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<MoreAppsResModel> call, @NonNull Throwable t) {
                String errorMsg = t.getMessage();
                Log.e(TAG, "AboutUS api error : " + errorMsg);
                pdialog.dismiss();
                idLLAbout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAppOption(ArrayList<MoreAppsModel.MoreAppsDetailsModel> moreAppsList, int position) {
        // position indexes the same list that was given to the adapter, including the appended
        // view-all row.
        MoreAppsModel.MoreAppsDetailsModel moreAppsModel = moreAppsList.get(position);
        if (moreAppsModel != null) {
            // Spaces in the app name become underscores for the event name; for example, "Dose
            // Calc" is logged as "Dose_Calc".
            Utility.logCustomEvent(this, moreAppsModel.getAppName().replace(" ", "_"), "app_click");
            String packageName = moreAppsModel.getPackageName();
            // The marker is checked first, so the view-all row never reaches the package-launch
            // branch.
            if (moreAppsModel.getAppId().equals("-100")) {
                if (moreAppsModel.getPlayStoreLink() != null && moreAppsModel.getPlayStoreLink().length() > 0) {
                    Utility.navigateToAppPlayStore(MoreAppsActivity.this, moreAppsModel.getPlayStoreLink());
                }
            } else {
                // An installed package is launched through its launch intent, and nothing happens
                // if the package manager returns none.
                if (packageName != null && Utility.appInstalledOrNot(MoreAppsActivity.this, packageName)) {
                    Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (i != null) {
                        startActivity(i);
                    }
                } else {
                    // A missing or not-installed package falls back to the store link, and an
                    // empty link is ignored.
                    if (moreAppsModel.getPlayStoreLink() != null && moreAppsModel.getPlayStoreLink().length() > 0) {
                        Utility.navigateToAppPlayStore(MoreAppsActivity.this, moreAppsModel.getPlayStoreLink());
                    }
                }
            }
        }
    }

    private void navigateToNext() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    private void showFullScreenAds() {
        // Each back press increments the persisted count before testing it. For example, with a
        // threshold of 3, stored counts of 0 and 1 become 1 and 2 and go straight back, and the
        // press that reaches 3 shows an ad only if one has already loaded.
        interstitialAdsCount = SharedPrefManager.getInstance(this).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount++;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);
        SharedPrefManager.getInstance(this).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");

        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            if (interstitialAd != null) {
                // Leaving the screen is deferred to the ad's dismiss or failure callback, and the
                // counter restarts from zero once an ad is shown.
                interstitialAd.show(MoreAppsActivity.this);
                SharedPrefManager.getInstance(this).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                // Calls the base implementation directly, because calling this class's
                // onBackPressed would re-enter this method and count again.
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads only when the stored count has already reached the threshold at resume time, so the ad
     * is ready for the next back press.
     */
    public void loadInterstitialAds(Activity activity) {
        interstitialAdsCount = SharedPrefManager.getInstance(this).getFullScreenAdsCount("fullScreenAdsCount");
        if (interstitialAdsCount < Utility.InterstitialAdsLoadCount) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getString(R.string.interstialId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAds) {
                        interstitialAd = interstitialAds;
                        Log.i(TAG, "onAdLoaded");
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // The reference is cleared after dismissal, so
                                    // showFullScreenAds falls back to plain back navigation until
                                    // a new ad loads. Dismissal and a failure to show both go back.
                                    interstitialAd = null;
                                    // The qualified super call reaches the base back behaviour
                                    // from inside the anonymous callback without re-entering the
                                    // overridden onBackPressed.
                                    MoreAppsActivity.super.onBackPressed();
                                    Log.e("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    MoreAppsActivity.super.onBackPressed();
                                    interstitialAd = null;
                                    Log.e("TAG", "The ad failed to show. : " + adError.getMessage());
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.e("TAG", "The ad was shown.");
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad, so the next back press at the threshold
                        // navigates back directly.
                        interstitialAd = null;
                        String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(),
                                loadAdError.getMessage());
                        Log.e(TAG, error);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Every system back press is routed through the counter logic instead of leaving
        // immediately.
        showFullScreenAds();
    }
}
