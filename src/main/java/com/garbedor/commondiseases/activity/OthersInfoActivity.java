/*
 * Shows a paged list of articles for one of four sections, chosen by the "For" extra and fetched
 * through ApiClient, with more pages appended as the user scrolls. A tapped article opens in
 * ArticleWebViewActivity, sometimes after an interstitial ad. onCreate must call setHeader before
 * declarations, because btnAgain is found in setHeader, and setArticleAdapter before
 * callArticlesApi, which clears the adapter's data. currentPage, isLoading and isLastPage are
 * shared by the scroll listener and the response callbacks: loadMoreItems moves the page forward,
 * and every failed next-page path moves it back. A stored tap counter decides when a preloaded
 * interstitial is shown, and navigation then waits for the ad to close.
 */
package com.garbedor.commondiseases.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.ArticlesAdapter;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.ArticleListModel;
import com.garbedor.commondiseases.model.ArticlesResModel;
import com.garbedor.commondiseases.model.PostListModel;
import com.garbedor.commondiseases.pagination.PaginationScrollListener;
import com.garbedor.commondiseases.retorfit.ApiClient;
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

public class OthersInfoActivity extends AppCompatActivity implements ArticlesAdapter.interfaceListener {
    private static final String TAG = "OthersInfoActivity";
    /**
     * Used as the name of the private SharedPreferences file opened in setHeader.
     */
    public static final String Tap = "TapTargetView";
    private ArticlesAdapter articlesAdapter;
    private FrameLayout adContainerView;
    ShimmerRecyclerView rvArticles;
    View headerView, headerInternet, headerServer, headerNoData;
    private SwipeRefreshLayout swipeContainer;
    private String strPageFor, themeColor, strPath;
    private boolean isNativeAdShow = false;
    /**
     * The 1-based page most recently requested. It is reset to 1 by refresh and retry.
     */
    private int currentPage = 1, offset = 0;
    private boolean isLoading = false;
    /**
     * Holds the page count parsed from getTotalPages, not a count of records.
     */
    int totalRecord = 0;
    private int interstitialAdsCount = 0;
    private InterstitialAd interstitialAd;
    private boolean isLastPage = false;
    private int clickToNavigate = -1;
    private ArrayList<PostListModel> postList = new ArrayList<>();
    private int postPosition = -1;
    private boolean isFullScreenShow = false;
    Button btnAgain;
    SharedPreferences sharedpreferences;
    /**
     * Set during callArticlesApi when the stored notification type matches this section. It makes
     * the first load put the notification's article at the top.
     */
    boolean isFromNotiClick = false;
    ArticleListModel articleListModel;
    /**
     * Keeps the tapped link while an interstitial is on screen, so the ad's dismissal or failure
     * callback can still open it.
     */
    private String tappedLink = "";
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_info);
        // Keeps the soft keyboard hidden when this screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        themeColor = Utility.getThemeColor(this);
        if (getIntent() != null) {
            // Stays null if the extra is absent. No section branch in callArticlesApi then
            // matches, and strPath is left as it was.
            strPageFor = getIntent().getStringExtra("For");
        }
        setHeader(strPageFor);
        declarations();
        // The adapter must exist before the first request, which clears its data and appends to
        // it.
        setArticleAdapter();
        callArticlesApi(false, String.valueOf(currentPage));
        // Records which section was opened, with strPageFor added to the event name.
        Utility.logCustomEvent(this, "OtherInfoFragment", "OtherInfoFragment_" + strPageFor);
        setBannerAds();

    }

    private void setHeader(String strTitle) {
        headerView = findViewById(R.id.header);
        RelativeLayout rlHeader = headerView.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));
        headerInternet = findViewById(R.id.headerInternet);
        headerServer = findViewById(R.id.headerServer);
        headerNoData = findViewById(R.id.headerNoData);

        ImageView ivBack = headerView.findViewById(R.id.ivBack);
        ImageView ivAddPost = headerView.findViewById(R.id.ivAddPost);
        TextView tvPage = headerView.findViewById(R.id.tvPage);

        ivAddPost.setVisibility(View.INVISIBLE);

        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(strTitle);

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());
        ((ImageView)headerView.findViewById(R.id.ivAddPost)).setVisibility(View.GONE);

        btnAgain = headerInternet.findViewById(R.id.btnAgain);
        sharedpreferences = getSharedPreferences(Tap, Context.MODE_PRIVATE);
    }

    private void declarations() {
        isNativeAdShow = SharedPrefManager.getInstance(this).getBooleanPreference("native_ad");
        rvArticles = findViewById(R.id.rvArticles);
        rvArticles.showShimmerAdapter();
        swipeContainer = findViewById(R.id.swipeContainer);

        // Refresh restarts from page 1. isLastPage is not reset here; it is set again when the
        // first-page response arrives.
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(true);
            currentPage = 1;
            if (articlesAdapter != null) {
                callArticlesApi(false, String.valueOf(1));
            }
        });
        // The retry button on headerInternet repeats the same first-page load as a pull to
        // refresh.
        btnAgain.setOnClickListener(view -> {
            currentPage = 1;
            if (articlesAdapter != null) {
                callArticlesApi(false, String.valueOf(1));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isFullScreenShow = SharedPrefManager.getInstance(this).getBooleanPreference("full_screen_ad");
        // The interstitial is preloaded only on live builds with the full-screen preference on,
        // and loadInterstitialAds adds a further check on the tap count.
        if (Utility.isLive && isFullScreenShow) {
            loadInterstitialAds(OthersInfoActivity.this);
        }
    }


    /**
     * isReloadData is true only for next-page loads from the scroll listener, which append behind
     * a loading footer. false means a first load or refresh: the shimmer is shown, the list is
     * emptied and all error headers are hidden. isFromNotiClick is recomputed on each call.
     */
    private void callArticlesApi(boolean isReloadData, String currentPage) {
        isFromNotiClick = false;
        if (!isReloadData) {
            rvArticles.showShimmerAdapter();
            // Relies on setArticleAdapter having already run; the adapter is emptied before the
            // new first page is appended.
            articlesAdapter.getArticleData().clear();
            rvArticles.setVisibility(View.VISIBLE);
            headerInternet.setVisibility(View.GONE);
            headerServer.setVisibility(View.GONE);
            headerNoData.setVisibility(View.GONE);
        }
        // When offline, the list is replaced by headerInternet, whose btnAgain retries page 1. A
        // next page instead keeps the list and is asked again on a later scroll.
        if (!ConnectionManager.checkInternetConnection(this)) {
            swipeContainer.setRefreshing(false);
            if (isReloadData) {
                articlesAdapter.removeLoadingFooter();
                isLoading = false;
                // Moves back the page that loadMoreItems moved forward. For example, if page 3 is
                // requested offline, currentPage returns to 2 and the next scroll asks for page 3
                // again.
                this.currentPage--;
                return;
            }
            rvArticles.setVisibility(View.GONE);
            headerInternet.setVisibility(View.VISIBLE);
            return;
        }
        String strType;
        // The stored type is compared below with a fixed code for each section; a match marks this
        // load as coming from a notification.
        strType = SharedPrefManager.getInstance(this).getStringPref("type_detail");
        // Each known section title maps to one article path. An unknown title leaves strPath
        // unchanged.
        if (strPageFor != null && strPageFor.equals("Food As Medicine")) {
            strPath = "/health/food-as-medicine";
            if (strType != null && strType.equalsIgnoreCase("5")) {
                isFromNotiClick = true;
            }
        } else if (strPageFor != null && strPageFor.equals("Toxins")) {
            strPath = "/health/toxins";
            if (strType != null && strType.equalsIgnoreCase("6")) {
                isFromNotiClick = true;
            }
        } else if (strPageFor != null && strPageFor.equals("Minerals")) {
            strPath = "/health/minerals";
            if (strType != null && strType.equalsIgnoreCase("7")) {
                isFromNotiClick = true;
            }
        } else if (strPageFor != null && strPageFor.equals("Meditations")) {
            strPath = "/health/meditation";
            if (strType != null && strType.equalsIgnoreCase("8")) {
                isFromNotiClick = true;
            }
        }
        // The parameter currentPage hides the field of the same name. The callbacks use
        // OthersInfoActivity.this.currentPage to change the field and parse the parameter for the
        // last-page test.
        ApiClient.getArticle(this, strPath, currentPage, new Callback<ArticlesResModel>() {
            @Override
            public void onResponse(@NonNull Call<ArticlesResModel> call, @NonNull Response<ArticlesResModel> response) {
                swipeContainer.setRefreshing(false);
                if (response.isSuccessful()) {
                    Log.e(TAG, "getPost : " + new Gson().toJson(response.body()));
                    // A null page total is treated as no data: a first load shows headerNoData, a
                    // next page only drops its footer and is asked again on a later scroll.
                    if (response.body().getTotalPages() != null) {
                        // parseInt throws NumberFormatException if the page total is not a whole
                        // number. The body is used without a null check once the response is
                        // successful.
                        totalRecord = Integer.parseInt(response.body().getTotalPages());
                        Log.e(TAG, "current page : " + OthersInfoActivity.this.currentPage);
                        ArrayList<ArticleListModel> articleList = response.body().getOtherArticleListModels();
                        // The notification article is added only when the adapter holds no items,
                        // as after the clear on a first load, so later pages never repeat it.
                        if (articlesAdapter != null && articlesAdapter.getItemCount() == 0 && isFromNotiClick) {
                            Log.e(TAG, "adding first time only articleListSize before " + articleList.size());
                            String thumbnail = SharedPrefManager.getInstance(OthersInfoActivity.this).getStringPref("push_notification_thumbnail");
                            String link = SharedPrefManager.getInstance(OthersInfoActivity.this).getStringPref("push_notification_link");
                            String title = SharedPrefManager.getInstance(OthersInfoActivity.this).getStringPref("push_notification_title");
                            Log.e(TAG, "adding first time only thumbnail " + thumbnail + "link" + link);
                            // Both a thumbnail and a link are required; the title may be missing.
                            // The same thumbnail is also used as the small thumbnail.
                            if (thumbnail != null && thumbnail.length() > 0 && link != null && link.length() > 0) {
                                articleListModel = new ArticleListModel();
                                articleListModel.setThumbnail(thumbnail);
                                articleListModel.setLink(link);
                                articleListModel.setTitle(title);
                                articleListModel.setThumbnailSmall(thumbnail);
                                articleList.add(0, articleListModel);
                            }
                        }

                        if (isReloadData) {
                            articlesAdapter.removeLoadingFooter();
                            isLoading = false;
                            articlesAdapter.addAll(articleList);
                            rvArticles.smoothScrollToPosition(articlesAdapter.getPreCount());
                            // Last-page test: totalRecord is the page count, so pages remain
                            // while this page is below it.
                            if (Integer.parseInt(currentPage) < totalRecord) {
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            Log.e(TAG, "adding first time only articleListSize after " + articleList.size());
                            articlesAdapter.addAll(articleList);
                            if (Integer.parseInt(currentPage) < totalRecord) {
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                            // Whether or not any rows arrived, the shimmer is hidden. An empty
                            // first page shows headerNoData in place of the list.
                            if (articlesAdapter.getArticleData() != null && articlesAdapter.getArticleData().size() > 0) {
                                rvArticles.hideShimmerAdapter();
                            } else {
                                rvArticles.hideShimmerAdapter();

                                rvArticles.setVisibility(View.GONE);
                                headerNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (isReloadData) {
                            articlesAdapter.removeLoadingFooter();
                            isLoading = false;
                            OthersInfoActivity.this.currentPage--;
                        } else {
                            rvArticles.hideShimmerAdapter();
                            rvArticles.setVisibility(View.GONE);
                            headerNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Handles a non-2xx HTTP response. On a next-page load the footer is removed
                    // and the page is asked again on a later scroll; otherwise the progress dialog
                    // is dismissed and headerServer replaces the list.
                    if (!isReloadData) {
                        // Closes a progress dialog kept by Utility before headerServer is shown.
                        Utility.dismissProgress();
                        Log.e(TAG, "Success false : " + response.message());
                        headerServer.setVisibility(View.VISIBLE);
                        rvArticles.setVisibility(View.GONE);
                    } else {
                        articlesAdapter.removeLoadingFooter();
                        isLoading = false;
                        OthersInfoActivity.this.currentPage--;
                    }
                }
            }

            // A network failure on a first load shows headerServer in place of the list; a failed
            // next page keeps the list and is asked again on a later scroll.
            @Override
            public void onFailure(@NonNull Call<ArticlesResModel> call, @NonNull Throwable t) {
                swipeContainer.setRefreshing(false);
                if (!isReloadData) {
                    headerServer.setVisibility(View.VISIBLE);
                    rvArticles.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    OthersInfoActivity.this.currentPage--;
                }
                // The footer is removed and the progress dialog closed in both cases, after the
                // branch above has updated the page and the views.
                articlesAdapter.removeLoadingFooter();
                Utility.dismissProgress();
            }
        });
    }

    private void setArticleAdapter() {
        // Starts with an empty list; every page, the first included, arrives through addAll.
        articlesAdapter = new ArticlesAdapter(this, new ArrayList<>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvArticles.setHasFixedSize(true);
        rvArticles.setLayoutManager(layoutManager);
        rvArticles.setAdapter(articlesAdapter);

        // loadMoreItems sets isLoading before it sends the request, and each response path clears
        // it again, so isLoading() reports whether a next-page request is still in flight.
        rvArticles.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                Log.e(TAG, "loadMoreItems : " + currentPage);
                isLoading = true;
                articlesAdapter.addLoadingFooter();
                // The page is moved forward before the request is sent; every failed next-page
                // path moves it back by one.
                currentPage++;
                callArticlesApi(true, String.valueOf(currentPage));
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * Loads an ad only once the stored tap count has reached the threshold. Below it, the method
     * returns without a request, so no ad is held for early taps.
     */
    public void loadInterstitialAds(Activity context) {
        interstitialAdsCount = SharedPrefManager.getInstance(this).getFullScreenAdsCount("fullScreenAdsCount");
        if (interstitialAdsCount < Utility.InterstitialAdsLoadCount) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.interstialId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAds) {

                        // Kept in the field so that showFullScreenAds can show it on a later tap;
                        // it stays null until an ad has loaded.
                        interstitialAd = interstitialAds;
                        Log.i(TAG, "onAdLoaded");
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    interstitialAd = null;
                                    // The article opens only after the ad is closed, using the
                                    // link saved by showFullScreenAds.
                                    navigateToNext(tappedLink);
                                    Log.e("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    navigateToNext(tappedLink);
                                    interstitialAd = null;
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
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.e(TAG, error);
                    }
                }
        );


    }


    @Override
    public void onMainClick(ArrayList<Object> objectList, String strLink, int position) {
        showFullScreenAds(strLink);
    }

    private void showFullScreenAds(String strLink) {
        // Each tap adds one to the stored count. Say the threshold is 3 and the count reaches 3:
        // if an ad is loaded, it is shown and the count is cleared. If no ad is loaded, the
        // article opens and the count stays at 3. When the user comes back, onResume sees that the
        // count is at the threshold and preloads an ad, so the next tap, which raises the count to
        // 4, shows it.
        interstitialAdsCount = SharedPrefManager.getInstance(this).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount += 1;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);
        SharedPrefManager.getInstance(this).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            if (interstitialAd != null) {
                tappedLink = strLink;
                interstitialAd.show(OthersInfoActivity.this);
                // Clearing the count means onResume will not preload another ad until enough taps
                // have added up again.
                SharedPrefManager.getInstance(this).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                navigateToNext(strLink);
            }
        } else {
            navigateToNext(strLink);
        }
    }

    /**
     * The link reaches ArticleWebViewActivity as the "articleLink" extra.
     */
    private void navigateToNext(String strLink) {
        Intent intent = new Intent(OthersInfoActivity.this, ArticleWebViewActivity.class);
        intent.putExtra("articleLink", strLink);
        startActivity(intent);
    }

    private void setBannerAds() {
        adContainerView = findViewById(R.id.adContainerView);
        // Controlled by the static Utility.bannerAd flag, not by the stored banner preference.
        if (Utility.bannerAd) {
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

}
