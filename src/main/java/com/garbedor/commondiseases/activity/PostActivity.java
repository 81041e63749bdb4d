/*
 * Shows a paged feed of posts for the disease id in BuildConfig and handles the actions taken on
 * each post row. onResume builds a fresh ViewPostAdapter and asks callPostApi for page 1. The
 * scroll listener set up in setPostAdapter then asks for later pages with callPostApi(true), which
 * appends rows and manages a loading footer. Callbacks from ViewPostAdapter and CommentAdapter
 * drive likes, the comment popup, the image viewer, chat, profile, edit and delete, and a user id
 * of "0" is sent to LoginActivity instead. Moving to AddPostActivity always goes through
 * showFullScreenAds, which may show an interstitial first; clickToNavigate, postList and
 * postPosition carry the target across that ad.
 */
package com.garbedor.commondiseases.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.garbedor.commondiseases.adapter.CommentAdapter;
import com.garbedor.commondiseases.adapter.ViewPostAdapter;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.MessagesResModel;
import com.garbedor.commondiseases.model.PostCommentResModel;
import com.garbedor.commondiseases.model.PostListModel;
import com.garbedor.commondiseases.model.PostResModel;
import com.garbedor.commondiseases.nativeAd.AdmobNativeAdAdapter;
import com.garbedor.commondiseases.pagination.PaginationScrollListener;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.AddCommentResModel;
import com.garbedor.commondiseases.retrofitResModel.AddLikeModel;
import com.garbedor.commondiseases.retrofitResModel.DeleteModel;
import com.garbedor.commondiseases.utils.PopoverView;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostActivity extends AppCompatActivity implements ViewPostAdapter.interfaceListener,
        CommentAdapter.interfaceListener, PopoverView.PopoverViewDelegate {

    private static final String TAG = PostActivity.class.getSimpleName();
    View headerInternet, headerServer, headerNoData;
    View mainView;
    RecyclerView rvComment;
    ShimmerRecyclerView rvPost;
    LinearLayout headerVieww;
    ImageView ivSmile, imgLike, imgunlike, imaClose, ivAddPost;
    PopupWindow popWindow;
    String strUserId;
    EditText etCommnet;
    ImageView ivSend;
    /**
     * Replaced with a new list on each getCommantData call, then by the server's list when the
     * comments arrive.
     */
    ArrayList<MessagesResModel> MessagesResModels = new ArrayList<>();
    private ViewPostAdapter postAdapter;
    private SwipeRefreshLayout swipeContainer;
    SharedPreferences sharedpreferences;
    /**
     * baseUrl is written both by the feed response and by the comment response, so it holds
     * whichever arrived last; setPostAdapter passes its current value to each new adapter.
     */
    String baseUrl = "", baseUrlUser = "";
    Button btnAgain;
    ArrayList<MessagesResModel> CommentListTemp = new ArrayList<>();
    /**
     * Page count from the last successful feed response; callPostApi compares it with currentPage
     * to decide whether more pages follow.
     */
    int totalPages = 0;
    private String themeColor;
    /**
     * Used as the name of the SharedPreferences file opened in setHeader.
     */
    public static final String Tap = "TapTargetView";
    CommentAdapter commentAdapter;
    private SpotlightView spotLight;
    private final boolean isRevealEnabled = true;
    /**
     * In-memory copy of the persisted "fullScreenAdsCount" counter; it is re-read from
     * SharedPrefManager before each use.
     */
    private int interstitialAdsCount = 0;
    private String baseUrlStory = "";
    View headerView;
    /**
     * isLoading and isLastPage are read by the PaginationScrollListener to decide whether to ask
     * for the next page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    String strMention;
    /**
     * 1-based page index sent to the feed API; reset to 1 by every full reload and incremented
     * before each scroll load.
     */
    private int currentPage = 1;
    /**
     * Target for navigateToNext: 1 opens AddPostActivity empty, 2 opens it with the post held in
     * postList/postPosition, and -1 (the start value) opens nothing.
     */
    private int clickToNavigate = -1;
    /**
     * postList and postPosition are copied in onStoryUpdate so navigateToNext can still read the
     * post after an interstitial has been shown and dismissed.
     */
    private ArrayList<PostListModel> postList = new ArrayList<>();
    private int postPosition = -1;
    /**
     * Both flags come from SharedPrefManager: the full-screen flag is read on every onResume and
     * the native-ad flag once in declarations.
     */
    private boolean isFullScreenShow = false, isNativeAdShow = false;

    /**
     * Holds a loaded interstitial; the ad callbacks set it back to null when it is dismissed,
     * fails to show or fails to load, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        themeColor = Utility.getThemeColor(PostActivity.this);
        // setHeader must run first: it assigns btnAgain, and declarations attaches a listener to
        // it.
        setHeader();
        declarations();
    }

    private void setHeader() {
        headerView = findViewById(R.id.header);
        ((RelativeLayout) headerView.findViewById(R.id.rlHeader)).setBackgroundColor(Color.parseColor(themeColor));
        headerInternet = findViewById(R.id.headerInternet);
        headerServer = findViewById(R.id.headerServer);
        headerNoData = findViewById(R.id.headerNoData);
        final ImageView ivBack = (ImageView) headerView.findViewById(R.id.ivBack);
        ImageView ivAddPostHeader = (ImageView) headerView.findViewById(R.id.ivAddPost);
        TextView tvPage = (TextView) headerView.findViewById(R.id.tvPage);
        // ivAddPostHeader and ivAddPost both look up R.id.ivAddPost in the same header, so they
        // are one view: it is hidden here and shown again below, and ends up visible.
        ivAddPostHeader.setVisibility(View.INVISIBLE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(getString(R.string.feeds));
        ivBack.setVisibility(View.INVISIBLE);
        ivAddPost = (ImageView) headerView.findViewById(R.id.ivAddPost);
        ivAddPost.setVisibility(View.VISIBLE);
        // The retry button sits inside the no-internet header, which callPostApi shows when there
        // is no connection.
        btnAgain = (Button) headerInternet.findViewById(R.id.btnAgain);
        ivAddPost.setOnClickListener(v -> {
            Log.e("id--", "" + strUserId);
            // strUserId is assigned in onResume; "0" marks a user who is not logged in. A null id
            // goes to the else branch.
            if (strUserId != null && strUserId.equalsIgnoreCase("0")) {
                Intent intent = new Intent(PostActivity.this, LoginActivity.class);
                intent.putExtra("back", "1");
                startActivity(intent);
            } else {
                // The choice is stored first because navigateToNext may run later, from the
                // interstitial's dismiss callback, instead of right away.
                clickToNavigate = 1;
                showFullScreenAds();
            }
        });
        // Opens the preferences file named by Tap; the intro is then shown over the add-post
        // button.
        sharedpreferences = getSharedPreferences(Tap, Context.MODE_PRIVATE);
        showIntro(ivAddPost, "AddPost");
    }

    private void showIntro(View view, String usageId) {
        // Builds and shows a SpotlightView that masks the screen and highlights the given view
        // with a heading and a hint. The usageId is passed as the intro's key, here "AddPost".
        spotLight = new SpotlightView.Builder(PostActivity.this)
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(32)
                .headingTvText("Add post")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Tap on + to add a post")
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
     * Views and listeners setup
     */
    private void declarations() {
        // Read once, so a change to the "native_ad" preference applies only when the activity is
        // created again.
        isNativeAdShow = SharedPrefManager.getInstance(PostActivity.this).getBooleanPreference("native_ad");
        rvPost = (ShimmerRecyclerView) findViewById(R.id.rvPost);
        // Shows shimmer placeholder rows until the first feed response hides them.
        rvPost.showShimmerAdapter();
        swipeContainer = findViewById(R.id.swipeContainer);
        // A pull to refresh starts again from page 1 with an empty adapter. The adapter exists
        // after the first onResume, so after that the reload always runs.
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(true);
            currentPage = 1;
            if (postAdapter != null) {
                postAdapter.setPostModels(new ArrayList<>());
                callPostApi(false);
            }
        });

        // Same reload as pull to refresh, used from the no-internet header.
        btnAgain.setOnClickListener(view -> {
            currentPage = 1;
            if (postAdapter != null) {
                postAdapter.setPostModels(new ArrayList<>());
                callPostApi(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is made on every resume, so coming back from AddPostActivity or
        // LoginActivity shows the feed fetched again.
        setPostAdapter();
        // The fresh adapter is empty, so the list starts again from the first page.
        currentPage = 1;
        // A missing or empty stored id becomes "0", the not-logged-in marker checked by every row
        // action.
        strUserId = SharedPrefManager.getInstance(PostActivity.this).getStringPref("id");
        if (strUserId == null || (strUserId.length() == 0)) {
            strUserId = "0";
        }

        callPostApi(false);
        // The interstitial is loaded only when Utility.isLive is true and the "full_screen_ad"
        // preference is on; loadInterstitialAds checks the tap counter as well.
        isFullScreenShow = SharedPrefManager.getInstance(PostActivity.this).getBooleanPreference("full_screen_ad");
        if (Utility.isLive) {
            if (isFullScreenShow) {
                loadInterstitialAds(PostActivity.this);
            }
        }
    }

    /**
     * Calling post API
     */
    private void callPostApi(final boolean isReloadData) {
        // Sends "0" as the user id when none is known.
        if (strUserId == null || strUserId.length() == 0) {
            strUserId = "0";
        }

        // isReloadData is false for a page-1 load and true for a scroll load. Only a page-1 load
        // shows the shimmer and clears the error and empty headers.
        if (!isReloadData) {
            rvPost.showShimmerAdapter();
            rvPost.setVisibility(View.VISIBLE);
            headerInternet.setVisibility(View.GONE);
            headerServer.setVisibility(View.GONE);
            headerNoData.setVisibility(View.GONE);
        }

        // With no connection, the list is replaced by the no-internet header and no request is
        // made.
        if (!ConnectionManager.checkInternetConnection(PostActivity.this)) {
            rvPost.setVisibility(View.GONE);
            headerInternet.setVisibility(View.VISIBLE);
            return;
        }

        // Asks for page currentPage of the feed for this user and disease id; the callback runs
        // once per request.
        ApiClient.getPost(PostActivity.this, strUserId, "0", BuildConfig.DISEASESID, currentPage, new Callback<PostResModel>() {
            @Override
            public void onResponse(Call<PostResModel> call, Response<PostResModel> response) {
                // Stops the pull-to-refresh spinner whatever the result.
                swipeContainer.setRefreshing(false);
                if (response.isSuccessful()) {
                    Log.e(TAG, "getPost : " + new Gson().toJson(response.body()));
                    // The API signals success with the string "1" in status; anything else is
                    // treated as a failure message.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        // The response gives two base URLs: the user one is used for profile
                        // images, the other for post images. Both are pushed into the adapter
                        // before rows are added.
                        baseUrl = response.body().getBaseUserUrl();
                        baseUrlStory = response.body().getBase_url();
                        totalPages = response.body().getTotalPage();
                        postAdapter.setBaseURL(baseUrl);
                        postAdapter.setBaseUrlStory(baseUrlStory);
                        Log.e(TAG, "current page : " + currentPage);
                        Log.e(TAG, "total page : " + totalPages);

                        ArrayList<PostListModel> postListModels = response.body().getPostListModels();

                        // The two branches differ in removing the paging footer. Both clear
                        // isLoading; without the reset, PaginationScrollListener would never
                        // request another page.
                        if (isReloadData) {
                            postAdapter.removeLoadingFooter();
                            isLoading = false;
                            postAdapter.addAll(postListModels);
                            // The native-ad wrapper is installed only once at least 3 posts are
                            // held. Below that, the plain adapter set in setPostAdapter stays on
                            // the list. An adapter the list already shows is kept. Setting an
                            // adapter scrolls the list to its top, so the reader's place is kept
                            // across it.
                            if (postAdapter.getPostData() != null && postAdapter.getPostData().size() >= 3) {
                                Parcelable scrollState = rvPost.getLayoutManager().onSaveInstanceState();
                                if (isNativeAdShow && !(rvPost.getAdapter() instanceof AdmobNativeAdAdapter)) {
                                    AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with(getString(R.string.nativeId), postAdapter, "medium").adItemInterval(1).isFromSingleAds(true).build();
                                    rvPost.setAdapter(admobNativeAdAdapter);
                                } else if (!isNativeAdShow && rvPost.getAdapter() != postAdapter) {
                                    rvPost.setAdapter(postAdapter);
                                }
                                rvPost.getLayoutManager().onRestoreInstanceState(scrollState);
                            }
                            // More pages exist while currentPage differs from totalPages. With
                            // totalPages 3, pages 1 and 2 add the footer and page 3 sets
                            // isLastPage, which stops further scroll loads.
                            if (currentPage != totalPages) {
                                postAdapter.addLoadingFooter();
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        }
                        else
                        {
                            // A page-1 load lands on the empty adapter made by onResume or by a
                            // reload, so no footer needs removing first.
                            postAdapter.addAll(postListModels);
                            isLoading = false;
                            // Unlike the scroll branch, a new adapter (or native-ad wrapper) is
                            // set every time page 1 has at least 3 posts, so the list is rebound
                            // from the top.
                            if (postAdapter.getPostData() != null && postAdapter.getPostData().size() >= 3) {
                                if (isNativeAdShow) {
                                    AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with(getString(R.string.nativeId), postAdapter, "medium").adItemInterval(1).isFromSingleAds(true).build();
                                    rvPost.setAdapter(admobNativeAdAdapter);
                                } else {
                                    rvPost.setAdapter(postAdapter);
                                }
                            }
                            if (currentPage != totalPages) {
                                postAdapter.addLoadingFooter();
                                isLastPage = false;
                            } else {
                                isLastPage = true;
                            }
                        }
                    } else {
                        // On a page-1 load the server's message is shown as a toast; on a scroll
                        // load only the footer added for that page is taken away.
                        if (!isReloadData) {
                            Log.e(TAG, "Success 0 : " + response.body().getMessage());
                            Toast.makeText(PostActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            postAdapter.removeLoadingFooter();
                        }
                    }
                    // The shimmer is hidden in both cases; the no-data header appears only when
                    // the adapter holds no posts after the response.
                    if (postAdapter.getPostData() != null && postAdapter.getPostData().size() > 0) {
                        rvPost.hideShimmerAdapter();
                    } else {
                        rvPost.hideShimmerAdapter();
                        rvPost.setVisibility(View.GONE);
                        headerNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An HTTP error on page 1 shows the HTTP status message; on a scroll load it
                    // only removes the footer.
                    if (!isReloadData) {
                        Utility.dismissProgress();
                        Log.e(TAG, "Success false : " + response.message());
                        Toast.makeText(PostActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    } else {
                        postAdapter.removeLoadingFooter();
                    }
                }
            }

            @Override
            public void onFailure(Call<PostResModel> call, Throwable t) {
                // A network failure hides the list and shows the server-error header for both
                // page-1 and scroll loads.
                swipeContainer.setRefreshing(false);
                headerServer.setVisibility(View.VISIBLE);
                rvPost.setVisibility(View.GONE);
                postAdapter.removeLoadingFooter();
                Utility.dismissProgress();
            }
        });
    }


    /**
     * Adapter Interaction
     */
    @Override
    public void Longlike(ArrayList<PostListModel> postListModels, int position, RelativeLayout rlLike, View view) {
        // A long press on the like area only logs.
        Log.e("click--", "Long Click");
    }

    @Override
    public void like(ArrayList<PostListModel> postListModels, String id, String reactionType
            , int position) {
        // Guests are sent to login with a "back" extra; logged-in users send status "1" with the
        // chosen reaction type.
        if (strUserId.equalsIgnoreCase("0")) {
            Intent intent = new Intent(PostActivity.this, LoginActivity.class);
            intent.putExtra("back", "1");
            startActivity(intent);
        } else {
            likePostReaction(id, "1", reactionType, position, postListModels);
        }
    }

    @Override
    public void onStoryUpdate(ArrayList<PostListModel> postListModels, int position) {
        // The post is only stored here; navigateToNext reads it once the ad step is over. Posts
        // without an id are ignored.
        postList = postListModels;
        postPosition = position;
        String postId = postListModels.get(position).getId();
        if (postId != null && postId.length() > 0) {
            clickToNavigate = 2;
            showFullScreenAds();
        }
    }

    @Override
    public void onStoryDelete(ArrayList<PostListModel> postListModels, int position) {
        // Only posts with a non-empty id reach the confirmation dialog.
        String postId = postListModels.get(position).getId();
        if (postId != null && postId.length() > 0) {
            showDeleteStoryDialog(postId);
        }
    }

    @Override
    public void unlike(ArrayList<PostListModel> postListModels, int position) {
        if (strUserId.equalsIgnoreCase("0")) {
            Intent intent = new Intent(PostActivity.this, LoginActivity.class);
            intent.putExtra("back", "1");
            startActivity(intent);
        } else {
            // Status "0" removes the reaction; the reaction type is sent as "1".
            likePostReaction(postListModels.get(position).getId(), "0", "1", position, postListModels);//unlike
        }
    }

    @Override
    public void Com(final ArrayList<PostListModel> postListModels, PostListModel postModel, final int position, int flag) {
        if (strUserId.equalsIgnoreCase("0")) {
            Intent intent = new Intent(PostActivity.this, LoginActivity.class);
            intent.putExtra("back", "1");
            startActivity(intent);
        } else {
            // The comment request goes out before the popup is built. Its response handler fills
            // rvComment, which CommantDialog assigns, so the list shows in this popup only if the
            // popup exists by the time the response is handled.
            String postId = postListModels.get(position).getId();
            CommentListTemp.clear();
            getCommantData(postId);
            CommantDialog(postListModels, position, postModel);
        }
    }

    @Override
    public void Image(ArrayList<PostListModel> myPostLists, int Position, int flag) {
        // Shows the post's first image zoomable in a dialog; the post must carry at least one
        // image. The URL is baseUrlStory followed by the image name.
        final String imageStr = myPostLists.get(Position).getPostImageModels().get(0).getName();
        Dialog dialog = new Dialog(PostActivity.this);
        dialog.setContentView(R.layout.dialogphotoview);
        dialog.setCanceledOnTouchOutside(true);
        final PhotoView image = (PhotoView) dialog.findViewById(R.id.imageView);
        // With a null or empty name the dialog still opens, with no image loaded.
        if (imageStr != null && imageStr.length() != 0) {
            Log.e("urlImage", "" + imageStr);
            Picasso.get().load(baseUrlStory + imageStr).error(R.mipmap.user2).placeholder(R.mipmap.user2).into(image);
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void Chat(final ArrayList<PostListModel> postListModels, int Position, int flag) {
        // Does nothing when CommonDisease reports no chat support.
        if (CommonDisease.getInstance().hasChatSupport()) {
            if (strUserId.equalsIgnoreCase("0")) {
                Intent intent = new Intent(PostActivity.this, LoginActivity.class);
                intent.putExtra("back", "1");
                startActivity(intent);
            } else {
                String strName;
                // Anonymous posts show "Anonymous" as the chat name instead of the poster's first
                // and last name.
                if (postListModels.get(Position).getIsanonymous().equalsIgnoreCase("1")) {
                    strName = "Anonymous";
                } else {
                    strName = postListModels.get(Position).getFirstname() + " " + postListModels.get(Position).getLastname();
                }

                Intent intent = new Intent(PostActivity.this, ChatActivity.class);
                intent.putExtra("chatWith", postListModels.get(Position).getMobile());
                intent.putExtra("Name", strName);
                intent.putExtra("Id", postListModels.get(Position).getUser_id());
                intent.putExtra("image", postListModels.get(Position).getProfileUrl());
                startActivity(intent);
            }
        }
    }

    @Override
    public void ViewProfile(ArrayList<PostListModel> postListModels, String ProfileId, String isanonymous, int position) {
        // The anonymity flag is read from the list rather than from the isanonymous argument. Only
        // "0" opens the profile; null or any other value only logs.
        String isAnonymous = postListModels.get(position).getIsanonymous();

        if (isAnonymous != null && isAnonymous.equalsIgnoreCase("0")) {
            Log.e("id---", "" + ProfileId);
            Intent intent = new Intent(PostActivity.this, ProfileActivity.class);
            intent.putExtra("ProfileId", ProfileId);
            intent.putExtra("isanonymous", isAnonymous);
            startActivity(intent);
        } else {
            Log.e(TAG, "isAnonymous");
        }
    }


    /**
     * Fetching the comments list
     */
    private void getCommantData(String PostID) {
        // Reset before the connection check, so an offline attempt leaves an empty list but does
        // not touch the comment view.
        MessagesResModels = new ArrayList<>();
        if (!ConnectionManager.checkInternetConnection(PostActivity.this)) {
            Toast.makeText(PostActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiClient.getPostCommant(PostActivity.this, PostID, new Callback<PostCommentResModel>() {
            @Override
            public void onResponse(Call<PostCommentResModel> call, Response<PostCommentResModel> response) {

                if (response.isSuccessful()) {
                    // A status other than "1" leaves the comment list as it was, with no message.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {

                        MessagesResModels = response.body().getMessagesResModels();
                        Log.e("getStatus---", "" + response.body().getStatus());
                        // Overwrites the shared baseUrl; the next successful feed response sets it
                        // back to the feed's user URL.
                        baseUrl = response.body().getBase_url();
                        baseUrlUser = response.body().getBase_url_user();
                        setSimpleList(MessagesResModels, baseUrlUser);
                    }
                } else {
                    Utility.dismissProgress();
                    Toast.makeText(PostActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PostCommentResModel> call, Throwable t) {
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();
            }
        });
    }


    private void CommantDialog(final ArrayList<PostListModel> postListModels, final int position, PostListModel postModel) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Builds the comment popup from its layout. All its views are kept in fields, which later
        // callbacks (name, postCommentData, setSimpleList) use.
        mainView = inflater.inflate(R.layout.popup_layout, null, false);
        final String strPostId = postListModels.get(position).getId();
        rvComment = mainView.findViewById(R.id.commentsListView);
        headerVieww = (LinearLayout) mainView.findViewById(R.id.headerLayout);
        ivSmile = (ImageView) mainView.findViewById(R.id.smile);
        ivSend = (ImageView) mainView.findViewById(R.id.sendComment);
        imgLike = (ImageView) mainView.findViewById(R.id.imgLike);
        imgunlike = (ImageView) mainView.findViewById(R.id.imgunlike);
        etCommnet = (EditText) mainView.findViewById(R.id.etCommnet);
        imaClose = (ImageView) mainView.findViewById(R.id.imaClose);
        imaClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing only dismisses the popup; the view fields keep pointing at its views.
                popWindow.dismiss();
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String comment = etCommnet.getText().toString();
                if (comment != null) {
                    // A mention picked from the list is sent as "@name~rest"
                    if (comment.startsWith("@") && strMention != null) {
                        // split takes a regular expression. For strMention "@Ann" and text "@Ann
                        // hello" it gives ["", " hello"], so "@Ann~ hello" is sent. If the mention
                        // has been edited out, split yields one part and the text is sent
                        // unchanged.
                        String[] textAlias = comment.split(strMention);
                        if (textAlias.length > 1) {
                            comment = strMention + "~" + textAlias[1];
                        }
                    }
                    postCommentData(postListModels, position, comment, strPostId, postModel);
                } else {
                    Toast.makeText(PostActivity.this, "Please enter comment", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The like and unlike icons in the popup only swap visibility; no request is made.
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
        Display display = getWindowManager().getDefaultDisplay();


        Point size = new Point();
        display.getSize(size);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screen_width = displaymetrics.widthPixels;
        int screen_height = displaymetrics.heightPixels;
        // The popup starts full width and 50 px short of the screen height. It is focusable so the
        // comment field can take input, and setHeight then changes the height to WRAP_CONTENT.
        popWindow = new PopupWindow(
                mainView, screen_width, screen_height - 50, true
        );
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_blue_flow));
        // INPUT_METHOD_NEEDED lets the keyboard open for the comment field while the popup is
        // showing.
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setClippingEnabled(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setSplitTouchEnabled(true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        // Anchored to the bottom of the window, raised by 80 px.
        popWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 80);
    }

    private void postCommentData(ArrayList<PostListModel> postListModels, int position, String
            Comment, String postID, PostListModel postModel) {
        // This is the post's id, sent as the second argument of AddComment.
        String subscriberId = postListModels.get(position).getId();

        // The check reads the field itself, not the Comment argument, so a rebuilt mention comment
        // is judged by what was typed.
        if (etCommnet == null || (etCommnet.getText().length() == 0)) {
            Toast.makeText(this, "Please enter comment", Toast.LENGTH_SHORT).show();
            Utility.dismissProgress();
        } else {
            Utility.showProgress("Please Wait...", this);
            ApiClient.AddComment(PostActivity.this, strUserId, subscriberId, "0", Comment, new Callback<AddCommentResModel>() {
                @Override
                public void onResponse(Call<AddCommentResModel> call, Response<AddCommentResModel> response) {
                    if (response.isSuccessful()) {
                        Utility.dismissProgress();
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            etCommnet.setText("");
                            etCommnet.setHint("Write a Comment");
                            // total_comment is a string and must parse as an int. With "4", the
                            // post then shows "5".
                            int totalComment = Integer.parseInt(postListModels.get(position).getTotal_comment());
                            Log.e("totalLike--", "" + totalComment);
                            PostListModel postListModel = postListModels.get(position);
                            postListModel.setTotal_comment(String.valueOf(totalComment + 1));
                            postListModels.set(position, postListModel);
                            // The whole feed is refreshed, then the comments are fetched again so
                            // the new one appears in the popup.
                            postAdapter.notifyDataSetChanged();
                            getCommantData(postID);
                        }
                    } else {
                        Utility.dismissProgress();
                        Toast.makeText(PostActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<AddCommentResModel> call, Throwable t) {
                    Log.e("error", String.valueOf(t.getMessage()));
                    Utility.dismissProgress();
                }
            });
        }
    }

    private void setSimpleList(final ArrayList<MessagesResModel> works, String baseUrl) {
        // A new adapter and layout manager are set on each load, so the list is rebuilt from
        // scratch and starts at the top.
        commentAdapter = new CommentAdapter(PostActivity.this, works, baseUrl, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PostActivity.this);
        rvComment.setLayoutManager(mLayoutManager);
        rvComment.setItemAnimator(new DefaultItemAnimator());
        rvComment.setAdapter(commentAdapter);
    }

    /**
     * Post Like Post API
     */
    private void likePostReaction(String postId, final String strStatus, String reactionType, final int position, final ArrayList<PostListModel> postListModels) {
        // strStatus "0" removes a reaction and "1" adds one; counts change only after the server
        // returns success "1".
        ApiClient.AddLike(PostActivity.this, postId, strUserId, reactionType, strStatus, new Callback<AddLikeModel>() {
            @Override
            public void onResponse(Call<AddLikeModel> call, Response<AddLikeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // Removing clears liked and reaction_type to "0" and lowers the count,
                        // e.g. 5 likes become 4; adding sets liked "1" with the chosen reaction
                        // type and 5 becomes 6.
                        if (strStatus.equalsIgnoreCase("0")) {
                            int totalLike = postListModels.get(position).getTotal_likes();
                            Log.e("totalLike--", "" + totalLike);
                            PostListModel postListModel = postListModels.get(position);
                            postListModel.setLiked("0");
                            postListModel.setReaction_type("0");
                            postListModel.setTotal_likes(totalLike - 1);
                            postListModels.set(position, postListModel);
                            postAdapter.notifyDataSetChanged();
                        } else {
                            int totalLike = postListModels.get(position).getTotal_likes();
                            Log.e("totalLike--", "" + totalLike);
                            PostListModel postListModel = postListModels.get(position);
                            postListModel.setLiked("1");
                            postListModel.setReaction_type(reactionType);
                            postListModel.setTotal_likes(totalLike + 1);
                            postListModels.set(position, postListModel);
                            postAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An HTTP error only dismisses the progress dialog; a request failure also
                    // logs its message.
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

    @Override
    public void name(ArrayList<MessagesResModel> messages, int position, String userName) {
        Log.e("id----", "" + messages.get(position).getId());
        // Fills the field with "@name " and puts the cursor at its end so the user types after the
        // mention.
        etCommnet.setText("@" + userName + " ");
        etCommnet.setFocusableInTouchMode(true);
        etCommnet.requestFocus();
        etCommnet.setCursorVisible(true);
        int i = etCommnet.getText().length();
        Selection.setSelection(etCommnet.getText(), i);
        // Kept for the send button, which swaps the mention and the rest of the text into
        // "@name~rest".
        strMention = "@" + userName;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED opens the keyboard even though the activity starts with it hidden.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void popoverViewWillShow(PopoverView view) {
        Log.i("POPOVER", "Will show");
    }

    @Override
    public void popoverViewDidShow(PopoverView view) {
        Log.i("POPOVER", "Did show");
    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {
        Log.i("POPOVER", "Will dismiss");
    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {
        Log.i("POPOVER", "Did dismiss");
    }

    /**
     * Delete post dialog
     */
    private void showDeleteStoryDialog(final String postId) {
        new IOSDialogBuilder(PostActivity.this)
                .setTitle(getString(R.string.appp_name))
                .setSubtitle("Are you sure you want to delete this Post?")
                .setBoldPositiveLabel(true)
                .setCancelable(true)
                .setNegativeListener("No", IOSDialog::dismiss)
                .setPositiveListener("Yes", dialog -> {
                    callDeletePostApi(postId);
                    dialog.dismiss();
                })
                .build()
                .show();
    }

    private void callDeletePostApi(String postId) {
        if (!ConnectionManager.checkInternetConnection(PostActivity.this)) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is dismissed in each response and failure path.
        Utility.showProgress("Please Wait...", PostActivity.this);
        ApiClient.DeletePost(PostActivity.this, postId, new Callback<DeleteModel>() {
            @Override
            public void onResponse(Call<DeleteModel> call, Response<DeleteModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    // After a delete the feed reloads from page 1, as on pull to refresh; a status
                    // other than "1" shows nothing.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        Toast.makeText(PostActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        currentPage = 1;
                        if (postAdapter != null) {
                            postAdapter.setPostModels(new ArrayList<>());
                            callPostApi(false);
                        }
                    }
                } else {
                    Utility.dismissProgress();
                    Toast.makeText(PostActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteModel> call, Throwable t) {
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();
            }
        });
    }

    private void setPostAdapter() {
        // Starts empty with the base URLs known at this moment; callPostApi sets the newer ones
        // when a response arrives.
        postAdapter = new ViewPostAdapter(PostActivity.this, new ArrayList<>(), baseUrl, baseUrlStory, this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Tells the RecyclerView that content changes do not change its own size.
        rvPost.setHasFixedSize(true);
        rvPost.setLayoutManager(linearLayoutManager);
        rvPost.setAdapter(postAdapter);
        // Each scroll-triggered load advances currentPage before the request. isLoading is set
        // here and cleared when callPostApi's next page or a fresh first page arrives.
        rvPost.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                Log.e(TAG, "loadMoreItems : " + currentPage);
                isLoading = true;
                currentPage++;

                if (strUserId == null || (strUserId.length() == 0)) {
                    strUserId = "0";
                }
                // true marks a scroll load, so callPostApi appends without the shimmer and removes
                // the previous footer.
                callPostApi(true);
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

    private void navigateToNext() {
        // Value 1 opens an empty AddPostActivity. Value 2 passes the stored post's images,
        // description, anonymity flag, title, id and image base URL so the same screen edits that
        // post. Any other value opens nothing.
        if (clickToNavigate == 1) {
            startActivity(new Intent(PostActivity.this, AddPostActivity.class));
        } else if (clickToNavigate == 2) {
            Intent intent = new Intent(PostActivity.this, AddPostActivity.class);
            intent.putExtra("PostImageModel", postList.get(postPosition).getPostImageModels());
            intent.putExtra("desc", postList.get(postPosition).getDescription());
            intent.putExtra("annoyance", postList.get(postPosition).getIsanonymous());
            intent.putExtra("title", postList.get(postPosition).getTitle());
            intent.putExtra("postId", postList.get(postPosition).getId());
            intent.putExtra("BaseURl", baseUrlStory);
            startActivity(intent);
        }
    }

    /**
     * ShowFullScreenAds
     */
    private void showFullScreenAds() {
        // Every tap on add or edit raises the persisted counter by one and saves it before
        // deciding.
        interstitialAdsCount = SharedPrefManager.getInstance(PostActivity.this).getFullScreenAdsCount("fullScreenAdsCount");

        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount++;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);
        SharedPrefManager.getInstance(PostActivity.this).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");

        // Below Utility.InterstitialAdsLoadCount, or when no ad is loaded, the screen opens at
        // once. When an ad is shown the counter is cleared and navigation waits for the ad's
        // dismiss or failure callback.
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            // With no loaded ad the counter stays at or above the threshold, so the next tap tries
            // again. If the threshold were 3: tap 3 navigates, the next onResume loads an ad, and
            // tap 4 shows it and resets the counter.
            if (interstitialAd != null) {
                interstitialAd.show(PostActivity.this);
                SharedPrefManager.getInstance(PostActivity.this).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                navigateToNext();
            }
        } else {
            navigateToNext();
        }
    }

    public void loadInterstitialAds(final Activity activity) {
        // Loads only once the counter has reached the threshold, so no ad is requested before it
        // could be shown.
        interstitialAdsCount = SharedPrefManager.getInstance(PostActivity.this).getFullScreenAdsCount("fullScreenAdsCount");
        if (interstitialAdsCount < Utility.InterstitialAdsLoadCount) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, activity.getString(R.string.interstialId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAds) {
                        // Stored for showFullScreenAds; the content callback below is attached
                        // before any show.
                        interstitialAd = interstitialAds;
                        Log.i(TAG, "onAdLoaded");
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // A dismissed ad is dropped and the held navigation runs.
                                    interstitialAd = null;
                                    navigateToNext();
                                    Log.e("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // If the ad cannot be shown, the held navigation still runs
                                    // and the ad is dropped.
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
                        // A failed load leaves no ad, so showFullScreenAds navigates straight
                        // away; the error's domain, code and message are logged.
                        interstitialAd = null;

                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.e(TAG, error);
                    }
                });
    }
}
