/*
 * Shows one content section as a read-only screen and handles the ads around it. The intent's
 * dataType picks one of three requests (about, description or listing) in `declarations`. Each
 * request's callback fills either the HTML text view or the shimmer RecyclerView with an adapter,
 * or hides the card on error. Back presses from the header arrow or the system button go through
 * `showFullScreenAds`. It keeps a persisted counter and either shows a preloaded interstitial or
 * closes the screen. `onResume` preloads that interstitial only once the counter has reached the
 * threshold.
 */
package com.garbedor.commondiseases.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.ComplicationAdapter;
import com.garbedor.commondiseases.adapter.HomeRemediesAdapter;
import com.garbedor.commondiseases.model.ContentDataListModel;
import com.garbedor.commondiseases.model.DescriResModel;
import com.garbedor.commondiseases.model.DescriptionListModel;
import com.garbedor.commondiseases.model.ListContentDataListModel;
import com.garbedor.commondiseases.model.ListResModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.ContentModel;
import com.garbedor.commondiseases.retrofitResModel.GetDescriptionResModel;
import com.garbedor.commondiseases.retrofitResModel.GetListionContentModel;
import com.garbedor.commondiseases.utils.DataType;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllDataActivity extends AppCompatActivity {
    private static final String TAG = "ViewAllDataActivity";
    /**
     * Defaults are replaced in `declarations` by the intent extras; `pageType` is only sent by the
     * about request.
     */
    private String pageType = "1";
    /**
     * Holds a numeric string: it is sent to the description and listing endpoints, and
     * `Integer.parseInt` turns it into a list index, so a non-numeric value throws
     * `NumberFormatException` inside the response callback.
     */
    private String dataPos = "0";

    private FrameLayout adContainerView;
    AdView adView;
    private String themeColor;
    private boolean isBannerShow = false;

    ShimmerRecyclerView rvData;
    TextView tvData, tvTitle, tvCompTitle;
    CardView cvData;
    private DataType dataType;
    ProgressBar idProgressBar;
    /**
     * Stays -1 until the first read from `SharedPrefManager`; after that it mirrors the persisted
     * "fullScreenAdsCount".
     */
    private int interstitialAdsCount = -1;
    private boolean isFullScreenShow = false;
    /**
     * Set only by the load callback and cleared once the ad is dismissed or fails to show; while
     * null, back presses close the screen directly.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onResume() {
        super.onResume();

         // Re-read on every resume, so a changed preference takes effect the next time the screen
         // comes to the front.
         isFullScreenShow = SharedPrefManager.getInstance(this)
                .getBooleanPreference("full_screen_ad");
        if (Utility.isLive && isFullScreenShow ){
            loadInterstitialAds(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        // Must run before `setHeader`, which passes this string to `Color.parseColor`; an
        // unparsable color there throws `IllegalArgumentException`.
        themeColor = Utility.getThemeColor(this);


        setHeader();

        // Binds the views and starts the network request, so every view field is set before any
        // callback can run.
        declarations();

         isBannerShow = SharedPrefManager.getInstance(this)
                .getBooleanPreference("banner_screen_ad");
        // When the banner preference is off, the container is hidden at once, so it takes no
        // space; otherwise visibility follows the banner's load result.
        if (isBannerShow) {
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, this);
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
    }

    /**
     * Reads the extras with `getExtras()` directly, so the screen must be started with a bundle
     * holding "dataType", "pageType" and "dataPos". A `dataType` matching none of the three groups
     * starts no request, and the card keeps its layout state.
     */
    private void declarations() {
        adContainerView = findViewById(R.id.adContainerView);
        rvData = findViewById(R.id.rvData);
        tvData = findViewById(R.id.tvData);
        tvTitle = findViewById(R.id.tvContent);
        tvCompTitle = findViewById(R.id.tvCompTitle);
        cvData = findViewById(R.id.cvData);
        idProgressBar = findViewById(R.id.idProgressBar);

        dataType = (DataType) (getIntent().getExtras().get("dataType"));
        pageType = getIntent().getExtras().getString("pageType");
        dataPos = getIntent().getExtras().getString("dataPos");

        // Only the about group uses `pageType` and indexes its result by `dataPos`; the other two
        // groups send `dataPos` to the server and always render the first returned entry.
        if (dataType.equals(DataType.ABOUT1) ||
                dataType.equals(DataType.ABOUT2) ||
                dataType.equals(DataType.ABOUT3)) {
            callAboutContentApi();
        } else if (dataType.equals(DataType.DESC_CONTENT1) || dataType.equals(DataType.DESC_CONTENT2) ||
                dataType.equals(DataType.DESC_CONTENT3)) {
            callDescContentDataApi();
        } else if (dataType.equals(DataType.LISTING_CONTENT1) || dataType.equals(DataType.LISTING_CONTENT2) ||
                dataType.equals(DataType.LISTING_CONTENT3)) {
            callListingContentApi();
        }
    }


    private void setHeader() {
        View view = findViewById(R.id.header);
        ImageView back = view.findViewById(R.id.ivBack);
        RelativeLayout relHead_bg = view.findViewById(R.id.rlHeader);
        relHead_bg.setBackgroundColor(Color.parseColor(themeColor));

        ImageView addPost = view.findViewById(R.id.ivAddPost);
        TextView pageTitle = view.findViewById(R.id.tvPage);
        addPost.setVisibility(View.GONE);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(getString(R.string.appp_name));
        back.setVisibility(View.VISIBLE);

        // Routes the arrow through the same counter and ad logic as the system back button, so
        // both exits count toward the interstitial threshold.
        back.setOnClickListener(view1 -> showFullScreenAds());
    }

    @Override
    public void onBackPressed() {
        // Does not call super here; `showFullScreenAds` decides whether to finish now or after the
        // interstitial closes.
        showFullScreenAds();
    }

    private void callAboutContentApi() {
        // Unlike the other two requests, this one starts no shimmer, so only the progress bar
        // shows while it waits.
        ApiClient.getContentData(pageType, BuildConfig.DISEASESID, new Callback<ContentModel>() {
            @Override
            public void onResponse(Call<ContentModel> call, Response<ContentModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    // A status of "1" in any letter case means success; any other or missing
                    // status hides the card. An empty or null list leaves the layout as it is.
                    if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                        ArrayList<ContentDataListModel> contentDataListModelArrayList = response.body().getContentDataListModelArrayList();
                        if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                            // For example, dataPos "2" with a three-item list shows the third
                            // item; an index at or beyond the list size throws
                            // `IndexOutOfBoundsException`.
                            updateData(contentDataListModelArrayList, Integer.parseInt(dataPos));
                        }
                    } else {
                        cvData.setVisibility(View.GONE);
                    }
                } else {
                    Utility.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ContentModel> call, Throwable t) {
                Utility.dismissProgress();
                cvData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Renders a single item as HTML text in `tvData` and hides the RecyclerView, because the about
     * content is prose, not a list. A null or empty title hides the title view rather than showing
     * a blank line.
     */
    private void updateData(ArrayList<ContentDataListModel> contentDataListModelArrayList, int i) {

        String content = contentDataListModelArrayList.get(i).getDescription();
        String title = contentDataListModelArrayList.get(i).getTitle();
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }


        cvData.setVisibility(View.VISIBLE);
        idProgressBar.setVisibility(View.GONE);
        // `FROM_HTML_MODE_LEGACY` needs API 24 (Android N); older devices use the one-argument
        // overload, which parses the same way. Both branches otherwise run identical view steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rvData.hideShimmerAdapter();
            rvData.setVisibility(View.GONE);
            tvData.setVisibility(View.VISIBLE);
            tvData.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            rvData.hideShimmerAdapter();
            rvData.setVisibility(View.GONE);
            tvData.setVisibility(View.VISIBLE);
            tvData.setText(Html.fromHtml(content));
        }
    }


    private void callListingContentApi() {
        // Shows placeholder rows and hides the text views at once, so stale text from the layout
        // never flashes before the list arrives.
        rvData.showShimmerAdapter();
        tvData.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        ApiClient.getListingContentViewAll(dataPos, BuildConfig.DISEASESID, new Callback<GetListionContentModel>() {
            @Override
            public void onResponse(Call<GetListionContentModel> call, Response<GetListionContentModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                        ArrayList<ListContentDataListModel> contentDataListModelArrayList = response.body().getListContentDataListModels();

                        if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                            // An empty list only stops the shimmer, and the card stays visible. A
                            // non-success status hides the card instead.
                            setComplicationsDatas(contentDataListModelArrayList, Integer.parseInt(dataPos));
                        } else {
                            rvData.hideShimmerAdapter();
                        }

                    } else {
                        cvData.setVisibility(View.GONE);
                    }
                } else {
                    Utility.dismissProgress();
                    cvData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GetListionContentModel> call, Throwable t) {
                // `String.valueOf` keeps the log call from receiving null when the throwable
                // carries no message.
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();
                rvData.hideShimmerAdapter();
                cvData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as the listing request, but against the description endpoint and rendered through
     * `HomeRemediesAdapter`.
     */
    private void callDescContentDataApi() {
        rvData.showShimmerAdapter();
        tvData.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        ApiClient.getDescriptionContentDataViewAll(dataPos, BuildConfig.DISEASESID, new Callback<GetDescriptionResModel>() {
            @Override
            public void onResponse(Call<GetDescriptionResModel> call, Response<GetDescriptionResModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                        ArrayList<DescriptionListModel> descriptionListModels = response.body().getDescriptionListModels();
                        if (descriptionListModels != null && descriptionListModels.size() > 0) {
                            setDescData(descriptionListModels, Integer.parseInt(dataPos));
                        }
                    } else {
                        cvData.setVisibility(View.GONE);
                    }
                } else {
                    // Any non-2xx response hides the card; unlike the about request, it does not
                    // leave an empty card on screen.
                    cvData.setVisibility(View.GONE);
                    Utility.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<GetDescriptionResModel> call, Throwable t) {
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();
                rvData.hideShimmerAdapter();
                cvData.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Uses the first entry only: its HTML title goes in `tvCompTitle` and its nested
     * `ListResModel` rows go to the adapter. The progress bar and shimmer are hidden before the
     * adapter is attached.
     */
    private void setComplicationsDatas(ArrayList<ListContentDataListModel> contentDataListModelArrayList, int i) {

        cvData.setVisibility(View.VISIBLE);
        tvCompTitle.setVisibility(View.VISIBLE);

        rvData.hideShimmerAdapter();
        idProgressBar.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvCompTitle.setText(Html.fromHtml(contentDataListModelArrayList.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvCompTitle.setText(Html.fromHtml(contentDataListModelArrayList.get(0).getTitle()));
        }


        setComplicationDataAdapter(contentDataListModelArrayList.get(0).getListResModels());

    }

    /**
     * A null row list hides the RecyclerView but keeps the card and title visible. A non-null but
     * empty list attaches an adapter that shows no rows.
     */
    private void setComplicationDataAdapter(ArrayList<ListResModel> complicationModels) {
        if (complicationModels != null) {
            rvData.setVisibility(View.VISIBLE);
            ComplicationAdapter complicationAdapter = new ComplicationAdapter(this, complicationModels);
            // Sets a fresh `LinearLayoutManager` each time, so the list scrolls vertically and
            // replaces the shimmer's placeholder adapter.
            rvData.setLayoutManager(new LinearLayoutManager(this));
            rvData.setAdapter(complicationAdapter);
            rvData.hideShimmerAdapter();
        } else {
            rvData.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors `setComplicationsDatas` for description data: the first entry supplies the title and
     * its nested `DescriResModel` list.
     */
    private void setDescData(ArrayList<DescriptionListModel> descriptionListModels, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvCompTitle.setText(Html.fromHtml(descriptionListModels.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvCompTitle.setText(Html.fromHtml(descriptionListModels.get(0).getTitle()));
        }
        tvCompTitle.setVisibility(View.VISIBLE);
        rvData.hideShimmerAdapter();
        cvData.setVisibility(View.VISIBLE);
        idProgressBar.setVisibility(View.GONE);
        setDescContentData(descriptionListModels.get(0).getDescriResModels());
    }

    /**
     * Differs from the complication path in that a null list hides the whole card, title included.
     */
    private void setDescContentData(List<DescriResModel> homeRemediesModels) {
        if (homeRemediesModels != null) {
            cvData.setVisibility(View.VISIBLE);
            rvData.setVisibility(View.VISIBLE);
            HomeRemediesAdapter homeRemediesAdapter = new HomeRemediesAdapter(this, homeRemediesModels);
            rvData.setLayoutManager(new LinearLayoutManager(this));
            rvData.setAdapter(homeRemediesAdapter);
            rvData.hideShimmerAdapter();
        } else {
            rvData.setVisibility(View.GONE);
            cvData.setVisibility(View.GONE);
        }
    }



    /**
     * Every back press adds one to the persisted counter, even when no ad is shown. For example,
     * with a threshold of 3, a stored count of 2 becomes 3: if an ad is loaded, it is shown and
     * the counter is reset to zero, and the screen closes later from the ad's dismiss or fail
     * callback.
     */
    private void showFullScreenAds() {

        interstitialAdsCount = SharedPrefManager.getInstance(this)
                .getFullScreenAdsCount("fullScreenAdsCount");

        Log.e(TAG, "AddCount" + interstitialAdsCount);

        interstitialAdsCount = interstitialAdsCount + 1;

        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);

        SharedPrefManager.getInstance(this)
                .setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");

        // When the threshold is reached but no ad is loaded, the counter is not cleared. The next
        // `onResume` then sees a count at or above the threshold and loads an ad for the following
        // back press.
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {

            if (interstitialAd != null) {
                // The screen is not finished here; the callbacks set in `loadInterstitialAds` call
                // `super.onBackPressed()` once the ad ends or fails, so navigation waits for the
                // ad.
                interstitialAd.show(ViewAllDataActivity.this);
                SharedPrefManager.getInstance(this)
                        .clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                ViewAllDataActivity.super.onBackPressed();
            }
        } else {
            ViewAllDataActivity.super.onBackPressed();
        }
    }

    /**
     * Only called from `onResume`, and only when ads are live and the full-screen preference is
     * on. It exits early while the counter is below the threshold, so no ad is fetched until a
     * show is due.
     */
    public void loadInterstitialAds(final Activity activity) {

        //First getting count

        interstitialAdsCount = SharedPrefManager.getInstance(this)
                .getFullScreenAdsCount("fullScreenAdsCount");

        // Compares against the persisted value without adding one, unlike `showFullScreenAds`,
        // which increments before comparing.
        if (interstitialAdsCount < Utility.InterstitialAdsLoadCount) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource; on success the ad is kept in the field for
        // the next back press rather than shown right away.
        InterstitialAd.load(activity, activity.getString(R.string.interstialId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Assigns the outer field, which the parameter of the same name shadows; without
                // this, `showFullScreenAds` would always see null.
                ViewAllDataActivity.this.interstitialAd = interstitialAd;

                Log.i(TAG, "onAdLoaded");


                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            ViewAllDataActivity.this.interstitialAd = null;
                            // Closes the screen only after the user dismisses the ad, completing
                            // the back press that triggered it.
                            ViewAllDataActivity.super.onBackPressed();
                            Log.e("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            ViewAllDataActivity.super.onBackPressed();
                            ViewAllDataActivity.this.interstitialAd = null;
                            Log.e("TAG", "The ad failed to show. : " + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.e("TAG", "The ad was shown.");
                        }
                    });
                }



            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                ViewAllDataActivity.this.interstitialAd = null;
                String error = String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

                Log.e(TAG, error);
            }
        });


    }


}
