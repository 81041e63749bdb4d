/*
 * Builds the "More" tab: it inflates a menu of rows, shows the app version and wires each row to a
 * screen, a dialog, a share intent or the notification settings. Most rows that open screens go
 * through showFullScreenAds, which raises a click count stored in SharedPrefManager and then
 * either shows a preloaded interstitial or calls navigateToNext at once. clickToNavigate carries
 * the chosen target across that gap. onResume rereads the user id, shows or hides the signed-in
 * rows, and preloads an ad once the stored count has reached Utility.InterstitialAdsLoadCount.
 * Logout and a successful account deletion both clear SharedPrefManager and open LoginActivity.
 */
package com.garbedor.commondiseases.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garbedor.commondiseases.IosDialog.IOSDialog;
import com.garbedor.commondiseases.IosDialog.IOSDialogBuilder;
import com.garbedor.commondiseases.IosDialog.IOSDialogClickListener;
import com.garbedor.commondiseases.MoreActivity.FeedbackActivity;
import com.garbedor.commondiseases.MoreActivity.MoreAppsActivity;
import com.garbedor.commondiseases.MoreActivity.NewsActivity;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.ChangePasswordActivity;
import com.garbedor.commondiseases.activity.ChatHistoryActivity;
import com.garbedor.commondiseases.activity.LoginActivity;
import com.garbedor.commondiseases.activity.NotesListActivity;
import com.garbedor.commondiseases.activity.OthersInfoActivity;
import com.garbedor.commondiseases.activity.PostActivity;
import com.garbedor.commondiseases.activity.ProfileActivity;
import com.garbedor.commondiseases.activity.StoryMainActivity;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.DeleteModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreFragment extends Fragment {
    private static final String TAG = "MoreFragment";

    /**
     * Root of the inflated layout; every findViewById in loadUiElements runs against it, so it
     * must be set before declaration() is called.
     */
    View mainView;
    private FirebaseAuth mAuth;
    LinearLayout llNews, llMoreApps, llFeedback, llDisclaimer, llSetting, llShare, llFoodMedicine,
            llToxins, llMinerals, llMeditations;
    LinearLayout llChatHistory, llChangePwd, llStories, llLogout, llDeleteAccount, llProfile, llNotes, llPost;
    TextView tvVersion;
    String version, strUserId, strThemeColor;

    /**
     * Holds a loaded ad ready to show, or null when none has loaded yet, the last load failed, or
     * the last one was dismissed or failed to show.
     */
    private InterstitialAd interstitialAd;
    int interstitialAdsCount = 0;
    private boolean isFullScreenShow = false;
    /**
     * The code shown also uses 9 for the post screen and 10 to 13 for OthersInfoActivity with
     * different "For" extras; -1 matches no branch in navigateToNext, so nothing opens.
     */
    private int clickToNavigate = -1;// 1=feed back,2=more app,3=news,4=stoy,5=change pwd,6 chat history,7 notes,8 profile

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mainView = inflater.inflate(R.layout.fragment_more, container, false);
        mAuth = FirebaseAuth.getInstance();

        // Runs after mainView is set, since declaration reads views through it.
        declaration();

        return mainView;
    }

    private void declaration() {
        loadUiElements();
        // A user id of "0" is treated throughout this class as no signed-in user.
        strUserId = Utility.getUserId(getActivity());
        strThemeColor = Utility.getThemeColor(requireActivity());

        // The version name comes from the package manager for this app's own package;
        // NameNotFoundException is only logged, leaving version unset.
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException p) {
            p.printStackTrace();
        }
        tvVersion.setText("Version " + version);
        onClick();

        // Keeps the soft keyboard hidden while this tab's activity window is showing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void loadUiElements() {
        llLogout = mainView.findViewById(R.id.llLogout);
        llDeleteAccount = mainView.findViewById(R.id.llDeleteAccount);
        llProfile = mainView.findViewById(R.id.llProfile);
        llStories = mainView.findViewById(R.id.llStories);
        llMoreApps = mainView.findViewById(R.id.llMoreApps);
        llNews = mainView.findViewById(R.id.llNews);
        llFeedback = mainView.findViewById(R.id.llFeedback);
        llDisclaimer = mainView.findViewById(R.id.llDisclaimer);
        llSetting = mainView.findViewById(R.id.llSetting);
        llShare = mainView.findViewById(R.id.llShare);
        llChatHistory = mainView.findViewById(R.id.llChatHistory);
        llNotes = mainView.findViewById(R.id.llNotes);
        llChangePwd = mainView.findViewById(R.id.llChangePwd);
        llPost = mainView.findViewById(R.id.llPost);
        llFoodMedicine = mainView.findViewById(R.id.llFoodMedicine);
        llToxins = mainView.findViewById(R.id.llToxins);
        llMinerals = mainView.findViewById(R.id.llMinerals);
        llMeditations = mainView.findViewById(R.id.llMeditations);

        tvVersion = mainView.findViewById(R.id.tvVersion);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume so that a login or logout done in another screen is reflected in
        // the visible rows and in the delete and profile checks.
        strUserId = Utility.getUserId(getActivity());
        setMoreOptionLayout();
        // Interstitials are loaded only when Utility.isLive is set and the "full_screen_ad"
        // preference is true; otherwise interstitialAd stays null and showFullScreenAds always
        // navigates directly.
        isFullScreenShow = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("full_screen_ad");
        if (Utility.isLive && isFullScreenShow) {
            loadInterstitialAds(getActivity());
        }
    }

    private void onClick() {
        llNews.setOnClickListener(view -> {
            clickToNavigate = 3;
            showFullScreenAds();
        });

        // More Apps and Feedback open their screens directly without touching the ad count; the
        // code they set is still what navigateToNext would use if an ad callback fired afterwards.
        llMoreApps.setOnClickListener(view -> {
            clickToNavigate = 2;
            startActivity(new Intent(getActivity(), MoreAppsActivity.class));
        });

        llFeedback.setOnClickListener(view -> {
            clickToNavigate = 1;
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        });

        llDisclaimer.setOnClickListener(view -> showDisclaimerDialog());

        // Opens the system notification settings for this app; the "app_package"/"app_uid" extras
        // serve older Android releases and android.provider.extra.APP_PACKAGE serves newer ones.
        llSetting.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getContext().getPackageName());
            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName());
            startActivity(intent);
        });

        llShare.setOnClickListener(view -> {
            // The same Play Store link is used as the subject, the body and the chooser title.
            String strMsg = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, strMsg);
            shareIntent.putExtra(Intent.EXTRA_TEXT, strMsg);
            startActivity(Intent.createChooser(shareIntent, strMsg));
        });

        llStories.setOnClickListener(view -> {
            clickToNavigate = 4;
            showFullScreenAds();
        });

        llChangePwd.setOnClickListener(view -> {
            clickToNavigate = 5;
            showFullScreenAds();
        });

        llChatHistory.setOnClickListener(view -> {
            clickToNavigate = 6;
            showFullScreenAds();
        });

        llNotes.setOnClickListener(view -> {
            clickToNavigate = 7;
            showFullScreenAds();
        });

        llProfile.setOnClickListener(view -> {
            clickToNavigate = 8;
            showFullScreenAds();
        });

        llPost.setOnClickListener(view -> {
            clickToNavigate = 9;
            showFullScreenAds();
        });

        llFoodMedicine.setOnClickListener(view -> {
            clickToNavigate = 10;
            showFullScreenAds();
        });

        llToxins.setOnClickListener(view -> {
            clickToNavigate = 11;
            showFullScreenAds();
        });

        llMinerals.setOnClickListener(view -> {
            clickToNavigate = 12;
            showFullScreenAds();
        });

        llMeditations.setOnClickListener(view -> {
            clickToNavigate = 13;
            showFullScreenAds();
        });

        // Asks for confirmation first; the dialog cannot be dismissed by tapping outside, so the
        // user must pick Yes or No.
        llLogout.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure you want to logout?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (dialog, id) -> {
                        dialog.cancel();
                        // Signs out of Firebase and clears the stored session before opening
                        // LoginActivity with "back" set to "1".
                        FirebaseAuth.getInstance().signOut();
                        SharedPrefManager.getInstance(getActivity()).logout();
                        Toast.makeText(getContext(), "Logout Successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("back", "1");
                        startActivity(intent);
                    })
                    .setNegativeButton("No", (dialog, id) -> {
                        dialog.cancel();
                    });
            AlertDialog alertDialog = builder.create();
            // Sets the window animation before show() so the entry animation applies.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialog.show();
            // The buttons exist only after show(), so their colors are set afterwards;
            // Color.parseColor throws IllegalArgumentException if strThemeColor is not a color
            // string.
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorStateList.valueOf(Color.parseColor(strThemeColor)));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorStateList.valueOf(Color.parseColor(strThemeColor)));
        });

        llDeleteAccount.setOnClickListener(view -> {
            // Only a signed-in user (id other than "0") gets the delete confirmation.
            if (!strUserId.equalsIgnoreCase("0"))
                deleteAccountDialog();
        });
    }


    /**
     * Shows a fixed medical disclaimer with a single OK button tinted with the theme color; it can
     * also be cancelled.
     */
    private void showDisclaimerDialog() {
        new IOSDialogBuilder(getContext()).setTitle((String) (getResources().getText(R.string.appp_name)))
                .setSubtitle("Any medical information published on this app is not intended as a substitute for informed medical advice and you should not take any action before consulting with a healthcare professional. We are working hard on making this app useful for the people who needs it. Please feel free to review and email us for any questions/suggestions/complications.")
                .setBoldPositiveLabel(true)
                .setCancelable(true)
                .setPositiveButtonColor(strThemeColor)
                .setPositiveListener("OK", new IOSDialogClickListener() {
                    @Override
                    public void onClick(IOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }


    /**
     * Confirms deletion; only "Yes" calls deleteAccountApi with the current strUserId, and
     * "Cancel" just dismisses.
     */
    private void deleteAccountDialog() {
        new IOSDialogBuilder(getActivity()).setTitle((String) (getResources().getText(R.string.appp_name)))
                .setSubtitle((String) (getResources().getText(R.string.delete_account_info)))
                .setBoldPositiveLabel(true)
                .setCancelable(true)
                .setPositiveListener("Yes", dialog -> {
                    dialog.dismiss();
                    deleteAccountApi(strUserId);
                })
                .setNegativeListener("Cancel", IOSDialog::dismiss)
                .build().show();
    }

    /**
     * The parameter shadows the field of the same name; the server call comes first and the
     * Firebase user is deleted only after the server reports status "1".
     */
    private void deleteAccountApi(String strUserId) {
        Utility.showProgress("Please Wait...", requireActivity());
        ApiClient.deleteAccount(requireActivity(), strUserId, new Callback<DeleteModel>() {
            @Override
            public void onResponse(Call<DeleteModel> call, Response<DeleteModel> response) {
                // The progress dialog is dismissed on every response and failure path before
                // anything else.
                Utility.dismissProgress();
                if (response.isSuccessful()) {
                    // A status of "1" means the server removed the account; any other status shows
                    // the server's message and leaves the user signed in.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        if (mAuth.getCurrentUser() != null) {
                            // Local prefs are cleared and LoginActivity opened only if the
                            // Firebase deletion also succeeds; a failed task does nothing visible.
                            mAuth.getCurrentUser().delete()
                                    .addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            Toast.makeText(requireActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                            SharedPrefManager.getInstance(getActivity()).logout();
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            intent.putExtra("back", "1");
                                            startActivity(intent);
                                        }
                                    });
                        } else {
                            // With no Firebase user, the server-side deletion has already happened
                            // but nothing further runs here beyond this log line.
                            Log.e(TAG, "mAuth current user null");
                        }
                    } else {
                        Toast.makeText(requireActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteModel> call, Throwable t) {
                Utility.dismissProgress();
                // Network or parsing failures are only logged; the user sees the progress dialog
                // close with no message.
                String message = t.getMessage();
                Log.e(TAG, "deleteAccount onFailure : " + message);
            }
        });
    }

    /**
     * Shows profile, chat history, logout and change-password rows only for a signed-in user; the
     * delete-account row is set to GONE in both branches.
     */
    private void setMoreOptionLayout() {
        if (!strUserId.equalsIgnoreCase("0")) {
            llProfile.setVisibility(View.VISIBLE);
            llChatHistory.setVisibility(View.VISIBLE);
            llLogout.setVisibility(View.VISIBLE);
            llChangePwd.setVisibility(View.VISIBLE);
            llDeleteAccount.setVisibility(View.GONE);
        } else {
            llProfile.setVisibility(View.GONE);
            llChatHistory.setVisibility(View.GONE);
            llLogout.setVisibility(View.GONE);
            llChangePwd.setVisibility(View.GONE);
            llDeleteAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the pending clickToNavigate code to a screen; for example code 11 opens
     * OthersInfoActivity with "For" = "Toxins". It is called either straight from
     * showFullScreenAds or later from the ad's dismiss or show-failure callback.
     */
    private void navigateToNext() {
        if (clickToNavigate == 1)
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        else if (clickToNavigate == 2)
            startActivity(new Intent(getActivity(), MoreAppsActivity.class));
        else if (clickToNavigate == 3)
            startActivity(new Intent(getActivity(), NewsActivity.class));
        else if (clickToNavigate == 4)
            startActivity(new Intent(getActivity(), StoryMainActivity.class));
        else if (clickToNavigate == 5)
            startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
        else if (clickToNavigate == 6)
            startActivity(new Intent(getActivity(), ChatHistoryActivity.class));
        else if (clickToNavigate == 7)
            startActivity(new Intent(getActivity(), NotesListActivity.class));
        else if (clickToNavigate == 8) {
            Intent intent;
            // A guest tapping Profile is sent to LoginActivity with "back" = "1" instead of
            // ProfileActivity.
            if (strUserId.equalsIgnoreCase("0")) {
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("back", "1");
            } else {
                intent = new Intent(getActivity(), ProfileActivity.class);
            }
            startActivity(intent);
        } else if (clickToNavigate == 9) {
            startActivity(new Intent(getActivity(), PostActivity.class));
        } else if (clickToNavigate == 10) {
            Intent intent;
            intent = new Intent(getActivity(), OthersInfoActivity.class);
            intent.putExtra("For", "Food As Medicine");
            startActivity(intent);
        } else if (clickToNavigate == 11) {
            Intent intent;
            intent = new Intent(getActivity(), OthersInfoActivity.class);
            intent.putExtra("For", "Toxins");
            startActivity(intent);
        } else if (clickToNavigate == 12) {
            Intent intent;
            intent = new Intent(getActivity(), OthersInfoActivity.class);
            intent.putExtra("For", "Minerals");
            startActivity(intent);
        } else if (clickToNavigate == 13) {
            Intent intent;
            intent = new Intent(getActivity(), OthersInfoActivity.class);
            intent.putExtra("For", "Meditations");
            startActivity(intent);
        }
    }

    /**
     * Each routed tap adds one to the persisted count. With a threshold of 3 and a stored 2, the
     * count becomes 3: if an ad is loaded it is shown and the count cleared, and navigation waits
     * for the ad callback; otherwise the screen opens now and the count stays at 3.
     */
    private void showFullScreenAds() {
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);

        interstitialAdsCount = interstitialAdsCount + 1;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);

        SharedPrefManager.getInstance(getActivity()).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");

        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            if (interstitialAd != null) {
                // Navigation is not called here; onAdDismissedFullScreenContent or
                // onAdFailedToShowFullScreenContent calls navigateToNext once the ad finishes.
                interstitialAd.show(getActivity());
                SharedPrefManager.getInstance(getActivity()).clearFullScreenAdsCount("fullScreenAdsCount");
            } else
                navigateToNext();
        } else
            navigateToNext();
    }

    /**
     * Skips loading while the stored count is below the threshold, so an ad is fetched only on a
     * resume after enough taps. Continuing the example, after the third tap opens a screen
     * directly, returning to this tab loads an ad that the fourth tap (count 4) will show.
     */
    public void loadInterstitialAds(Activity activity) {
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");

        if (interstitialAdsCount < Utility.InterstitialAdsLoadCount) return;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getString(R.string.interstialId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAds) {
                        // Stored so the next showFullScreenAds call can show it; the content
                        // callback is attached here so every shown ad leads on to navigateToNext.
                        interstitialAd = interstitialAds;
                        Log.i(TAG, "onAdLoaded");

                        if (interstitialAd != null)
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Cleared after one use so a later tap will not show the same
                                    // ad; a fresh one is loaded on the next resume if the count
                                    // qualifies.
                                    interstitialAd = null;
                                    navigateToNext();
                                    Log.e("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    navigateToNext();
                                    interstitialAd = null;
                                    Log.e("TAG", "The ad failed to show. : " + adError.getMessage());
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    Log.e("TAG", "The ad was shown.");
                                }
                            });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Retries the load straight away; the retry checks the stored count again
                        // and returns early if it has dropped below the threshold.
                        interstitialAd = null;
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

                        Log.e(TAG, error);

                        loadInterstitialAds(getActivity());
                    }
                });
    }
}
