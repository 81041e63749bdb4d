/*
 * Shows a paged list of news items fetched from the server, with native ads placed between items
 * and a banner ad above the list, each switched on by a stored preference. onCreate binds the
 * views, then declaration sets up the header, the banner container, the adapter and a pagination
 * scroll listener before requesting page one under a progress dialog. Each later page comes from
 * the scroll listener through callNewsApi(true), which appends the items, moves the loading footer
 * and sets isLastPage from the server's total page count. currentPage, isLoading and isLastPage
 * are shared between the listener and the network callbacks. Every failed later page rolls
 * currentPage back, so the same page is asked for again.
 */
package com.garbedor.commondiseases.MoreActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.NewsAdapter;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.NewsListModel;
import com.garbedor.commondiseases.nativeAd.AdmobNativeAdAdapter;
import com.garbedor.commondiseases.pagination.PaginationScrollListener;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.NewsResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends AppCompatActivity {

    /**
     * Log tag for the response dump and the error line written by callNewsApi.
     */
    private static final String TAG = NewsActivity.class.getSimpleName();
    private RecyclerView idRvNews;
    private NewsAdapter newsAdapter;
    /**
     * Number of the first page requested. currentPage starts here, and the scroll listener adds
     * one before each later request.
     */
    private static final int PAGE_START = 1;
    private final int TOTAL_PAGES = 5;
    /**
     * The scroll listener reads isLoading and isLastPage to decide whether to request another
     * page. isLoading is set when a page request starts and is cleared once a page with status
     * "1" has been added, or when a later page fails (its page number is then put back).
     */
    private boolean isLoading = false;
    /**
     * Set after each page with status "1": true once currentPage equals the server's total page
     * count, which stops the scroll listener from asking for more.
     */
    private boolean isLastPage = false;
    private final boolean isFullScreenShow = false;
    private int currentPage = PAGE_START;
    private String strUserId, themeColor;
    /**
     * Read from the stored "banner_screen_ad" flag. Besides creating the banner, it also decides
     * whether callNewsApi swaps the list adapter once enough items have arrived.
     */
    private boolean isBannerShow = false;
    private FrameLayout adContainerView;
    private AdView adView;
    int interstitialAdsCount = 0;
    private InterstitialAd interstitialAd;
    /**
     * Read from the stored "native_ad" flag. It picks between the plain news adapter and the
     * native-ad wrapper, both here and when the adapter is swapped.
     */
    private boolean isNativeAdShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

        // Views must be bound first, because declaration uses idRvNews and adContainerView
        // straight away.
        loadUiElements();

        declaration();
    }

    private void declaration() {
        CommonDisease application = (CommonDisease) getApplicationContext();

        themeColor = Utility.getThemeColor(this);

        setHeader(themeColor);

        // The banner is created only when this flag is true. Otherwise adView stays null, which
        // the pause, resume and destroy handlers check for.
        isBannerShow = SharedPrefManager.getInstance(NewsActivity.this).getBooleanPreference("banner_screen_ad");
        if(isBannerShow) {
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, NewsActivity.this);

            // The container is shown only once an ad has loaded and is hidden on a load error, so
            // an empty banner leaves no gap.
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

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        newsAdapter = new NewsAdapter(this);

        idRvNews.setLayoutManager(linearLayoutManager);

        isNativeAdShow = SharedPrefManager.getInstance(NewsActivity.this).getBooleanPreference("native_ad");
        // The wrapper places native ads between items at an interval of 1. Data and footer calls
        // still go to newsAdapter itself, since the wrapper only holds it.
        if(isNativeAdShow) {
            AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder
                    .with(getString(R.string.nativeId), newsAdapter, "medium")
                    .adItemInterval(1)
                    .isFromSingleAds(false)
                    .build();

            idRvNews.setAdapter(admobNativeAdAdapter);
        } else {
            idRvNews.setAdapter(newsAdapter);
        }

        // loadMoreItems marks loading and advances currentPage before the request, so callNewsApi
        // sends the new page number. A page is requested only when a non-empty user id is stored.
        idRvNews.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;

                strUserId = Utility.getUserId(NewsActivity.this);
                if(strUserId != null && strUserId.length() > 0) {
                    callNewsApi(true);
                }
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

        // Only the first load shows this blocking dialog, and every path through
        // callNewsApi(false) dismisses it. Later pages show the loading footer instead.
        Utility.showProgress("Please wait...", NewsActivity.this);
        callNewsApi(false);
    }

    private void loadUiElements() {
        idRvNews = findViewById(R.id.idRvNews);
        adContainerView = findViewById(R.id.adContainerView);
    }

    // Pause ads.
    @Override
    public void onPause() {
        // adView is non-null only when the banner preference was on in declaration.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    // Resume ads.
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    // Destroy ads.
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Requests page currentPage of the news list. isReloadData is false for the first load and
     * true for each page asked for by scrolling. The flag picks the error handling: a first load
     * shows a toast, while a later page clears isLoading and decrements currentPage.
     */
    private void callNewsApi(boolean isReloadData) {
        // When offline, the method returns without a request, so neither callback runs. A later
        // page keeps its footer and is asked for again at the next scroll.
        if (!ConnectionManager.checkInternetConnection(NewsActivity.this)) {
            Utility.dismissProgress();
            if (isReloadData) {
                isLoading = false;
                currentPage -= 1;
            }
            return;
        }

        // The same fixed category id is sent with every page request.
        String strCategoryId = "7";

        ApiClient.news(strCategoryId, currentPage, new Callback<NewsResModel>() {
            @Override
            public void onResponse(Call<NewsResModel> call, Response<NewsResModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();

                    Log.e(TAG, "News : " + new Gson().toJson(response.body()));

                    // Only status "1" counts as data. The url from the body is handed to the
                    // adapter before any items are added.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        newsAdapter.setBaseURL(response.body().getUrl());

                        int totalPages = response.body().getTotalPages();
                        ArrayList<NewsListModel> newsListModels = response.body().getNewsListModels();

                        if (isReloadData) {
                            // The footer added after the previous page is removed before this
                            // page's items are appended.
                            newsAdapter.removeLoadingFooter();
                            isLoading = false;

                            // addAll runs before the check below, so the size includes this page.
                            // With 2 items held and 5 arriving, size is 7 and 7 − 5 = 2 < 3, so
                            // the adapter is swapped. With 3 already held, 8 − 5 = 3 and it is
                            // not.
                            newsAdapter.addAll(newsListModels);

                            // When this page brings the adapter to at least 3 items and the banner
                            // is enabled, the list adapter is replaced once. With native ads on, it
                            // is rewrapped with isFromSingleAds(true).
                            if (newsAdapter.getNewsData() != null && newsAdapter.getNewsData().size() >= 3 && newsAdapter.getNewsData().size() - newsListModels.size() < 3 && isBannerShow) {
                                if(isNativeAdShow) {
                                    AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder
                                            .with(getString(R.string.nativeId), newsAdapter, "medium")
                                            .adItemInterval(1)
                                            .isFromSingleAds(true)
                                            .build();

                                    idRvNews.setAdapter(admobNativeAdAdapter);
                                } else {
                                    idRvNews.setAdapter(newsAdapter);
                                }
                            }

                            // With totalPages 3, pages 1 and 2 end with a footer and isLastPage
                            // false. Page 3 sets isLastPage and adds no footer, so the listener
                            // stops.
                            if (currentPage != totalPages) {
                                newsAdapter.addLoadingFooter();
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            newsAdapter.addAll(newsListModels);

                            // On the first load the swap needs only 3 or more items and the banner
                            // flag. It replaces the adapter set in declaration, using
                            // isFromSingleAds(true) when native ads are on.
                            if (newsAdapter.getNewsData() != null && newsAdapter.getNewsData().size() >= 3 && isBannerShow) {

                                if(isNativeAdShow) {
                                    AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder
                                            .with(getString(R.string.nativeId), newsAdapter, "medium")
                                            .adItemInterval(1)
                                            .isFromSingleAds(true)
                                            .build();

                                    idRvNews.setAdapter(admobNativeAdAdapter);
                                } else {
                                    idRvNews.setAdapter(newsAdapter);
                                }
                            }

                            // Cleared only after page one's items are in, so the scroll listener
                            // cannot ask for page 2 earlier.
                            isLoading = false;

                            if (currentPage != totalPages) {
                                newsAdapter.addLoadingFooter();
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        }
                    } else {
                        // For a status other than "1", the server message is toasted only on the
                        // first load. A later page keeps its footer and is asked for again at the
                        // next scroll.
                        if (!isReloadData) {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            isLoading = false;
                            currentPage -= 1;
                        }
                    }
                } else {
                    // An HTTP error on the first load dismisses the dialog and shows the
                    // response's status message. On a later page, the page number is rolled back
                    // and its footer stays.
                    if (!isReloadData) {
                        Utility.dismissProgress();
                        Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                    } else {
                        isLoading = false;
                        currentPage -= 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsResModel> call, Throwable t) {
                // On a network failure, the dialog is dismissed. A later page keeps its footer and
                // is asked for again at the next scroll. The user sees no message.
                String strErrorMsg = t.getMessage();
                Log.e(TAG, "news api error : " + strErrorMsg);
                Utility.dismissProgress();
                if (isReloadData) {
                    isLoading = false;
                    currentPage -= 1;
                } else {
                    newsAdapter.removeLoadingFooter();
                }
            }
        });
    }

    /**
     * Colours the header with the theme colour, which must be a string that Color.parseColor
     * accepts, or it throws IllegalArgumentException. It shows the health tips title and a back
     * arrow that calls onBackPressed, and it hides the add-post icon.
     */
    private void setHeader(String themeColor) {
        View view = findViewById(R.id.header);
        RelativeLayout rlHeader = view.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));

        ImageView ivBack = view.findViewById(R.id.ivBack);
        ImageView ivAddPost = view.findViewById(R.id.ivAddPost);
        TextView tvPage = view.findViewById(R.id.tvPage);

        ivAddPost.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(getString(R.string.health_tips));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> onBackPressed());
    }

    private void setDummyData() {
    }
}
