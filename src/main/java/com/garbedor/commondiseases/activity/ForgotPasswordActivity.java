/*
 * Sends a Firebase Authentication password-reset email to the address typed in. onCreate reads the
 * theme colour, colours the header and the form, and wires the Send button. The stored
 * "banner_screen_ad" flag decides whether an adaptive banner is added; when it is, the banner is
 * resumed, paused and destroyed with the activity. A successful request shows a confirmation and
 * closes the screen, and a failed one shows an error toast.
 */
package com.garbedor.commondiseases.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

public class ForgotPasswordActivity extends AppCompatActivity {
    private static final String TAG = "ForgotPasswordActivity";
    TextInputLayout tlEmail;
    EditText edEmail;
    Button btnSend;
    /**
     * Assigned only when Send is tapped with a non-empty address.
     */
    private FirebaseAuth auth;
    private String themeColor = null;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Read from preferences in declaration; when false, adView stays null and the ad container is
     * hidden.
     */
    private boolean isBannerShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        themeColor = Utility.getThemeColor(this);
        setHeader();
        declaration();

    }

    private void declaration() {
        tlEmail = findViewById(R.id.tlEmail);
        edEmail = findViewById(R.id.edEmail);
        btnSend = findViewById(R.id.btnSend);
        btnSend.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        // setCompoundDrawableTintList needs API 23, so the email icon keeps its layout colour on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            edEmail.setCompoundDrawableTintList( ColorStateList.valueOf(Color.parseColor(themeColor)));
        }
        tlEmail.setBoxStrokeColor(Color.parseColor(themeColor));
        edEmail.setHintTextColor(Color.parseColor(themeColor));
        edEmail.setTextColor(Color.parseColor(themeColor));

        adContainerView = findViewById(R.id.adContainerView);
        isBannerShow = SharedPrefManager.getInstance(this).getBooleanPreference("banner_screen_ad");
        // The container's visibility follows the load result: it is hidden when the ad fails to
        // load and shown once an ad arrives.
        if (isBannerShow) {
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, this);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    adContainerView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        }else {
            adContainerView.setVisibility(View.GONE);
        }


        btnSend.setOnClickListener(v -> {
            // Trimming means input made only of spaces counts as empty. That case sets a field
            // error and returns before any request is made.
            String strEmail = edEmail.getText().toString().trim();
            if (strEmail == null || strEmail.length() == 0) {
                if (TextUtils.isEmpty(strEmail)) {
                    edEmail.setError("Please enter Email id");
                }
                return;
            }
            auth = FirebaseAuth.getInstance();
            // The completion listener runs on the main thread, so the toasts and onBackPressed can
            // be called from it directly.
            auth.sendPasswordResetEmail(strEmail)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(ForgotPasswordActivity.this, "We have sent reset password link to your email!", Toast.LENGTH_LONG).show();
                                onBackPressed();
                            } else if ((task.getException().toString()).contains("There is no user record corresponding to this identifier. The user may have been deleted.")) {
                                Toast.makeText(ForgotPasswordActivity.this, "There is no user record corresponding to this identifier. The user may have been deleted.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ForgotPasswordActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });


    }
    @Override
    public void onResume() {
        super.onResume();
        // adView exists only when the banner is enabled, so each lifecycle call checks it for null
        // before forwarding.
        if (adView!=null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView!=null){
            adView.pause();
        }

    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView!=null) {
            adView.destroy();
        }
    }


    /**
     * Colours the header with the theme colour, shows a back arrow that goes back, and sets the
     * page title.
     */
    private void setHeader() {
        View headerView = findViewById(R.id.header);
        RelativeLayout relativeLayout = headerView.findViewById(R.id.rlHeader);
        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));
        ImageView ivBack = headerView.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvPageName = headerView.findViewById(R.id.tvPage);
        tvPageName.setText(getString(R.string.forgot_password));
    }
}
