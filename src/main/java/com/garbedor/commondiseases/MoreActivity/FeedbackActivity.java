/*
 * Collects an optional name and email plus a required feedback text and posts them with
 * ApiClient.feedback under DISEASESID. Banner and interstitial ads depend on the
 * "banner_screen_ad" and "full_screen_ad" preferences. Every exit, whether hardware Back, the
 * header back icon or a successful submit, goes through showFullScreenAds. That method raises a
 * persisted counter and may show a preloaded interstitial before the screen closes. onCreate must
 * call loadUiElements before declaration, because declaration uses the views it looks up.
 */
package com.garbedor.commondiseases.MoreActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.FeedbackResModel;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity {

    Button btn_submit;
    EditText et_feedback, etUserName, etEmail;
    ProgressDialog pdialog;
    private String themeColor;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainerView;
    /**
     * Working copy of the counter persisted under "fullScreenAdsCount"; the persisted value is the
     * one that counts.
     */
    int interstitialAdsCount = 0;
    private static final String TAG = FeedbackActivity.class.getSimpleName();
    private boolean isBannerShow = false;
    private boolean isFullScreenShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        loadUiElements();
        declaration();
        btnEventListner();
    }

    /**
     * Email is optional and checked only when non-empty, feedback is required and name is never
     * checked. For example, "abc" as email shows a toast, while an empty email with feedback "hi"
     * submits.
     */
    private void btnEventListner() {
        btn_submit.setOnClickListener(view -> {

            String etfeedback = et_feedback.getText().toString();
            String etname = etUserName.getText().toString();
            String etemail = etEmail.getText().toString();
            if (!TextUtils.isEmpty(etemail) && !Patterns.EMAIL_ADDRESS.matcher(etemail).matches()) {
                Toast.makeText(getApplicationContext(), "Please enter valid email", Toast.LENGTH_LONG).show();
            } else if (etfeedback == null || etfeedback.length() == 0) {
                Toast.makeText(getApplicationContext(), "Please enter your feedback", Toast.LENGTH_LONG).show();
            } else {
                FeedbackApiData(etemail, etname, etfeedback);
            }
        });
    }

    /**
     * The listener installed here replaces the logging one from setAdaptiveBannerAd, hiding the
     * container when the banner fails and showing it when it loads.
     */
    private void declaration() {
        CommonDisease application = (CommonDisease) getApplicationContext();
        themeColor = Utility.getThemeColor(this);
        setHeader(themeColor);
        btn_submit.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        isBannerShow = SharedPrefManager.getInstance(FeedbackActivity.this).getBooleanPreference("banner_screen_ad");
        if (isBannerShow) {
            adContainerView.setVisibility(View.VISIBLE);
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, FeedbackActivity.this);
        }else {
            adContainerView.setVisibility(View.GONE);
        }
        // adView stays null when the banner preference is off, so this block and the lifecycle
        // calls are skipped.
        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adContainerView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    private void loadUiElements() {
        etUserName = findViewById(R.id.etUserName);
        etEmail = findViewById(R.id.etEmail);
        et_feedback = findViewById(R.id.et_feedback);
        btn_submit = findViewById(R.id.btn_submit);
        adContainerView = findViewById(R.id.adContainerView);
    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Preloading is attempted on every resume. loadInterstitialAds itself skips the request while
     * the stored counter is below the threshold.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
         isFullScreenShow = SharedPrefManager.getInstance(FeedbackActivity.this).getBooleanPreference("full_screen_ad");
        if (Utility.isLive && isFullScreenShow){
            loadInterstitialAds(FeedbackActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * The progress dialog is shown before the connectivity check, and with no connection it is
     * dismissed with no message. Each branch of both callbacks dismisses it.
     */
    private void FeedbackApiData(String strEmail, String strName, String stFeedback) {
        pdialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        pdialog.setMessage("Please wait...");
        pdialog.setIndeterminate(true);
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.show();
        if (!ConnectionManager.checkInternetConnection(this)) {
            pdialog.dismiss();
            return;
        }
        ApiClient.feedback(strName, strEmail, BuildConfig.DISEASESID, stFeedback, new Callback<FeedbackResModel>() {
            @Override
            public void onResponse(Call<FeedbackResModel> call, Response<FeedbackResModel> response) {
                if (response.isSuccessful()) {
                    pdialog.dismiss();
                    if (response.body().getStatus().equalsIgnoreCase("1")) {

                        Toast.makeText(getApplicationContext(), "Thanks for the feedback.", Toast.LENGTH_LONG).show();
                        // Calls the overridden onBackPressed, so a successful submit also counts
                        // toward the interstitial counter and may show an ad before leaving.
                        onBackPressed();

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    pdialog.dismiss();
                    // Unsuccessful responses carry no parsed body
                    String message = response.body() != null ? response.body().getMessage() : response.message();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<FeedbackResModel> call, Throwable t) {
                // A transport failure is only logged, so the user sees the dialog close with no
                // toast.
                Log.e("error", String.valueOf(t.getMessage()));
                pdialog.dismiss();
            }
        });
    }

    private void setHeader(String themeColor) {
        View header = findViewById(R.id.header);
        RelativeLayout rlHeader = header.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));
        ImageView ivBack, ivAddPost;
        TextView tvPage;
        ivBack = (ImageView) header.findViewById(R.id.ivBack);
        ivAddPost = (ImageView) header.findViewById(R.id.ivAddPost);
        tvPage = (TextView) header.findViewById(R.id.tvPage);
        ivAddPost.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText("Feedback");
        ivBack.setVisibility(View.VISIBLE);
        // The header back icon takes the same counted path as hardware Back.
        ivBack.setOnClickListener(v -> {
            showFullScreenAds();
        });
    }

    /**
     * Suppose the threshold is 3 and the stored count is 2. The count becomes 3, and if an ad is
     * loaded it is shown, the counter is cleared and leaving waits for the ad callbacks. Without a
     * loaded ad the screen closes at once and the counter stays at 3.
     */
    private void showFullScreenAds(){
        interstitialAdsCount = SharedPrefManager.getInstance(FeedbackActivity.this).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount += 1;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);
        SharedPrefManager.getInstance(FeedbackActivity.this).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            if (interstitialAd != null) {
                interstitialAd.show(FeedbackActivity.this);
                SharedPrefManager.getInstance(FeedbackActivity.this).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                // Calls super directly to bypass the override, which would otherwise call back
                // into this method.
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The threshold is checked against the value stored at resume time, before this visit's exit
     * adds one. With threshold 3 and a stored 2, nothing loads. Back then raises the count to 3
     * and exits without an ad, and the next resume preloads one.
     */
    public void loadInterstitialAds(final Activity mActivity) {
        interstitialAdsCount = SharedPrefManager.getInstance(FeedbackActivity.this).getFullScreenAdsCount("fullScreenAdsCount");
        if (interstitialAdsCount<Utility.InterstitialAdsLoadCount){
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, mActivity.getString(R.string.interstialId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAds) {
                // The content callback sets interstitialAd to null after dismissal or a failed
                // show, so the same ad is never shown twice. It then calls
                // FeedbackActivity.super.onBackPressed to actually leave the screen.
                interstitialAd = interstitialAds;
                Log.i(TAG, "onAdLoaded");
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            interstitialAd = null;
                            FeedbackActivity.super.onBackPressed();
                            Log.e("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            FeedbackActivity.super.onBackPressed();
                            interstitialAd = null;
                            Log.e("TAG", "The ad failed to show. : "+adError.getMessage());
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
                // Leaving interstitialAd null makes the next exit close immediately without an ad.
                interstitialAd = null;
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                Log.e(TAG, error);
            }
        });
    }

    /**
     * All back navigation is routed through the ad counter instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        showFullScreenAds();
    }
}
