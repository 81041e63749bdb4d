/*
 * Shows a paged feed of community posts in a shimmer-loading list, with pull-to-refresh, a retry
 * button and separate headers for no internet, server failure and no data. onResume attaches a
 * fresh ViewPostAdapter with a pagination scroll listener and fetches page 1 through callPostApi.
 * Scrolling calls callPostApi(true) to append later pages and manage a loading footer. Adapter
 * callbacks land here to like, comment (a popup filled by getCommantData and postCommentData),
 * zoom an image, chat, open a profile, or edit or delete a post. A user id of "0" is sent to login
 * instead. Adding or editing a post passes through showFullScreenAds, which counts taps in shared
 * preferences and may show an interstitial before navigateToNext runs; clickToNavigate picks the
 * target.
 */
package com.garbedor.commondiseases.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.garbedor.commondiseases.activity.AddPostActivity;
import com.garbedor.commondiseases.activity.ChatActivity;
import com.garbedor.commondiseases.activity.LoginActivity;
import com.garbedor.commondiseases.activity.ProfileActivity;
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

/**
 * Receives callbacks from both the post adapter and the comment adapter, plus the popover delegate
 * calls. Most state lives in fields shared between the feed request, the comment popup and the ad
 * flow.
 */
public class CommunityFragment extends Fragment implements ViewPostAdapter.interfaceListener, CommentAdapter.interfaceListener, PopoverView.PopoverViewDelegate {
    private static final String TAG = CommunityFragment.class.getSimpleName();
    /**
     * Passed to the spotlight builder's reveal animation switch.
     */
    private final boolean isRevealEnabled = true;
    /**
     * Comments of the post whose popup is open; cleared before each fetch and then replaced by the
     * list in the response.
     */
    ArrayList<MessagesResModel> MessagesResModels = new ArrayList<>();
    /**
     * Image prefix given to the post adapter; both the feed and the comment responses write it.
     */
    String baseUrl = "";
    /**
     * Prefix handed to each new CommentAdapter for commenters' images.
     */
    String baseUrlUser = "";
    ArrayList<MessagesResModel> CommentListTemp = new ArrayList<>();
    /**
     * Page count from the last successful feed response; compared with currentPage to decide
     * whether a loading footer is added.
     */
    int totalPages = 0;
    SharedPreferences sharedpreferences;
    /**
     * Read from preferences on every resume; an empty or missing id becomes "0", which the click
     * handlers treat as needing login.
     */
    String strUserId;
    /**
     * mainView starts as the fragment layout, but CommantDialog reassigns it to the inflated popup
     * layout.
     */
    View mainView, headerServer, headerInternet, headerNoData;
    View headerView;
    private int interstitialAdsCount = 0;
    /**
     * Prefix joined to post image names for the zoom dialog and passed to AddPostActivity as
     * "BaseURl".
     */
    private String baseUrlStory = "";
    private ViewPostAdapter postAdapter;
    /**
     * isLoading and isLastPage are read by the pagination listener to decide whether scrolling may
     * request another page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Starts at 1. It is reset to 1 on resume, refresh, retry and delete, and raised by one per
     * next page.
     */
    private int currentPage = 1;
    /**
     * 1 means open AddPostActivity for a new post, 2 means edit the post at postPosition; any
     * other value makes navigateToNext do nothing.
     */
    private int clickToNavigate = -1;
    /**
     * postList and postPosition are captured in onStoryUpdate so navigateToNext can still read the
     * post after an interstitial is dismissed.
     */
    private ArrayList<PostListModel> postList = new ArrayList<>();
    private int postPosition = -1;
    /**
     * Holds a loaded interstitial until it is shown; set to null when it is dismissed, fails to
     * show or fails to load.
     */
    private InterstitialAd interstitialAd;
    /**
     * isFullScreenShow and isNativeAdShow are copied from preferences, on resume and in
     * declarations respectively.
     */
    private boolean isFullScreenShow = false;
    private boolean isNativeAdShow = false;
    private SwipeRefreshLayout swipeContainer;
    private SpotlightView spotLight;
    private String themeColor;

    RecyclerView rvComment;
    CommentAdapter commentAdapter;
    /**
     * Used as the name of the preferences file opened in setHeader.
     */
    public static final String Tap = "TapTargetView";
    EditText etCommnet;
    ShimmerRecyclerView rvPost;
    ImageView imaClose, ivSmile, ivSend, imgLike, imgunlike, ivAddPost;
    /**
     * Rebuilt each time CommantDialog runs; the close button dismisses the current one.
     */
    PopupWindow popWindow;
    String strMention;
    LinearLayout headerVieww;
    Button btnAgain;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_community, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        themeColor = Utility.getThemeColor(getActivity());
        setHeader();
        declarations();
        return mainView;
    }

    /**
     * The local ivAddPost and the field refer to the same view id, so the later VISIBLE call
     * decides that the add button is shown.
     */
    private void setHeader() {
        headerView = mainView.findViewById(R.id.header);
        RelativeLayout rlHeader = (RelativeLayout) headerView.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));
        headerInternet = mainView.findViewById(R.id.headerInternet);
        headerServer = mainView.findViewById(R.id.headerServer);
        headerNoData = mainView.findViewById(R.id.headerNoData);

        ImageView ivBack = (ImageView) headerView.findViewById(R.id.ivBack);
        ImageView ivAddPost = (ImageView) headerView.findViewById(R.id.ivAddPost);
        TextView tvPage = (TextView) headerView.findViewById(R.id.tvPage);

        ivAddPost.setVisibility(View.INVISIBLE);
        tvPage.setVisibility(View.VISIBLE);

        tvPage.setText(getString(R.string.feeds));
        ivBack.setVisibility(View.INVISIBLE);
        this.ivAddPost = (ImageView) headerView.findViewById(R.id.ivAddPost);
        this.ivAddPost.setVisibility(View.VISIBLE);

        btnAgain = (Button) headerInternet.findViewById(R.id.btnAgain);

        // If strUserId is still null (before the first onResume), the test is false and the tap
        // goes on to the ad and navigation path.
        this.ivAddPost.setOnClickListener(v -> {
            Log.e("id--", "" + strUserId);
            if (strUserId != null && strUserId.equalsIgnoreCase("0")) {
                Intent iLogin = new Intent(getActivity(), LoginActivity.class);
                iLogin.putExtra("back", "1");
                startActivity(iLogin);
            } else {
                // Marks a new post, so navigateToNext opens an empty AddPostActivity once any ad
                // is finished.
                clickToNavigate = 1;
                showFullScreenAds();
            }
        });

        sharedpreferences = getActivity().getSharedPreferences(Tap, Context.MODE_PRIVATE);
        // The spotlight points at the add-post button and is keyed by the usage id "AddPost".
        showIntro(headerView.findViewById(R.id.ivAddPost), "AddPost");
    }

    /**
     * Builds and shows a spotlight overlay around target with fixed timings, colors and texts;
     * performClick is enabled and touch or back dismisses it.
     */
    private void showIntro(View target, String usageId) {
        spotLight = new SpotlightView.Builder(getActivity())
                .introAnimationDuration(400L)
                .enableRevealAnimation(isRevealEnabled)
                .performClick(true)
                .fadeinTextDuration(400L)
                .headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(32)
                .headingTvText("Add post")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Tap on + to add a post")
                .maskColor(Color.parseColor("#dc000000"))
                .target(target)
                .lineAnimDuration(400L)
                .lineAndArcColor(Color.parseColor("#eb273f"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(usageId) //UNIQUE ID
                .show();
    }

    /**
     * Both the refresh gesture and the retry button reset paging to page 1, empty the adapter and
     * reload; neither does anything until onResume has created postAdapter.
     */
    private void declarations() {
        // Decides in callPostApi whether the feed is wrapped in the native-ad adapter.
        isNativeAdShow = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("native_ad");
        rvPost = (ShimmerRecyclerView) mainView.findViewById(R.id.rvPost);
        rvPost.showShimmerAdapter();

        swipeContainer = mainView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(true);
            currentPage = 1;
            if (postAdapter != null) {
                postAdapter.setPostModels(new ArrayList<>());
                callPostApi(false);
            }
        });

        btnAgain.setOnClickListener(v -> {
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
        // Each resume attaches a new empty adapter, so the feed is fetched again from the first
        // page.
        setPostAdapter();
        currentPage = 1;
        strUserId = SharedPrefManager.getInstance(getActivity()).getStringPref("id");
        if (strUserId == null || strUserId.length() == 0) {
            strUserId = "0";
        }
        callPostApi(false);
        // The interstitial is only preloaded when Utility.isLive and the "full_screen_ad"
        // preference are both true; otherwise interstitialAd stays null and showFullScreenAds
        // always navigates at once.
        isFullScreenShow = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("full_screen_ad");
        if (Utility.isLive && isFullScreenShow) {
            loadInterstitialAds(getActivity());
        }
    }

    /**
     * With isReloadData false, the first page is loaded: shimmer is shown and all three headers
     * are hidden before the request. With true, the next page is appended behind a loading footer.
     * Offline, only the internet header is shown and no request is made.
     */
    private void callPostApi(boolean isReloadData) {
        if (strUserId == null || strUserId.length() == 0) {
            strUserId = "0";
        }
        if (!isReloadData) {
            rvPost.showShimmerAdapter();
            rvPost.setVisibility(View.VISIBLE);
            headerInternet.setVisibility(View.GONE);
            headerServer.setVisibility(View.GONE);
            headerNoData.setVisibility(View.GONE);
        }
        if (!ConnectionManager.checkInternetConnection(getActivity())) {
            rvPost.setVisibility(View.GONE);
            headerInternet.setVisibility(View.VISIBLE);
        } else {
            // Requests page currentPage of posts for this user and the build's disease id; the
            // fixed "0" is passed as sent.
            ApiClient.getPost(requireActivity(), strUserId, "0", BuildConfig.DISEASESID, currentPage, new Callback<PostResModel>() {
                @Override
                public void onResponse(Call<PostResModel> call, Response<PostResModel> response) {
                    // A fragment that has left its activity shows nothing more (getString and the
                    // toasts need the activity).
                    if (!isAdded()) {
                        return;
                    }
                    // Stops the pull-to-refresh spinner whatever the outcome of the response.
                    swipeContainer.setRefreshing(false);
                    if (response.isSuccessful()) {
                        Log.e(TAG, "getPost : " + new Gson().toJson(response.body()));
                        // A status of "1" marks a successful page; any other status is handled in
                        // the else branch below.
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            baseUrl = response.body().getBaseUserUrl();
                            baseUrlStory = response.body().getBase_url();
                            // totalPages is overwritten from every successful page, so the
                            // last-page check uses the newest count.
                            totalPages = response.body().getTotalPage();
                            // The adapter gets both prefixes on every page, so image URLs follow
                            // the latest response.
                            postAdapter.setBaseURL(baseUrl);
                            postAdapter.setBaseUrlStory(baseUrlStory);
                            Log.e(TAG, "current page : " + currentPage);
                            Log.e(TAG, "total page : " + totalPages);
                            ArrayList<PostListModel> postListModels = response.body().getPostListModels();
                            if (isReloadData) {
                                // The footer is removed before appending, so the new posts go in
                                // where the footer was rather than after it.
                                postAdapter.removeLoadingFooter();
                                isLoading = false;
                                postAdapter.addAll(postListModels);
                                // The adapter is swapped only once at least 3 posts are held, and
                                // only when the list does not show it yet (setting an adapter
                                // scrolls the list to its top). With fewer posts the plain adapter
                                // set in setPostAdapter stays attached.
                                if (postAdapter.getPostData() != null && postAdapter.getPostData().size() >= 3) {
                                    if (isNativeAdShow && !(rvPost.getAdapter() instanceof AdmobNativeAdAdapter)) {
                                        AdmobNativeAdAdapter mAdmobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with(getString(R.string.nativeId), postAdapter, "medium")
                                                .adItemInterval(1)
                                                .isFromSingleAds(true)
                                                .build();
                                        rvPost.setAdapter(mAdmobNativeAdAdapter);
                                    } else if (!isNativeAdShow && rvPost.getAdapter() != postAdapter) {
                                        rvPost.setAdapter(postAdapter);
                                    }
                                }
                                // The test uses inequality, so paging ends only when the counts
                                // match. With totalPages 3, pages 1 and 2 add a footer; on page 3
                                // isLastPage becomes true and the listener stops asking.
                                if (currentPage != totalPages) {
                                    postAdapter.addLoadingFooter();
                                    isLastPage = false;
                                } else {
                                    isLastPage = true;
                                }
                            } else {
                                // First page path: posts are added to the emptied adapter and the
                                // loading flag is cleared.
                                postAdapter.addAll(postListModels);
                                isLoading = false;
                                // Here the adapter is set unconditionally once at least 3 posts
                                // are held, since a first page starts at the top anyway.
                                if (postAdapter.getPostData() != null && postAdapter.getPostData().size() >= 3) {
                                    if (isNativeAdShow) {
                                        AdmobNativeAdAdapter mAdmobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with(getString(R.string.nativeId), postAdapter, "medium")
                                                .adItemInterval(1)
                                                .isFromSingleAds(true)
                                                .build();
                                        rvPost.setAdapter(mAdmobNativeAdAdapter);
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
                            // On a non-success status, a paging call only drops its footer
                            // quietly; a first-page call shows the server's message.
                            if (isReloadData) {
                                postAdapter.removeLoadingFooter();
                            } else {
                                Log.e(TAG, "Success 0 : " + response.body().getMessage());
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // Shimmer is hidden in both branches; an empty adapter also hides the list
                        // and shows the no-data header.
                        if (postAdapter.getPostData() != null && postAdapter.getPostData().size() > 0) {
                            rvPost.hideShimmerAdapter();
                        } else {
                            rvPost.hideShimmerAdapter();
                            rvPost.setVisibility(View.GONE);
                            headerNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // HTTP failure: paging drops its footer, a first-page load shows the HTTP
                        // message.
                        if (isReloadData) {
                            postAdapter.removeLoadingFooter();
                        } else {
                            Utility.dismissProgress();
                            Log.e(TAG, "Success false : " + response.message());
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PostResModel> call, Throwable t) {
                    // Any transport failure, even while paging, hides the list and shows the
                    // server header.
                    swipeContainer.setRefreshing(false);
                    headerServer.setVisibility(View.VISIBLE);
                    rvPost.setVisibility(View.GONE);
                    postAdapter.removeLoadingFooter();
                    Utility.dismissProgress();
                }
            });
        }
    }

    @Override
    public void Longlike(ArrayList<PostListModel> postListModels, int position, RelativeLayout rlLike, View v) {
        Log.e("click--", "Long Click");
    }

    /**
     * Sends the chosen reaction with status "1"; the like count is raised only after the server
     * answers success.
     */
    @Override
    public void like(ArrayList<PostListModel> postListModels, String id, String likeflag, int position) {
        if (strUserId.equalsIgnoreCase("0")) {
            Intent iLogin = new Intent(getActivity(), LoginActivity.class);
            iLogin.putExtra("back", "1");
            startActivity(iLogin);
        } else {
            likePostReaction(id, "1", likeflag, position, postListModels);
        }
    }

    /**
     * Keeps the list and position for navigateToNext; nothing happens when the post has no id.
     */
    @Override
    public void onStoryUpdate(ArrayList<PostListModel> postListModels, int position) {
        postList = postListModels;
        postPosition = position;
        String getId = postListModels.get(position).getId();
        if (getId != null && getId.length() > 0) {
            clickToNavigate = 2;
            showFullScreenAds();
        }
    }

    /**
     * Asks for confirmation first; deletion runs only from the dialog's Yes button.
     */
    @Override
    public void onStoryDelete(ArrayList<PostListModel> postListModels, int position) {
        String getId = postListModels.get(position).getId();
        if (getId != null && getId.length() > 0) {
            showDeleteStoryDialog(getId);
        }
    }

    /**
     * Sends status "0", which likePostReaction uses to clear the like and lower the count.
     */
    @Override
    public void unlike(ArrayList<PostListModel> postListModels, int position) {
        if (strUserId.equalsIgnoreCase("0")) {
            Intent iLogin = new Intent(getActivity(), LoginActivity.class);
            iLogin.putExtra("back", "1");
            startActivity(iLogin);
        } else {
            likePostReaction(postListModels.get(position).getId(), "0", "1", position, postListModels);
        }
    }

    /**
     * Guest users go to login; otherwise the comments are requested and the popup is opened.
     */
    @Override
    public void Com(ArrayList<PostListModel> postListModels, PostListModel postModel, int position, int i) {
        if (strUserId.equalsIgnoreCase("0")) {
            Intent iLogin = new Intent(getActivity(), LoginActivity.class);
            iLogin.putExtra("back", "1");
            startActivity(iLogin);
        } else {
            String getPostID = postListModels.get(position).getId();
            CommentListTemp.clear();
            // The fetch reports through a callback that calls setSimpleList on rvComment, which
            // CommantDialog assigns on the next line.
            getCommantData(getPostID);
            CommantDialog(postListModels, position, postModel);
        }
    }

    /**
     * Shows the first image of the post in a zoomable dialog; the post must hold at least one
     * image, since index 0 is read.
     */
    @Override
    public void Image(ArrayList<PostListModel> postListModels, int position, int i) {
        String getPostImage = postListModels.get(position).getPostImageModels().get(0).getName();
        Dialog builder = new Dialog(getContext());
        builder.setContentView(R.layout.dialogphotoview);
        builder.setCanceledOnTouchOutside(true);
        PhotoView imageView = (PhotoView) builder.findViewById(R.id.imageView);
        // With an empty or null name, no load is started and the dialog opens with an empty
        // PhotoView.
        if (getPostImage != null && getPostImage.length() != 0) {
            Log.e("urlImage", "" + getPostImage);
            // Post images sit under the feed's story base URL.
            Picasso.get().load(baseUrlStory + getPostImage).error(R.mipmap.user2).placeholder(R.mipmap.user2).into(imageView);
        }
        // A transparent window background leaves only the photo visible, with no dialog frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.show();
    }

    @Override
    public void Chat(ArrayList<PostListModel> postListModels, int position, int i) {
        // When chat support is off, the tap is ignored even for logged-in users.
        if (CommonDisease.getInstance().hasChatSupport()) {
            if (strUserId.equalsIgnoreCase("0")) {
                Intent iLogin = new Intent(getActivity(), LoginActivity.class);
                iLogin.putExtra("back", "1");
                startActivity(iLogin);
            } else {
                String Name;
                // Anonymous posts hide the author's name from the chat screen, which still
                // receives the mobile, user id and profile URL.
                if (postListModels.get(position).getIsanonymous().equalsIgnoreCase("1")) {
                    Name = "Anonymous";
                } else {
                    Name = postListModels.get(position).getFirstname() + " " + postListModels.get(position).getLastname();
                }
                Intent iChat = new Intent(getContext(), ChatActivity.class);
                iChat.putExtra("chatWith", postListModels.get(position).getMobile());
                iChat.putExtra("Name", Name);
                iChat.putExtra("Id", postListModels.get(position).getUser_id());
                iChat.putExtra("image", postListModels.get(position).getProfileUrl());
                startActivity(iChat);
            }
        }
    }

    /**
     * Only posts whose own isanonymous is "0" open a profile; the isanonymous argument is not
     * consulted.
     */
    @Override
    public void ViewProfile(ArrayList<PostListModel> postList, String profileId, String isanonymous, int position) {
        String isAno = postList.get(position).getIsanonymous();
        if (isAno != null && isAno.equalsIgnoreCase("0")) {
            Log.e("id---", "" + profileId);
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("ProfileId", profileId);
            intent.putExtra("isanonymous", isAno);
            startActivity(intent);
        } else {
            Log.e(TAG, "isAnonymous");
        }
    }

    /**
     * Clears the current comments, then on status "1" replaces them and rebuilds the comment list;
     * other statuses leave the list untouched. Offline, only a toast is shown.
     */
    private void getCommantData(String postID) {
        MessagesResModels.clear();
        if (!ConnectionManager.checkInternetConnection(getActivity())) {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            ApiClient.getPostCommant(requireActivity(), postID, new Callback<PostCommentResModel>() {
                @Override
                public void onResponse(Call<PostCommentResModel> call, Response<PostCommentResModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            MessagesResModels = response.body().getMessagesResModels();
                            Log.e("getStatus---", "" + response.body().getStatus());
                            // baseUrl is shared with the post feed, so this overwrites the feed's
                            // user image prefix with the comment response's base URL.
                            baseUrl = response.body().getBase_url();
                            baseUrlUser = response.body().getBase_url_user();
                            setSimpleList(MessagesResModels, baseUrlUser);
                        }
                    } else {
                        Utility.dismissProgress();
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<PostCommentResModel> call, Throwable t) {
                    Log.e("error", String.valueOf(t.getMessage()));
                    Utility.dismissProgress();
                }
            });
        }
    }

    /**
     * Builds a full-width popup holding the comment list, input field, send, close and like icons
     * for the post at position, and shows it near the bottom of the screen.
     */
    private void CommantDialog(final ArrayList<PostListModel> postListModels, final int position, PostListModel postModel) {
        final String strPostId = postListModels.get(position).getId();
        final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This overwrites the field that held the fragment layout.
        mainView = layoutInflater.inflate(R.layout.popup_layout, null, false);
        rvComment = (RecyclerView) mainView.findViewById(R.id.commentsListView);
        headerVieww = (LinearLayout) mainView.findViewById(R.id.headerLayout);
        ivSmile = (ImageView) mainView.findViewById(R.id.smile);
        ivSend = (ImageView) mainView.findViewById(R.id.sendComment);
        imgLike = (ImageView) mainView.findViewById(R.id.imgLike);
        imgunlike = (ImageView) mainView.findViewById(R.id.imgunlike);
        etCommnet = (EditText) mainView.findViewById(R.id.etCommnet);
        imaClose = (ImageView) mainView.findViewById(R.id.imaClose);
        imaClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected later in postCommentData, which checks etCommnet's
                // length.
                String strcomment = etCommnet.getText().toString();
                if (strcomment != null) {
                    // A mention chosen from the list is sent as "@name~rest"
                    if (strcomment.startsWith("@") && strMention != null && strcomment.startsWith(strMention)) {
                        // With strMention "@Ann" and text "@Ann hello", the result is "@Ann~
                        // hello"; text that no longer starts with the mention is sent unchanged.
                        strcomment = strMention + "~" + strcomment.substring(strMention.length());
                    }
                    postCommentData(postListModels, position, strcomment, strPostId, postModel);
                } else {
                    Toast.makeText(getActivity(), "Please enter comment", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // These two handlers only swap which like icon is visible; no request is sent.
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

        Point p = new Point();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(p);
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Sized from display metrics; the height passed here is replaced by WRAP_CONTENT a few
        // lines below.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The true argument makes the popup focusable, so its EditText can take typing.
        popWindow = new PopupWindow(mainView, width, height - 50, true);
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_blue_flow));
        // Keeps the keyboard usable while the popup is shown.
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setClippingEnabled(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setSplitTouchEnabled(true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        // Anchored to the fragment's root view, bottom-aligned and lifted 80 pixels from the
        // bottom edge.
        popWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 80);
    }

    /**
     * Shows a progress dialog, posts the comment for the current user and, on success, clears the
     * field, adds one to the post's comment count and fetches the comments again.
     */
    private void postCommentData(ArrayList<PostListModel> postListModels, int position, String strcomment, String strPostId, PostListModel postModel) {
        String getPostId = postListModels.get(position).getId();
        if (etCommnet == null || etCommnet.length() == 0) {
            Toast.makeText(getActivity(), "Please enter comment", Toast.LENGTH_SHORT).show();
            Utility.dismissProgress();
        } else {
            Utility.showProgress("Please Wait...", getContext());
            // Each progress dialog shown here is dismissed in every response and failure path
            // below.
            ApiClient.AddComment(requireActivity(), strUserId, getPostId, "0", strcomment, new Callback<AddCommentResModel>() {
                @Override
                public void onResponse(Call<AddCommentResModel> call, Response<AddCommentResModel> response) {
                    if (response.isSuccessful()) {
                        Utility.dismissProgress();
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            etCommnet.setText("");
                            etCommnet.setHint("Write a Comment");
                            // The count is stored as text: "4" becomes "5". A non-numeric count
                            // would throw NumberFormatException here.
                            int totalComment = Integer.parseInt(postListModels.get(position).getTotal_comment());
                            Log.e("totalLike--", "" + totalComment);
                            PostListModel postModel = postListModels.get(position);
                            postModel.setTotal_comment(String.valueOf(totalComment + 1));
                            postListModels.set(position, postModel);
                            // The list came from the adapter callback, so a full refresh redraws
                            // the new count.
                            postAdapter.notifyDataSetChanged();
                            // Fetching again rebuilds the comment adapter, so the new comment
                            // appears in the open popup.
                            getCommantData(strPostId);
                        }
                    } else {
                        Utility.dismissProgress();
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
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

    /**
     * A new adapter and layout manager are attached for each fetched list, replacing the previous
     * ones.
     */
    private void setSimpleList(ArrayList<MessagesResModel> commentList, String baseUrlUser) {
        commentAdapter = new CommentAdapter(getActivity(), commentList, baseUrlUser, CommunityFragment.this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        rvComment.setLayoutManager(mLinearLayoutManager);
        rvComment.setItemAnimator(new DefaultItemAnimator());
        rvComment.setAdapter(commentAdapter);
    }

    /**
     * strStatus "0" clears the like: liked and reaction become "0" and the count drops by one. Any
     * other status stores the reaction and raises the count, so 7 likes become 8. The model
     * changes only after a "1" success from the server.
     */
    private void likePostReaction(String strPId, final String strStatus, final String reaction_type, int position, ArrayList<PostListModel> postListModels) {
        ApiClient.AddLike(requireActivity(), strPId, strUserId, reaction_type, strStatus, new Callback<AddLikeModel>() {
            @Override
            public void onResponse(Call<AddLikeModel> call, Response<AddLikeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (strStatus.equalsIgnoreCase("0")) {
                            int totalLike = postListModels.get(position).getTotal_likes();
                            Log.e("totalLike--", "" + totalLike);
                            PostListModel postModel = postListModels.get(position);
                            postModel.setLiked("0");
                            postModel.setReaction_type("0");
                            postModel.setTotal_likes(totalLike = totalLike - 1);
                            postListModels.set(position, postModel);
                            postAdapter.notifyDataSetChanged();
                        } else {
                            int totalLike = postListModels.get(position).getTotal_likes();
                            Log.e("totalLike--", "" + totalLike);
                            PostListModel postModel = postListModels.get(position);
                            postModel.setLiked("1");
                            postModel.setReaction_type(reaction_type);
                            postModel.setTotal_likes(totalLike = totalLike + 1);
                            postListModels.set(position, postModel);
                            postAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // No progress is shown for likes; this only dismisses any dialog already open.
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
    public void name(ArrayList<MessagesResModel> commentList, int position, String strname) {
        Log.e("id----", "" + commentList.get(position).getId());
        etCommnet.setText("@" + strname + " ");
        etCommnet.setFocusableInTouchMode(true);
        etCommnet.requestFocus();
        etCommnet.setCursorVisible(true);
        int pos = etCommnet.getText().length();
        Selection.setSelection(etCommnet.getText(), pos);
        strMention = "@" + strname;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * The four popover callbacks only log their stage.
     */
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
     * Confirms a delete; Yes starts the request and then closes the dialog, No just closes it.
     */
    private void showDeleteStoryDialog(String storyId) {
        new IOSDialogBuilder(getActivity())
                .setTitle(getString(R.string.appp_name))
                .setSubtitle("Are you sure you want to delete this Post?")
                .setBoldPositiveLabel(true)
                .setCancelable(true)
                .setNegativeListener("No", IOSDialog::dismiss)
                .setPositiveListener("Yes", dialog -> {
                    callDeletePostApi(storyId);
                    dialog.dismiss();
                })
                .build()
                .show();
    }

    /**
     * On status "1", shows the server's message and reloads the feed from page 1 with an emptied
     * adapter. Other statuses close the progress dialog without a message.
     */
    private void callDeletePostApi(String postId) {
        if (!ConnectionManager.checkInternetConnection(getActivity())) {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            Utility.showProgress("Please Wait...", getActivity());
            ApiClient.DeletePost(getActivity(), postId, new Callback<DeleteModel>() {
                @Override
                public void onResponse(Call<DeleteModel> call, Response<DeleteModel> response) {
                    if (response.isSuccessful()) {
                        Utility.dismissProgress();
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            currentPage = 1;
                            if (postAdapter != null) {
                                postAdapter.setPostModels(new ArrayList<>());
                                callPostApi(false);
                            }
                        }
                    } else {
                        Utility.dismissProgress();
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteModel> call, Throwable t) {
                    Log.e("error", String.valueOf(t.getMessage()));
                    Utility.dismissProgress();
                }
            });
        }
    }

    /**
     * Creates an empty adapter with the base URLs held so far and attaches it with a vertical
     * layout and the pagination listener. callPostApi later fills it and may wrap it for native
     * ads.
     */
    private void setPostAdapter() {
        postAdapter = new ViewPostAdapter(getActivity(), new ArrayList<>(), baseUrl, baseUrlStory, this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPost.setHasFixedSize(true);
        rvPost.setLayoutManager(mLinearLayoutManager);
        rvPost.setAdapter(postAdapter);
        // loadMoreItems sets isLoading and advances the page before asking for it. isLoading stays
        // true until a paging response or a fresh first page clears it, which holds back duplicate
        // requests.
        rvPost.addOnScrollListener(new PaginationScrollListener(mLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                Log.e(TAG, "loadMoreItems : " + currentPage);
                isLoading = true;
                // The page is raised before the call, so callPostApi(true) requests the next page.
                // From page 1, the request asks for page 2.
                currentPage += 1;
                if (strUserId == null || strUserId.length() == 0) {
                    strUserId = "0";
                }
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

    /**
     * Runs after any interstitial has finished, or at once when none is shown. clickToNavigate
     * keeps its value, so every caller sets it before showFullScreenAds.
     */
    private void navigateToNext() {
        if (clickToNavigate == 1) {
            startActivity(new Intent(getActivity(), AddPostActivity.class));
        } else if (clickToNavigate == 2) {
            Intent iAddPost = new Intent(getActivity(), AddPostActivity.class);
            // Passes the post's images, text, anonymity flag, title and id so AddPostActivity
            // opens filled in for editing.
            iAddPost.putExtra("PostImageModel", postList.get(postPosition).getPostImageModels());
            iAddPost.putExtra("desc", postList.get(postPosition).getDescription());
            iAddPost.putExtra("annoyance", postList.get(postPosition).getIsanonymous());
            iAddPost.putExtra("title", postList.get(postPosition).getTitle());
            iAddPost.putExtra("postId", postList.get(postPosition).getId());
            iAddPost.putExtra("BaseURl", baseUrlStory);
            startActivity(iAddPost);
        }
    }

    /**
     * Raises the persisted tap counter and stores it. When it reaches
     * Utility.InterstitialAdsLoadCount and an ad is loaded, the ad is shown, the counter is
     * cleared and navigation waits for the ad's callbacks. Otherwise navigation happens at once.
     * Example: a stored count one below the threshold reaches it on this tap. If no ad is loaded,
     * the counter is not cleared and keeps rising.
     */
    private void showFullScreenAds() {
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount++;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);
        SharedPrefManager.getInstance(getActivity()).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            if (interstitialAd != null) {
                interstitialAd.show(getActivity());
                SharedPrefManager.getInstance(getActivity()).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                navigateToNext();
            }
        } else {
            navigateToNext();
        }
    }

    /**
     * Loads an ad only when the stored counter has already reached the threshold. It runs on
     * resume, so a tap that reached the threshold with no ad makes the next resume load one, and
     * the next tap shows it.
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
                    public void onAdLoaded(InterstitialAd interstitialAds) {
                        // The content callback set here ensures that closing or failing to show
                        // the ad still runs navigateToNext.
                        interstitialAd = interstitialAds;
                        Log.i(TAG, "onAdLoaded");
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Cleared before navigating so the same ad is not shown again;
                                    // a new one needs another load.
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
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad held, showFullScreenAds navigates directly even when the
                        // threshold is reached.
                        interstitialAd = null;
                        String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.e(TAG, error);
                    }
                });
    }
}
