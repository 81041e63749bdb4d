/*
 * Changes a signed-in user's password in two stages. First the new password is set on the current
 * Firebase Auth user. Only if that succeeds is it sent, with the old password and the stored
 * email, to the app's server through ApiClient.changePwd. The submit button validates the three
 * trimmed fields, opens a progress dialog and starts the chain; each outcome of either stage
 * dismisses the dialog and shows a toast. The inputs, outlines and button are tinted with the
 * theme color. A banner ad is shown when the "banner_screen_ad" preference is set, and its view
 * follows the activity's pause, resume and destroy.
 */
package com.garbedor.commondiseases.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.LoginResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {
    private static final String TAG = "ChangePasswordActivity";
    EditText etOldPswd, etNewPswd, etConfirmPswd;
    /**
     * Read from the "banner_screen_ad" preference in declaration. When it is false, adView stays
     * null, which the lifecycle methods check for.
     */
    private boolean isBannerShow = false;
    Button btnSubmit;
    private String strUserId;
    private String themeColor;
    private FrameLayout adContainerView;
    private TextInputLayout tlOldPwd, tlNewPwd, tlCPwd;
    /**
     * Created only when isBannerShow is true, so onPause, onResume and onDestroy guard each call
     * with a null check.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        strUserId = Utility.getUserId(this);
        themeColor = Utility.getThemeColor(this);
        setHeader();
        declaration();

    }

    @Override
    public void onPause() {
        // Pauses the ad before super.onPause so its refresh stops while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the ad view's resources before the activity is torn down; it must not be
            // used after this.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // Resumed after super.onResume so the ad restarts only once the activity is active
            // again.
            adView.resume();
        }
        // Re-reads the user id each time the screen returns to the foreground, so it picks up a
        // change made while another screen was shown.
        strUserId = Utility.getUserId(this);
    }

    private void declaration() {
        adContainerView = findViewById(R.id.adContainerView);
        tlOldPwd = findViewById(R.id.tlOldPWd);
        tlNewPwd = findViewById(R.id.tlNewPwd);
        tlCPwd = findViewById(R.id.tlConfirmPwd);
        etOldPswd = findViewById(R.id.edtOldPwd);
        etNewPswd = findViewById(R.id.edtNewPwd);
        etConfirmPswd = findViewById(R.id.edtConfirmPwd);
        btnSubmit = findViewById(R.id.btnSubmit);
        // setCompoundDrawableTintList exists only from API 23 (M). On older devices the field
        // icons stay untinted, while the outline, hint and text below are still tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            etOldPswd.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }
        tlOldPwd.setBoxStrokeColor(Color.parseColor(themeColor));
        etOldPswd.setHintTextColor(Color.parseColor(themeColor));
        etOldPswd.setTextColor(Color.parseColor(themeColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            etNewPswd.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }
        tlNewPwd.setBoxStrokeColor(Color.parseColor(themeColor));
        etNewPswd.setHintTextColor(Color.parseColor(themeColor));
        etNewPswd.setTextColor(Color.parseColor(themeColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            etConfirmPswd.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }
        tlCPwd.setBoxStrokeColor(Color.parseColor(themeColor));
        etConfirmPswd.setHintTextColor(Color.parseColor(themeColor));
        etConfirmPswd.setTextColor(Color.parseColor(themeColor));
        isBannerShow = SharedPrefManager.getInstance(this).getBooleanPreference("banner_screen_ad");
        if (isBannerShow) {
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, this);
            // Shows the container only once an ad has loaded, and removes it from the layout if
            // loading fails.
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
        btnSubmit.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        btnSubmit.setOnClickListener(v -> {
            String strOldPassword = etOldPswd.getText().toString().trim();
            String strPassword = etNewPswd.getText().toString().trim();
            String strCPassword = etConfirmPswd.getText().toString().trim();
            // validateFields marks the first bad field and returns false. Nothing is sent and no
            // dialog opens until every check passes.
            if (validateFields(strOldPassword, strPassword, strCPassword)) {
                Utility.showProgress("Please Wait..", this);
                // Only the confirm value is passed as the new password; validateFields has already
                // required it to equal the new-password field.
                changePassword(strOldPassword, strCPassword);
            }
        });
    }

    private void changePassword(String strOldPassword, String strCPassword) {
        // The Firebase update runs first. Both listeners are bound to this activity, so they are
        // dropped if it stops before the task ends. If Firebase rejects the change, for example
        // because it requires a recent login, the server is never called.
        FirebaseAuth.getInstance().getCurrentUser().updatePassword(strCPassword)
                .addOnSuccessListener(this, aVoid -> callChangePwdApi(strOldPassword, strCPassword))
                .addOnFailureListener(this, e -> {
                    Utility.dismissProgress();
                    // The Firebase change failed, so the server call is skipped and the dialog
                    // must be dismissed here.
                    Toast.makeText(this, "Password changed not successfully ", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "User password not updated." + e.getMessage());

                });

    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        RelativeLayout rlHeader = header.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));

        ImageView ivBack = header.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        // The back arrow goes through onBackPressed, the same path as the device back button.
        ivBack.setOnClickListener(view -> onBackPressed());
        TextView tvTitle = header.findViewById(R.id.tvPage);

        tvTitle.setText(getString(R.string.change_password));
    }

    /**
     * Checks run in order and stop at the first failure, and each error is attached to the field
     * it concerns. Example: old "abc", new "12345", confirm "12345" pass the first two checks,
     * then fail at length 5 < 6, so only the new-password field shows an error. Inputs arrive
     * trimmed, so a field of spaces counts as empty.
     */
    private boolean validateFields(String strPwd, String strNewPwd, String strCPwd) {

        if (TextUtils.isEmpty(strPwd)) {
            etOldPswd.setError("Please enter a old password");
        } else if (TextUtils.isEmpty(strNewPwd)) {
            etNewPswd.setError("Please enter a new password");
        } else if (strNewPwd.length() < 6) {
            etNewPswd.setError("Password must be of at least 6 characters");
        } else if (!strCPwd.equals(strNewPwd)) {
            etConfirmPswd.setError("Password does not match!!");
        } else {
            return true;
        }
        return false;
    }

    private void callChangePwdApi(String strOldPwd, String strPwd) {
        // The argument order is email, new password, old password. The email comes from the
        // "email" preference, not from the Firebase user.
        ApiClient.changePwd(this, SharedPrefManager.getInstance(this).getStringPref("email"), strPwd, strOldPwd, new Callback<LoginResModel>() {
                    @Override
                    public void onResponse(Call<LoginResModel> call, Response<LoginResModel> response) {
                        if (response.isSuccessful()) {
                            // Status "1" in the body marks success; any other value shows the
                            // server's message instead. By this point the Firebase password has
                            // already changed, whatever the server answers.
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                Utility.dismissProgress();
                                Toast.makeText(ChangePasswordActivity.this, "Password changed successfully ", Toast.LENGTH_SHORT).show();
                                // Leaves the screen after success, as if back were pressed.
                                onBackPressed();
                            } else {
                                Utility.dismissProgress();
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Utility.dismissProgress();
                            // A non-2xx reply shows the HTTP status message, since there is no
                            // parsed body in that case.
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResModel> call, Throwable t) {
                        // Covers a network or parsing failure. The dialog is still dismissed so
                        // the screen does not stay blocked.
                        Log.e(TAG, "ChangePwd : " + t.getMessage());
                        Utility.dismissProgress();
                        Toast.makeText(ChangePasswordActivity.this, "Password changed not successfully ", Toast.LENGTH_SHORT).show();

                    }
                });
    }
}
