/*
 * Shows a paged, pull-to-refresh list of stories loaded through ApiClient.getStory, and handles
 * the story adapter's callbacks for liking, chatting, commenting, viewing profiles, editing and
 * deleting. Each onResume rebuilds the adapter, resets currentPage to 1, reads the user id from
 * preferences ("0" when signed out) and requests page one; the scroll listener then asks for later
 * pages with isReloadData true, which appends rows and manages a loading footer. Actions that need
 * a signed-in user send a "0" user to LoginActivity instead. Adding or editing a story goes
 * through showFullScreenAds, which counts taps in preferences and may show an interstitial before
 * navigateToNext opens AddStoryActivity. Comments open in a popup whose list getCommantData fills
 * and whose send button posts through postCommentData.
 */
package com.garbedor.commondiseases.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.IosDialog.IOSDialog;
import com.garbedor.commondiseases.IosDialog.IOSDialogBuilder;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.Spotlight.SpotlightView;
import com.garbedor.commondiseases.adapter.CommentStoryAdapter;
import com.garbedor.commondiseases.adapter.StoriesAdapter;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.Comment;
import com.garbedor.commondiseases.model.CommentDataStoryModel;
import com.garbedor.commondiseases.model.MessagesStoryResModel;
import com.garbedor.commondiseases.model.StoriesModel;
import com.garbedor.commondiseases.model.StoryImageListModel;
import com.garbedor.commondiseases.model.StoryListModel;
import com.garbedor.commondiseases.model.UserModel;
import com.garbedor.commondiseases.nativeAd.AdmobNativeAdAdapter;
import com.garbedor.commondiseases.pagination.PaginationScrollListener;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.AddCommentStoryModel;
import com.garbedor.commondiseases.retrofitResModel.AddLikeModel;
import com.garbedor.commondiseases.retrofitResModel.DeleteModel;
import com.garbedor.commondiseases.retrofitResModel.StoryCommentResModel;
import com.garbedor.commondiseases.retrofitResModel.StoryResModel;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryMainActivity extends AppCompatActivity implements StoriesAdapter.OnUpdateListener, CommentStoryAdapter.interfaceListener {
    private static final String TAG = "StoryFragment";
    ImageView ivImage;
    StoriesAdapter storiesAdapter;
    String strUserId;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file from which onCreate reads the "Addstory" value into
     * AddPost.
     */
    public static final String Tap = "TapTargetView";
    String AddPost;
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    PopupWindow popWindow;
    CommentDataStoryModel commentDataStoryModel;
    ImageView ivSmile, ivSend, imgLike, imgunlike;
    RecyclerView rvComment;
    View mainView, headerInternet, headerServer, headerNoData, headerView;
    CommentStoryAdapter commentAdapter;
    ArrayList<StoriesModel> storiesModels = new ArrayList<>();
    List<UserModel> userStoryModels = new ArrayList<>();
    ArrayList<MessagesStoryResModel> MessagesStoryResModels = new ArrayList<>();
    ArrayList<StoryImageListModel> storyImageListModels;
    CollectionReference mCollectionReference;
    FirebaseFirestore mDatabase;
    ImageView imaClose;
    EditText etCommnet;
    LinearLayout headerVieww;
    String baseUrl;
    String strMention;
    /**
     * mMaxDisplay_Size and mTotal_Size are passed unchanged to every StoriesAdapter that
     * setStoryList builds.
     */
    int currentOffset = 0, mMaxDisplay_Size = 6, mTotal_Size = 0;
    Button btnAgain;
    ArrayList<MessagesStoryResModel> CommentListTemp = new ArrayList<>();
    /**
     * Set from each successful getStory response and compared with currentPage to decide whether
     * another page, and so a loading footer, follows.
     */
    int totalPages = 0;
    NestedScrollView nested_content;
    ImageView ivAddPost;
    TextView tvPageName;
    ImageView ivLogo;
    boolean isFirstDataLoaded = false;
    private List<Comment> CommentList = new ArrayList<>();
    private String baseUrlStory = "";
    ShimmerRecyclerView rvStory;
    private boolean loading;
    /**
     * PaginationScrollListener reads these two flags through the overrides in setStoryList.
     * isLoading turns true when a next page is requested and back to false only when a page with
     * status "1" is added; isLastPage turns true once currentPage equals totalPages.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * One-based page number sent to getStory. It is reset to 1 on resume, pull-to-refresh, retry
     * and after a delete, and loadMoreItems raises it by one before each next-page request.
     */
    private int currentPage = 1;
    private FrameLayout adContainerView;

    private AdView adView;
    private boolean isBannerShow = false;
    /**
     * Tells navigateToNext where to go once any interstitial is done: 1 opens AddStoryActivity
     * empty, 2 opens it with the story at storiesPos in tempSelectedStories. The initial -1
     * matches neither branch, so navigateToNext then does nothing.
     */
    private int clickToNavigate = -1;
    /**
     * Holds a loaded interstitial until it is shown. The ad callbacks clear it after the ad is
     * dismissed or fails to show, so a later showFullScreenAds navigates directly until
     * loadInterstitialAds loads another.
     */
    private InterstitialAd interstitialAd;
    /**
     * Working copy of the tap counter kept in preferences under "fullScreenAdsCount"; the
     * persisted value is the one that counts across screens and launches.
     */
    private int interstitialAdsCount = -1;
    private final boolean isRevealEnabled = true;
    private final int page = 1;
    /**
     * Story list and position saved by onStoryUpdate, because navigateToNext may only run later,
     * from an interstitial callback, and needs them to fill the edit intent.
     */
    private ArrayList<StoryListModel> tempSelectedStories = new ArrayList<>();
    private int storiesPos = -1;
    private SpotlightView spotLight;
    private SwipeRefreshLayout swipeContainer;
    private boolean isFullScreenShow = false;
    private String themeColor;
    /**
     * Read from preferences in declarations; decides whether callStoryApi wraps storiesAdapter in
     * AdmobNativeAdAdapter once three or more stories are held.
     */
    private boolean isNativeAdShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_main);
        // themeColor has to be read before setHeader, which parses it as the header background
        // colour.
        themeColor = Utility.getThemeColor(this);
        // setHeader must run before declarations, because declarations attaches a listener to
        // btnAgain, which only setHeader looks up inside headerInternet.
        setHeader();
        declarations();
        sharedpreferences = getSharedPreferences(Tap, Context.MODE_PRIVATE);
        AddPost = sharedpreferences.getString("Addstory", "");
        // strUserId has not been read yet at this point; onResume is the first place that sets it.
        Log.e(TAG, "strUserId : " + strUserId);
        // Points the spotlight intro at the header's add button, the view setHeader stored in
        // ivImage.
        displayStoryLayout();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * With a signed-in user this sends status "1" and LikeType as the reaction type, so
     * likePostReaction marks the story liked and raises its like count by one once the server
     * agrees.
     */
    @Override
    public void Like(String id, String LikeType, ArrayList<StoryListModel> storiesModels, int position) {
        if (strUserId.equalsIgnoreCase("0")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("back", "1");
            startActivity(intent);
        } else {
            Log.e(TAG, "PostID--" + id);
            likePostReaction(id, "1", LikeType, storiesModels, position);
        }
    }

    @Override
    public void Chat(int position, StoryListModel dModel, ArrayList<StoryListModel> storiesModels) {
        // When CommonDisease reports no chat support, the tap does nothing at all, not even the
        // sign-in redirect.
        if (CommonDisease.getInstance().hasChatSupport()) {
            if (strUserId.equalsIgnoreCase("0")) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("back", "1");
                startActivity(intent);
            } else {
                String strName = "";
                // Anonymous stories show "Anonymous" as the chat partner; otherwise first and last
                // name are joined with a space, for example "Ann" and "Lee" give "Ann Lee".
                if (storiesModels.get(position).getIsanonymous().equalsIgnoreCase("1")) {
                    strName = "Anonymous";
                } else {
                    strName = storiesModels.get(position).getFirstname() + " " + storiesModels.get(position).getLastname();
                }
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatWith", storiesModels.get(position).getMobile());
                intent.putExtra("Name", strName);
                intent.putExtra("Id", storiesModels.get(position).getUser_id());
                intent.putExtra("image", storiesModels.get(position).getProfileUrl());
                startActivity(intent);
            }
        }
    }

    /**
     * Sends status "0" with reaction type "1"; on success likePostReaction lowers the like count
     * by one and resets liked and reaction_type to "0".
     */
    @Override
    public void UnLike(int position, StoryListModel dModel, ArrayList<StoryListModel> storiesModels) {
        if (strUserId.equalsIgnoreCase("0")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("back", "1");
            startActivity(intent);
        } else {
            String strPId = storiesModels.get(position).getId();
            Log.e(TAG, "PostID--" + strPId);
            likePostReaction(strPId, "0", "1", storiesModels, position);
        }
    }

    /**
     * Reads the description, the name of the image at position in the story's own image list, and
     * the anonymous flag, then only writes a log line; editing a story goes through onStoryUpdate
     * instead.
     */
    @Override
    public void onUpdateClick(int position, StoryListModel dModel, List<StoryListModel> storiesModels) {
        String descriStory = dModel.getDescription();
        String ImageStory = dModel.getStoryImageListModels().get(position).getName();
        String annonyStory = dModel.getIsanonymous();
        Log.e(TAG, "UserImage--" + "");

    }


    /**
     * Clears CommentList, starts the comment request and builds the popup. getCommantData only
     * starts an asynchronous call, and Retrofit on Android delivers its callback on the main
     * thread after this method returns, so rvComment has already been assigned by CommantDialog
     * when setSimpleList uses it.
     */
    @Override
    public void Cmp(ArrayList<StoryListModel> storiesModels, StoryListModel storyListModel, int position, int i) {
        if (strUserId.equalsIgnoreCase("0")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("back", "1");
            startActivity(intent);
        } else {
            CommentList = new ArrayList<>();
            String strPostId = storiesModels.get(position).getId();
            getCommantData(strPostId);
            CommantDialog(storiesModels, position, strPostId);
        }
    }

    @Override
    public void ViewProfile(ArrayList<StoryListModel> storiesModels, String id, String isanonymous, int i) {
        // The anonymous flag is taken from the list item at i, not from the isanonymous parameter.
        // Only "0" opens ProfileActivity; null or any other value just logs.
        String isAnonymous = storiesModels.get(i).getIsanonymous();
        Log.e(TAG, "isAnonymous---" + isAnonymous);
        if (isAnonymous != null && isAnonymous.equalsIgnoreCase("0")) {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("ProfileId", id);
            intent.putExtra("isanonymous", isAnonymous);
            startActivity(intent);
        } else {
            Log.e(TAG, "isAnonymous");
        }

    }

    /**
     * The list and position are kept in fields so navigateToNext can build the edit intent after
     * an interstitial closes. A null or empty story id leaves clickToNavigate unchanged and shows
     * nothing.
     */
    @Override
    public void onStoryUpdate(ArrayList<StoryListModel> storiesModels, int position) {
        this.tempSelectedStories = storiesModels;
        this.storiesPos = position;
        String storyId = this.tempSelectedStories.get(storiesPos).getId();
        if (storyId != null && storyId.length() > 0) {
            clickToNavigate = 2;
            showFullScreenAds();
        }
    }

    /**
     * Only a story with a non-empty id gets the confirmation dialog; the API call waits for the
     * user's answer.
     */
    @Override
    public void onStoryDelete(ArrayList<StoryListModel> storiesModels, int position) {
        String strStoryId = storiesModels.get(position).getId();
        if (strStoryId != null && strStoryId.length() > 0) {
            showDeleteStoryDialog(strStoryId);
        }
    }

    /**
     * "Yes" starts the delete call and then closes the dialog; "No" and cancelling only close it.
     */
    private void showDeleteStoryDialog(String strStoryId) {
        new IOSDialogBuilder(this)
                .setTitle(getString(R.string.appp_name))
                .setSubtitle("Are you sure you want to delete this Story?")
                .setBoldPositiveLabel(true)
                .setCancelable(true)
                .setNegativeListener("No", IOSDialog::dismiss)
                .setPositiveListener("Yes", dialog -> {
                    callDeleteStoryApi(strStoryId);
                    dialog.dismiss();
                })
                .build()
                .show();
    }

    /**
     * Without a connection a toast is shown and no progress dialog is opened. A response with
     * status "1" reloads the list from page one; any other status just closes the progress dialog.
     */
    private void callDeleteStoryApi(String strStoryId) {
        if (!ConnectionManager.checkInternetConnection(StoryMainActivity.this)) {
            Toast.makeText(StoryMainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.showProgress("Please Wait...", StoryMainActivity.this);

        ApiClient.DeleteStories(this, strStoryId, new Callback<DeleteModel>() {
            @Override
            public void onResponse(Call<DeleteModel> call, Response<DeleteModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        Toast.makeText(StoryMainActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        currentPage = 1;
                        if (storiesAdapter != null) {
                            // The adapter is emptied first because addAll appends, so page one
                            // must start from an empty list to replace what was shown.
                            storiesAdapter.setStoriesModels(new ArrayList<>());
                            callStoryApi(false);
                        }
                    }
                } else {
                    Utility.dismissProgress();
                    Toast.makeText(StoryMainActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteModel> call, Throwable t) {
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a new adapter and layout manager around an empty list so the page-one request
        // below starts from nothing; the base URLs arrive with the response and are set on the
        // adapter then.
        setStoryList(new ArrayList<>(), "", "");
        currentPage = 1;
        // Read on every resume, so a sign-in made in LoginActivity takes effect when this screen
        // comes back. A missing or empty id becomes "0", the signed-out value the action handlers
        // test.
        strUserId = SharedPrefManager.getInstance(this).getStringPref("id");
        if (strUserId == null || strUserId.length() == 0) {
            strUserId = "0";
        }
        callStoryApi(false);
        isFullScreenShow = SharedPrefManager.getInstance(this).getBooleanPreference("full_screen_ad");

        // An interstitial is preloaded only in live builds with the full-screen preference on;
        // loadInterstitialAds also returns at once until the persisted tap counter has reached
        // Utility.InterstitialAdsLoadCount.
        if (Utility.isLive && isFullScreenShow) {
            loadInterstitialAds(this);
        }
    }

    /**
     * isReloadData false asks for a first page and shows the shimmer placeholder with all error
     * headers hidden; true is used by the scroll listener for the next page and works with the
     * loading footer. Callers that want page one empty the adapter first, since rows are always
     * appended.
     */
    private void callStoryApi(boolean isReloadData) {
        if (strUserId == null || strUserId.length() == 0) {
            strUserId = "0";
        }
        if (!isReloadData) {
            rvStory.showShimmerAdapter();
            rvStory.setVisibility(View.VISIBLE);
            headerInternet.setVisibility(View.GONE);
            headerServer.setVisibility(View.GONE);
            headerNoData.setVisibility(View.GONE);
        }
        // Without a connection the list is hidden behind the internet header, whose btnAgain
        // reloads page one.
        if (!ConnectionManager.checkInternetConnection(getApplicationContext())) {
            rvStory.setVisibility(View.GONE);
            headerInternet.setVisibility(View.VISIBLE);
            return;
        }
        // currentPage picks the one-based page; the user id is "0" for a signed-out user.
        ApiClient.getStory(this, strUserId, "0", BuildConfig.DISEASESID, currentPage, new Callback<StoryResModel>() {
            @Override
            public void onResponse(Call<StoryResModel> call, Response<StoryResModel> response) {
                // The pull-to-refresh spinner is stopped on every response, successful or not.
                swipeContainer.setRefreshing(false);
                if (response.isSuccessful()) {
                    Log.e(TAG, "getStory : " + new Gson().toJson(response.body()));
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        // Both base URLs and the page count are refreshed from every successful
                        // page and handed to the adapter.
                        baseUrl = response.body().getBase_url();
                        baseUrlStory = response.body().getBase_url_story();
                        totalPages = response.body().getTotalPage();
                        storiesAdapter.setBaseURL(baseUrl);
                        storiesAdapter.setBaseUrlStory(baseUrlStory);
                        Log.e(TAG, "getBaseURL : " + storiesAdapter.getBaseURL());
                        Log.e(TAG, "getBaseUrlStory : " + storiesAdapter.getBaseUrlStory());
                        Log.e(TAG, "current page : " + currentPage);
                        Log.e(TAG, "total page : " + totalPages);

                        ArrayList<StoryListModel> storyListModelArrayList = response.body().getStoryListModelArrayList();

                        if (isReloadData) {
                            // The footer is removed before the new rows are appended, so it can be
                            // added again below them and stays the last row.
                            storiesAdapter.removeLoadingFooter();
                            isLoading = false;
                            storiesAdapter.addAll(storyListModelArrayList);


                            // Once at least three stories are held, the list is swapped to the
                            // native-ad wrapper around storiesAdapter when native ads are enabled.
                            // Below three, the plain adapter stays in place. An adapter the list
                            // already shows is kept. Setting an adapter scrolls the list to its
                            // top, so the reader's place is kept across it.
                            if (storiesAdapter.getStoryData() != null && storiesAdapter.getStoryData().size() >= 3) {
                                Parcelable scrollState = rvStory.getLayoutManager().onSaveInstanceState();
                                if (isNativeAdShow && !(rvStory.getAdapter() instanceof AdmobNativeAdAdapter)) {
                                    AdmobNativeAdAdapter adapter = AdmobNativeAdAdapter.Builder.with(getString(R.string.nativeId), storiesAdapter, "medium").adItemInterval(1).isFromSingleAds(true).build();
                                    rvStory.setAdapter(adapter);
                                } else if (!isNativeAdShow && rvStory.getAdapter() != storiesAdapter) {
                                    rvStory.setAdapter(storiesAdapter);
                                }
                                rvStory.getLayoutManager().onRestoreInstanceState(scrollState);
                            }

                            // With totalPages 3, pages 1 and 2 end with a loading footer and
                            // isLastPage false; page 3 sets isLastPage true and adds no footer,
                            // which stops the scroll listener from asking for more.
                            if (currentPage != totalPages) {
                                storiesAdapter.addLoadingFooter();
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            // On a first page the list is at its top anyway, so the adapter is set
                            // without saving scroll state. Below three stories the plain adapter
                            // set by setStoryList stays in place.
                            storiesAdapter.addAll(storyListModelArrayList);
                            if (storiesAdapter.getStoryData() != null && storiesAdapter.getStoryData().size() >= 3) {
                                if (isNativeAdShow) {
                                    AdmobNativeAdAdapter adapter = AdmobNativeAdAdapter.Builder.with(getString(R.string.nativeId), storiesAdapter, "medium").adItemInterval(1).isFromSingleAds(true).build();
                                    rvStory.setAdapter(adapter);
                                } else {
                                    rvStory.setAdapter(storiesAdapter);
                                }
                            }

                            isLoading = false;
                            if (currentPage != totalPages) {
                                storiesAdapter.addLoadingFooter();
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        }
                    } else {
                        // A status other than "1" shows the server's message only for a first
                        // page; a next-page request just drops its loading footer.
                        if (!isReloadData) {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            storiesAdapter.removeLoadingFooter();
                        }
                    }
                    // After any successful response the screen is chosen by how many rows the
                    // adapter holds: some rows show the content, none show the no-data header in
                    // place of the list.
                    if (storiesAdapter.getStoryData() != null && storiesAdapter.getStoryData().size() > 0) {
                        nested_content.setVisibility(View.VISIBLE);
                        rvStory.hideShimmerAdapter();
                    } else {
                        rvStory.hideShimmerAdapter();
                        nested_content.setVisibility(View.GONE);
                        rvStory.setVisibility(View.GONE);
                        headerNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // HTTP errors are treated like a bad status: a toast for a first page, only
                    // footer removal for a next page.
                    if (!isReloadData) {
                        Utility.dismissProgress();
                        Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                    } else {
                        storiesAdapter.removeLoadingFooter();
                    }
                }
            }

            @Override
            public void onFailure(Call<StoryResModel> call, Throwable t) {
                // A network failure, on any page, hides the list behind the server-error header
                // and removes the loading footer.
                swipeContainer.setRefreshing(false);
                headerServer.setVisibility(View.VISIBLE);
                rvStory.setVisibility(View.GONE);
                storiesAdapter.removeLoadingFooter();
                Utility.dismissProgress();
            }
        });
    }

    /**
     * Builds a fresh StoriesAdapter with this activity as its listener and attaches a vertical
     * layout manager plus the pagination listener to rvStory.
     */
    private void setStoryList(ArrayList<StoryListModel> storyListModelArrayList, String baseUrl, String baseUrlStory) {
        storiesAdapter = new StoriesAdapter(this, storyListModelArrayList, this, baseUrl, mMaxDisplay_Size, mTotal_Size, baseUrlStory);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvStory.setLayoutManager(manager);
        rvStory.setAdapter(storiesAdapter);
        rvStory.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                // The page number is raised before the request, so callStoryApi asks for the next
                // page; for example, after page 1 it requests page 2 with isReloadData true.
                Log.e(TAG, "loadMoreItems : " + currentPage);
                isLoading = true;
                currentPage = currentPage + 1;
                if (strUserId != null && strUserId.length() > 0) {
                    callStoryApi(true);
                }
            }

            // The listener reads the activity's flags each time it checks, so the values set by
            // callStoryApi take effect without touching the listener.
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

    private void displayStoryLayout() {
        showIntro(ivImage, "AddStory");
    }

    /**
     * Builds and shows the spotlight around the given view, with usageId passed through to
     * SpotlightView. The overlay closes on touch or back press, and performClick(true) is passed
     * for the target.
     */
    private void showIntro(View view, String usageId) {
        spotLight = new SpotlightView.Builder(this)
                .introAnimationDuration(400)
                .enableRevealAnimation(isRevealEnabled)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(32)
                .headingTvText("Add story")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Tap on + to add story")
                .maskColor(Color.parseColor("#dc000000"))
                .target(view)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#eb273f"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(usageId) //UNIQUE ID
                .show();
    }

    /**
     * Finds the header and the three error headers, colours the header bar from themeColor and
     * wires the back and add buttons. The add button needs a signed-in user; otherwise it sets
     * clickToNavigate to 1 and goes through the interstitial gate.
     */
    private void setHeader() {
        View headerView = findViewById(R.id.header);

        RelativeLayout rlHeader = headerView.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));

        headerInternet = findViewById(R.id.headerInternet);
        headerServer = findViewById(R.id.headerServer);
        headerNoData = findViewById(R.id.headerNoData);
        ImageView ivBack = (ImageView) headerView.findViewById(R.id.ivBack);
        ivImage = (ImageView) headerView.findViewById(R.id.ivAddPost);
        TextView tvTitle = (TextView) headerView.findViewById(R.id.tvPage);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.stories));
        ivImage.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // btnAgain sits inside headerInternet, so it is found through that view rather than the
        // activity layout.
        btnAgain = headerInternet.findViewById(R.id.btnAgain);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("strUserId----", "" + strUserId);
                if (strUserId.equalsIgnoreCase("0")) {
                    Intent intent = new Intent(StoryMainActivity.this, LoginActivity.class);
                    intent.putExtra("back", "1");
                    startActivity(intent);
                } else {
                    clickToNavigate = 1;
                    showFullScreenAds();

                }
            }
        });

    }

    private void declarations() {
        mDatabase = FirebaseFirestore.getInstance();
        // mCollectionReference points at the Firestore "Users" collection; getUserData reads the
        // same collection through mDatabase directly.
        mCollectionReference = mDatabase.collection("Users");
        rvStory = findViewById(R.id.rvStory);
        adContainerView = findViewById(R.id.adContainerView);
        nested_content = findViewById(R.id.nested_content);
        swipeContainer = findViewById(R.id.swipeContainer);
        isBannerShow = SharedPrefManager.getInstance(this).getBooleanPreference("banner_screen_ad");
        isNativeAdShow = SharedPrefManager.getInstance(this).getBooleanPreference("native_ad");
        // With the banner preference on, the container is shown only after an ad loads and hidden
        // again if loading fails; with it off the container is hidden at once.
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

        // Pull-to-refresh and the retry button both reset to page one and empty the adapter before
        // requesting it again, because callStoryApi appends.
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(true);
            currentPage = 1;
            if (storiesAdapter != null) {
                storiesAdapter.setStoriesModels(new ArrayList<>());
                callStoryApi(false);
            }
        });

        btnAgain.setOnClickListener(view -> {
            currentPage = 1;
            if (storiesAdapter != null) {
                storiesAdapter.setStoriesModels(new ArrayList<>());
                callStoryApi(false);
            }

        });

    }

    /**
     * Reads every document in "Users" into userStoryModels, then calls makeCmp to attach names and
     * images to CommentList. Repeated calls append to userStoryModels without clearing it.
     */
    private void getUserData() {
        mDatabase.collection("Users").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                    UserModel userModel = new UserModel(
                            documentSnapshot.getId(), documentSnapshot.getString("Country"),
                            documentSnapshot.getString("Email"), documentSnapshot.getString("Image"),
                            documentSnapshot.getString("Mobile"), documentSnapshot.getString("UserName")
                    );
                    userStoryModels.add(userModel);
                    Log.e(TAG, "GETUserDATA----" + documentSnapshot.getId() + "----" + documentSnapshot.getData());
                }
                makeCmp();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "e.----" + e.getMessage());
            }
        });

    }

    /**
     * For each comment, scans all users for an id equal to the comment's user id ignoring case.
     * The last match supplies name and image; with no match both become "". CommentList is
     * replaced only when both lists are non-empty, so an empty user or comment list leaves it as
     * it was.
     */
    private void makeCmp() {
        ArrayList<Comment> CommentListTEMP = new ArrayList<>();
        if (userStoryModels != null && userStoryModels.size() > 0) {
            if (CommentList != null && CommentList.size() > 0) {
                for (int i = 0; i < CommentList.size(); i++) {
                    String strUserId = CommentList.get(i).getUserId();
                    String name = "";
                    String image = "";
                    for (int j = 0; j < userStoryModels.size(); j++) {
                        if (strUserId.equalsIgnoreCase(userStoryModels.get(j).getId())) {
                            name = userStoryModels.get(j).getName();
                            image = userStoryModels.get(j).getImage();
                        }

                    }
                    Comment comment1 = CommentList.get(i);
                    comment1.setUname(name);
                    comment1.setUImage(image);
                    CommentListTEMP.add(comment1);
                }
                CommentList = CommentListTEMP;

            }
        }
    }

    private void getCommantData(String strPostId) {
        // A fresh list before fetching, so a failed request leaves the adapter's previous list in
        // place rather than stale data in this field.
        MessagesStoryResModels = new ArrayList<>();
        if (!ConnectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(StoryMainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // On status "1" the comment list is replaced and the popup's list is rebuilt; any other
        // status leaves the popup unchanged.
        ApiClient.getCommant(this, strPostId, new Callback<StoryCommentResModel>() {
            @Override
            public void onResponse(Call<StoryCommentResModel> call, Response<StoryCommentResModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        MessagesStoryResModels = response.body().getMessagesStoryResModels();
                        Log.e("getStatus---", "" + response.body().getStatus());
                        // baseUrl is shared with callStoryApi, which writes the story base URL
                        // into it; here it takes the user base URL sent with the comments.
                        baseUrl = response.body().getBase_url_user();
                        setSimpleList(MessagesStoryResModels, baseUrl);
                    }
                } else {
                    Utility.dismissProgress();
                    Toast.makeText(StoryMainActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<StoryCommentResModel> call, Throwable t) {
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();

            }
        });
    }

    /**
     * The local story item changes only after the server answers success "1". Status "0" lowers
     * the count by one and resets liked and reaction_type to "0"; any other status raises it by
     * one and stores the given reaction, for example 5 likes becoming 6.
     */
    private void likePostReaction(String strPId, String strStatus, String reaction_type, ArrayList<StoryListModel> storiesModels, int position) {
        ApiClient.AddStoryLike(this, strPId, strUserId, reaction_type, strStatus, new Callback<AddLikeModel>() {
            @Override
            public void onResponse(Call<AddLikeModel> call, Response<AddLikeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        Log.e("msg---", "" + response.body().getMsg());


                        if (strStatus.equalsIgnoreCase("0")) {

                            int totalLike = storiesModels.get(position).getTotal_likes();

                            totalLike = totalLike - 1;
                            StoryListModel dModel = storiesModels.get(position);
                            dModel.setLiked("0");
                            dModel.setReaction_type("0");
                            dModel.setTotal_likes(totalLike);


                            storiesModels.set(position, dModel);
                            // The whole adapter is refreshed, since position indexes the list
                            // handed to the callback rather than an adapter row.
                            storiesAdapter.notifyDataSetChanged();
                        } else {

                            int totalLike = storiesModels.get(position).getTotal_likes();
                            Log.e("totalLike--", "" + totalLike);

                            totalLike = totalLike + 1;
                            StoryListModel dModel = storiesModels.get(position);
                            dModel.setLiked("1");
                            dModel.setReaction_type(reaction_type);
                            dModel.setTotal_likes(totalLike);


                            storiesModels.set(position, dModel);
                            storiesAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    Utility.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<AddLikeModel> call, Throwable t) {
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();

            }
        });

    }


    /**
     * Inflates the comment popup and stores its views in fields that name() and setSimpleList use
     * later, so those always act on the most recently opened popup.
     */
    private void CommantDialog(final ArrayList<StoryListModel> storiesModels, final int position, String strPostId) {

        String postID = storiesModels.get(position).getId();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mainView = inflater.inflate(R.layout.popup_layout, null, false);
        rvComment = mainView.findViewById(R.id.commentsListView);
        headerVieww = mainView.findViewById(R.id.headerLayout);
        ivSmile = mainView.findViewById(R.id.smile);
        ivSend = mainView.findViewById(R.id.sendComment);
        imgLike = mainView.findViewById(R.id.imgLike);
        imgunlike = mainView.findViewById(R.id.imgunlike);
        etCommnet = mainView.findViewById(R.id.etCommnet);
        imaClose = mainView.findViewById(R.id.imaClose);

        // Closing uses the popWindow field, which holds the popup built at the end of this method.
        imaClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so a mention inserted by name() is part of it.
                String strComment = etCommnet.getText().toString();
                if (strComment != null) {

                    // A reply starts with the name picked by a reply tap; store it as
                    // "name~text". For example, with strMention "@Ann" and text "@Ann hello" the stored
                    // comment becomes "@Ann~ hello". A reply with nothing after the name is an
                    // empty comment. Text that does not start with a picked name is sent as typed.
                    if (strMention != null && strComment.startsWith(strMention)) {
                        String strReply = strComment.substring(strMention.length());
                        if (strReply.trim().length() == 0) {
                            Toast.makeText(StoryMainActivity.this, "Please enter comment", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        strComment = strMention + "~" + strReply;
                    }

                    // postCommentData opens a progress dialog as well and closes it itself when
                    // the field is empty.
                    Utility.showProgress("Please Wait...", StoryMainActivity.this);
                    postCommentData(storiesModels, position,
                            strComment, strPostId);

                } else {
                    Toast.makeText(StoryMainActivity.this, "Please enter comment", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // These two icons only swap visibility with each other; neither sends anything to the
        // server.
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgunlike.setVisibility(View.VISIBLE);
                imgLike.setVisibility(View.GONE);
            }
        });

        imgunlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgLike.setVisibility(View.VISIBLE);
                imgunlike.setVisibility(View.GONE);
            }
        });

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The popup is sized from the display metrics: full width and screen height minus 50
        // pixels.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        try {
            // The last argument makes the popup focusable, which the comment field needs to take
            // keyboard input.
            popWindow = new PopupWindow(mainView, screenWidth, screenHeight - 50, true);
            popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_blue_flow));
            popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // WRAP_CONTENT replaces the height given to the constructor, so the popup is only as
            // tall as its content.
            popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popWindow.setClippingEnabled(true);
            popWindow.setOutsideTouchable(true);
            popWindow.setSplitTouchEnabled(true);
            popWindow.setTouchable(true);
            popWindow.setAnimationStyle(R.style.PopupAnimation);
            // Anchored to the bottom of the window, raised 80 pixels from the edge.
            popWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 80);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The empty check is on the EditText, not on strComment; an empty field shows a toast and
     * closes the progress dialog. On success "1" the comment list is fetched again, the field is
     * cleared, and the story's comment count, kept as a string, goes up by one, for example "4" to
     * "5".
     */
    private void postCommentData(ArrayList<StoryListModel> storiesModels, int position, String strComment, String strPostId) {

        String strPId = storiesModels.get(position).getId();
        if (etCommnet == null || etCommnet.length() == 0) {
            Toast.makeText(this, "Please enter comment", Toast.LENGTH_SHORT).show();
            Utility.dismissProgress();
        } else {
            Utility.showProgress("Please Wait...", this);

            ApiClient.AddStoryComment(this, strUserId, strPId, "0", strComment, new Callback<AddCommentStoryModel>() {
                @Override
                public void onResponse(Call<AddCommentStoryModel> call, Response<AddCommentStoryModel> response) {
                    if (response.isSuccessful()) {
                        Utility.dismissProgress();
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            // Reloading from the server rebuilds the popup's list so the new
                            // comment appears in it.
                            getCommantData(strPostId);
                            etCommnet.setText("");
                            etCommnet.setHint("Write a Comment");
                            int totalComment = Integer.parseInt(storiesModels.get(position).getTotal_comment());
                            Log.e("totalLike--", "" + totalComment);

                            StoryListModel dModel = storiesModels.get(position);

                            dModel.setTotal_comment((totalComment + 1) + "");

                            storiesModels.set(position, dModel);
                            storiesAdapter.notifyDataSetChanged();

                        }
                    } else {
                        Utility.dismissProgress();
                        Toast.makeText(StoryMainActivity.this, response.message(), Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onFailure(Call<AddCommentStoryModel> call, Throwable t) {
                    Log.e("error", String.valueOf(t.getMessage()));
                    Utility.dismissProgress();
                }
            });

        }
    }

    /**
     * Builds a new CommentStoryAdapter on each call, with this activity as its listener, and sets
     * it on rvComment, the list in the most recently opened popup.
     */
    private void setSimpleList(ArrayList<MessagesStoryResModel> MessagesStoryResModels, String baseUrl) {

        commentAdapter = new CommentStoryAdapter(this, MessagesStoryResModels, baseUrl, this);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        rvComment.setLayoutManager(manager);
        rvComment.setItemAnimator(new DefaultItemAnimator());
        rvComment.setAdapter(commentAdapter);

    }

    @Override
    public void name(ArrayList<MessagesStoryResModel> CommentListTemp, int position, String strname) {
        Log.e("id----", "" + CommentListTemp.get(position).getId());
        etCommnet.setText("@" + strname + " ");
        etCommnet.setFocusableInTouchMode(true);
        etCommnet.requestFocus();
        etCommnet.setCursorVisible(true);

        int pos = etCommnet.getText().length();
        Selection.setSelection(etCommnet.getText(), pos);

        strMention = "@" + strname;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED opens the keyboard even though this window starts with the keyboard
            // hidden.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Opens AddStoryActivity empty for clickToNavigate 1, or filled with the saved story's images,
     * description, anonymous flag, id and the story base URL for 2.
     */
    private void navigateToNext() {
        if (clickToNavigate == 1) {
            startActivity(new Intent(StoryMainActivity.this, AddStoryActivity.class));
        } else if (clickToNavigate == 2) {
            Intent intent = new Intent(this, AddStoryActivity.class);
            intent.putExtra("image", tempSelectedStories.get(storiesPos).getStoryImageListModels());
            intent.putExtra("desc", tempSelectedStories.get(storiesPos).getDescription());
            intent.putExtra("annoyance", tempSelectedStories.get(storiesPos).getIsanonymous());
            intent.putExtra("StoriesId", tempSelectedStories.get(storiesPos).getId());
            intent.putExtra("baseUrlStory", baseUrlStory);
            startActivity(intent);
        }
    }

    /**
     * Raises the persisted tap counter on every call. Once it reaches
     * Utility.InterstitialAdsLoadCount, a loaded ad is shown and the counter cleared, and
     * navigation waits for the ad callbacks; with no ad loaded, it navigates at once and the
     * counter stays high, so the next tap tries again. For example, with a threshold of 3, a
     * stored 2 becomes 3 and the ad is shown if ready.
     */
    private void showFullScreenAds() {
        interstitialAdsCount = SharedPrefManager.getInstance(this).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount = interstitialAdsCount + 1;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);
        SharedPrefManager.getInstance(this).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
                SharedPrefManager.getInstance(this).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                navigateToNext();
            }
        } else {
            navigateToNext();
        }
    }

    /**
     * Loads an ad only when the persisted counter has already reached the threshold, so an ad can
     * be ready when showFullScreenAds next finds the count high enough. A failed load leaves
     * interstitialAd null.
     */
    public void loadInterstitialAds(Activity activity) {
        interstitialAdsCount = SharedPrefManager.getInstance(this).getFullScreenAdsCount("fullScreenAdsCount");
        if (interstitialAdsCount < Utility.InterstitialAdsLoadCount) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity,
                activity.getString(R.string.interstialId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAds) {
                        interstitialAd = interstitialAds;
                        Log.i(TAG, "onAdLoaded");
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        // Both dismissal and failure to show clear the ad and
                                        // continue to navigateToNext, so the user's tap still
                                        // leads on whether or not the ad appeared.
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            interstitialAd = null;
                                            navigateToNext();
                                            Log.e("TAG", "The ad was dismissed.");
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            navigateToNext();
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
                        interstitialAd = null;
                        Log.e(TAG, String.format(
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage()));
                    }
                });
    }

}
