/*
 * Shows a paged, searchable list of articles from ApiClient.getArticle, with a shimmer
 * placeholder, pull-to-refresh and separate headers for no internet, server error and no data.
 * onCreateView wires the header, listeners and adapter, then asks for offset 0. The scroll
 * listener asks for later pages by raising offset by Utility.articleLimit and calling
 * callArticlesApi with isReloadData true. The fields offset, isLoading and isLastPage are shared
 * by the scroll listener and the response callbacks, and a failed page steps offset back. Article
 * taps go through showFullScreenAds, which counts taps in shared preferences and may show a
 * preloaded interstitial before opening ArticleWebViewActivity.
 */
package com.garbedor.commondiseases.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.ArticleWebViewActivity;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticlesFragment extends Fragment implements ArticlesAdapter.interfaceListener {

    private static final String TAG = "ArticlesFragment";
    /**
     * Name of the shared preferences file opened in setHeader.
     */
    public static final String Tap = "TapTargetView";
    View mainView, headerView, headerInternet, headerServer, headerNoData;
    Button btnAgain;
    ShimmerRecyclerView rvArticles;

    private ArticlesAdapter articlesAdapter;
    private SwipeRefreshLayout swipeContainer;
    private boolean isNativeAdShow = false;

    /**
     * Reset to 1 on refresh and retry.
     */
    private int currentPage = 1;
    /**
     * Start index of the last page asked for. loadMoreItems raises it before the request, and a
     * failed or empty page lowers it again so the same page is asked for next time.
     */
    private int offset = 0;
    private boolean isLoading = false;
    /**
     * Total count reported by the server. It is compared with offset plus Utility.articleLimit to
     * decide isLastPage.
     */
    int totalRecord = 0;
    ArticleListModel articleListModel;

    private String themeColor, baseUrlStory = "";
    private boolean isLastPage = false;
    private int clickToNavigate = -1;
    private ArrayList<PostListModel> postList = new ArrayList<>();
    private int postPosition = -1;
    private boolean isFullScreenShow = false;
    private InterstitialAd interstitialAd;
    private int interstitialAdsCount = 0;
    ArrayList<ArticleListModel> articleList = new ArrayList<>();
    /**
     * Link of the tapped article, held while the interstitial is on screen so the ad callbacks
     * know where to go afterwards.
     */
    private String tappedLink = "";
    SharedPreferences sharedpreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_articles, container, false);
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        themeColor = Utility.getThemeColor(getActivity());

        // The order matters. setHeader finds btnAgain, which declarations then wires.
        // setArticleAdapter must run before callArticlesApi, because that method uses
        // articlesAdapter without a null check.
        setHeader();
        declarations();
        setArticleAdapter();
        callArticlesApi(false, offset);

        return mainView;
    }

    private void setHeader() {
        headerView = mainView.findViewById(R.id.header);

        RelativeLayout rlHeader = headerView.findViewById(R.id.rlHeader);
        // themeColor must be a string that Color.parseColor accepts, such as "#RRGGBB", or this
        // throws IllegalArgumentException.
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));

        headerInternet = mainView.findViewById(R.id.headerInternet);
        headerServer = mainView.findViewById(R.id.headerServer);
        headerNoData = mainView.findViewById(R.id.headerNoData);

        ImageView ivBack = (ImageView) headerView.findViewById(R.id.ivBack);
        ImageView ivAddPost = (ImageView) headerView.findViewById(R.id.ivAddPost);
        TextView tvPage = (TextView) headerView.findViewById(R.id.tvPage);

        ivAddPost.setVisibility(View.INVISIBLE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(getString(R.string.articles));

        ivBack.setVisibility(View.INVISIBLE);
        ImageView imgAddPost = (ImageView) headerView.findViewById(R.id.ivAddPost);
        imgAddPost.setVisibility(View.GONE);

        btnAgain = headerInternet.findViewById(R.id.btnAgain);

        sharedpreferences = getActivity().getSharedPreferences(Tap,
                Context.MODE_PRIVATE);
    }

    private void declarations() {
        // Read here, but not used by the code below.
        isNativeAdShow = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("native_ad");

        rvArticles = (ShimmerRecyclerView) mainView.findViewById(R.id.rvArticles);
        rvArticles.showShimmerAdapter();

        swipeContainer = mainView.findViewById(R.id.swipeContainer);
        // A refresh starts again from the first page. Passing false makes callArticlesApi clear
        // the list and show the shimmer. isLastPage keeps its old value until the response sets it
        // again.
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(true);
            currentPage = 1;
            offset = 0;
            if (articlesAdapter != null) {
                callArticlesApi(false, offset);
            }
        });
        btnAgain.setOnClickListener(view -> {
            currentPage = 1;
            offset = 0;
            if (articlesAdapter != null) {
                callArticlesApi(false, offset);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a changed preference takes effect the next time the
        // screen is shown. The ad is loaded only when Utility.isLive is also true.
        isFullScreenShow = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("full_screen_ad");
        if (Utility.isLive) {
            if (isFullScreenShow) {
                loadInterstitialAds(getActivity());
            }
        }
    }

    /**
     * isReloadData true means append the next page under a loading footer, and false means a first
     * load or refresh that replaces the list. The offset parameter hides the field, so the
     * callbacks use ArticlesFragment.this.offset when they roll the field back.
     */
    private void callArticlesApi(final boolean isReloadData, int offset) {

        Log.e(TAG, "Articles Size : " + articleList.size());

        // Paged loads keep the current list visible. Only first loads and refreshes reset to the
        // shimmer, empty the list and hide the error headers.
        if (!isReloadData) {
            rvArticles.showShimmerAdapter();
            articlesAdapter.getArticleData().clear();
            rvArticles.setVisibility(View.VISIBLE);
            headerInternet.setVisibility(View.GONE);
            headerServer.setVisibility(View.GONE);
            headerNoData.setVisibility(View.GONE);
        }

        // Offline: the request is skipped and the no-internet header, whose button retries, takes
        // the list's place. A next page instead keeps the list and is asked again on a later
        // scroll.
        if (!ConnectionManager.checkInternetConnection(getActivity())) {
            swipeContainer.setRefreshing(false);
            if (isReloadData) {
                articlesAdapter.removeLoadingFooter();
                isLoading = false;
                // loadMoreItems already raised offset, so it is lowered again here and the same
                // page is asked for on the next scroll.
                this.offset -= Utility.articleLimit;
                return;
            }
            rvArticles.setVisibility(View.GONE);
            headerInternet.setVisibility(View.VISIBLE);
            return;
        }

        // The saved search keyword filters the request. The same offset is used whether or not a
        // keyword is set.
        String strKeyword = SharedPrefManager.getInstance(getActivity()).getStringPref("search_keyword");

        ApiClient.getArticle(requireActivity(), strKeyword, offset, new Callback<ArticlesResModel>() {
            @Override
            public void onResponse(Call<ArticlesResModel> call, Response<ArticlesResModel> response) {

                swipeContainer.setRefreshing(false);


                if (response.isSuccessful()) {

                    Log.e(TAG, "getPost : " + new Gson().toJson(response.body()));

                    if (response.body().getTotalFound() != null) {

                        // getTotalFound is a string. A value that is not numeric makes
                        // Integer.parseInt throw NumberFormatException inside this callback.
                        totalRecord = Integer.parseInt(response.body().getTotalFound());

                        articleList = response.body().getArticleListModels();

                        // Put the push notification article first while the list is still empty
                        String typeDetail = SharedPrefManager.getInstance(getActivity()).getStringPref("type_detail");
                        // Applies only while the adapter is empty, which holds for the first page
                        // of a load, because a refresh clears it first. So the stored article is
                        // put at the top again on every refresh while those preferences stay set.
                        if (articlesAdapter != null && articlesAdapter.getItemCount() == 0 && typeDetail != null && typeDetail.length() > 0 && typeDetail.equalsIgnoreCase("2")) {
                            Log.e(TAG, "adding first time only");

                            String strThumbnail = SharedPrefManager.getInstance(getActivity()).getStringPref("push_notification_thumbnail");
                            String strLink = SharedPrefManager.getInstance(getActivity()).getStringPref("push_notification_link");
                            String strTitle = SharedPrefManager.getInstance(getActivity()).getStringPref("push_notification_title");

                            // Needs both a thumbnail and a link. The title may be missing.
                            if (strThumbnail != null && strThumbnail.length() > 0 && strLink != null && strLink.length() > 0) {
                                articleListModel = new ArticleListModel();
                                articleListModel.setThumbnail(strThumbnail);
                                articleListModel.setLink(strLink);
                                articleListModel.setTitle(strTitle);
                                articleListModel.setThumbnailSmall(strThumbnail);
                                articleList.add(0, articleListModel);
                            }
                        }

                        // The footer is removed before addAll, so the new items follow the
                        // existing ones directly. Example with a limit of 10 and a total of 25:
                        // offset 0 gives 10 < 25, not last; offset 10 gives 20 < 25; offset 20
                        // gives 30 >= 25, so paging stops.
                        if (isReloadData) {
                            articlesAdapter.removeLoadingFooter();
                            isLoading = false;
                            articlesAdapter.addAll(articleList);
                            rvArticles.smoothScrollToPosition(articlesAdapter.getPreCount());
                            // offset here is the parameter for this request, not the field, which
                            // may have changed since.
                            if (offset + Utility.articleLimit < totalRecord) {
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            // The list was cleared before the request, so this fills it from the
                            // start. Both branches set isLastPage with the same check.
                            articlesAdapter.addAll(articleList);
                            if (offset + Utility.articleLimit < totalRecord) {
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        }


                    } else {
                        // Total record not found
                        if (isReloadData) {
                            // No total means nothing is appended. A pending footer is still
                            // removed so paging does not show a spinner forever, and the page
                            // is asked again on a later scroll.
                            articlesAdapter.removeLoadingFooter();
                            isLoading = false;
                            ArticlesFragment.this.offset -= Utility.articleLimit;
                        }
                    }

                    // Checks the adapter's whole list, not only this page. A failed later page
                    // therefore leaves the existing items shown, and the no-data header appears
                    // only when nothing at all is loaded.
                    if (articlesAdapter.getArticleData() != null && articlesAdapter.getArticleData().size() > 0) {
                        rvArticles.hideShimmerAdapter();
                    } else {
                        rvArticles.hideShimmerAdapter();
                        rvArticles.setVisibility(View.GONE);
                        headerNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A response with an error status. On a first load or refresh the list is
                    // replaced by the server-error header. On a later page the footer is removed
                    // and offset is stepped back.
                    if (!isReloadData) {
                        Utility.dismissProgress();
                        Log.e(TAG, "Success false : " + response.message());
                        headerServer.setVisibility(View.VISIBLE);
                        rvArticles.setVisibility(View.GONE);
                    } else {
                        articlesAdapter.removeLoadingFooter();
                        isLoading = false;
                        ArticlesFragment.this.offset -= Utility.articleLimit;
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticlesResModel> call, Throwable t) {
                swipeContainer.setRefreshing(false);
                // A failed next page keeps the list and is asked again on a later scroll.
                if (!isReloadData) {
                    headerServer.setVisibility(View.VISIBLE);
                    rvArticles.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    ArticlesFragment.this.offset -= Utility.articleLimit;
                }
                // Runs on both branches, so a pending footer never stays on screen after a
                // failure.
                articlesAdapter.removeLoadingFooter();
                Utility.dismissProgress();
            }
        });
    }

    private void setArticleAdapter() {
        // The adapter starts empty and reports taps back to this fragment through onMainClick.
        articlesAdapter = new ArticlesAdapter(getActivity(), new ArrayList<>(), this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvArticles.setHasFixedSize(true);
        rvArticles.setLayoutManager(mLinearLayoutManager);
        rvArticles.setAdapter(articlesAdapter);

        // The isLastPage and isLoading overrides give the listener the flags that this fragment's
        // callbacks keep up to date.
        rvArticles.addOnScrollListener(new PaginationScrollListener(mLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request and cleared in each callback branch for a later page,
                // except where a success-status response fails with an exception first.
                isLoading = true;
                articlesAdapter.addLoadingFooter();
                offset += Utility.articleLimit;
                Log.e(TAG, "loadMoreItems : " + offset);
                callArticlesApi(true, offset);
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
     * Returns at once while the stored tap count is below Utility.InterstitialAdsLoadCount, so an
     * ad is fetched only when the next tap could show it. Because loading happens on resume, an ad
     * becomes ready only after a resume that follows the threshold being reached.
     */
    public void loadInterstitialAds(Activity activity) {
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");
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
                            // Both dismissal and a failure to show lead to navigateToNext with
                            // tappedLink, so a tap that triggers an ad still opens the article.
                            // Clearing interstitialAd stops the same ad from being shown twice. A
                            // new one is fetched on a later resume.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    interstitialAd = null;
                                    navigateToNext(tappedLink);
                                    Log.e("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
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
                        // With no ad loaded, showFullScreenAds opens the article directly.
                        interstitialAd = null;
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.e(TAG, error);
                    }
                });
    }

    @Override
    public void onMainClick(ArrayList<Object> articleList, String strLink, int position) {
        // Only the link is used. The list and position are ignored.
        showFullScreenAds(strLink);
    }

    private void navigateToNext(String strLink) {
        Intent intent = new Intent(getActivity(), ArticleWebViewActivity.class);
        // ArticleWebViewActivity receives the link under the extra key "articleLink".
        intent.putExtra("articleLink", strLink);
        startActivity(intent);
    }

    /**
     * Each tap raises the stored count. Example with a threshold of 3: taps one and two reach
     * counts 1 and 2 and navigate directly. Tap three reaches 3, and if an ad is loaded it is
     * shown and the count is cleared. If no ad is loaded, the count stays at 3 or above, so every
     * later tap tries again.
     */
    private void showFullScreenAds(String strLink) {
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount++;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);
        SharedPrefManager.getInstance(getActivity()).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {

            if (interstitialAd != null) {
                // Stored before show, because navigation happens later in the ad's dismiss or
                // failure callback rather than here.
                tappedLink = strLink;
                interstitialAd.show(getActivity());
                SharedPrefManager.getInstance(getActivity()).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                navigateToNext(strLink);
            }
        } else {
            navigateToNext(strLink);
        }
    }

}
