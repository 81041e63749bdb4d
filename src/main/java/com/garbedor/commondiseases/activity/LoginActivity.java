/*
 * Signs a user in with email and password and then opens MainActivity. A login tap validates the
 * fields, signs in with FirebaseAuth, calls the backend login API with the stored push token, and,
 * when that API reports invalid credentials, calls the password-update API and retries login;
 * after a successful login it fetches the user's chat record over Volley and compares its password
 * before saving the profile. The ProgressDialog shown before sign-in is dismissed by the callbacks
 * that end this chain, and updatePasswordRetryCount carries across them within one tap. With
 * location permission already granted it also logs one GPS fix.
 */
package com.garbedor.commondiseases.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.PwdUpdateResModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.LoginResModel;
import com.garbedor.commondiseases.retrofitResModel.ProfileListModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LocationListener so it can receive the GPS updates requested in onCreate.
 */
public class LoginActivity extends AppCompatActivity implements LocationListener {

    TextInputLayout tlEmail, tlPassword;
    EditText edEmail, edPassword;
    LinearLayout lLytRegister;
    Button btnLogin;
    /**
     * notifyToken is read once in onCreate, so a token saved to preferences later is not seen by
     * this instance; callLoginApi makes no request without it.
     */
    String useremail, userpassword, notifyToken;
    TextView subtitle, tvForgotPswd, tvSkip;
    ProgressDialog pdialog;

    ImageView imgBack;

    private String themeColor;
    private FirebaseAuth mAuth;
    FusedLocationProviderClient mFusedLocationClient;
    int PERMISSION_ID = 44;
    protected LocationManager locationManager;
    /**
     * Controls back behaviour: "1" gives normal back navigation, while the default "0", null or
     * any other value makes back close the whole app.
     */
    String back = "0";

    private String TAG = LoginActivity.class.getSimpleName();
    /**
     * Counts password-update attempts for the current login tap; signinwithmail resets it and
     * callLoginApi caps it at two.
     */
    private int updatePasswordRetryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        themeColor = Utility.getThemeColor(this);


        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        notifyToken = SharedPrefManager.getInstance(this).getStringPref("mFirebaseToken");
        declaration();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra must be a String or the cast throws ClassCastException; if extras exist
            // without a "back" key, back becomes null, which onBackPressed treats like "0".
            back = (String) bundle.get("back");

            if (back != null) {
                // Opened with back "1": Skip is hidden and a back arrow is shown instead.
                if (back.equalsIgnoreCase("1")) {
                    tvSkip.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                }
            }
        }
        // Updates are requested only when both location permissions are already granted, since
        // this screen never asks for them. They use GPS with zero minimum time and distance, and
        // onLocationChanged stops them after the first fix.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Any value other than "1", including null, finishes this activity and every activity
        // below it in the task, then ends the process with System.exit(0).
        if (back != null) {
            if (back.equalsIgnoreCase("1")) {

                super.onBackPressed();
            } else {
                finish();
                finishAffinity();
                System.exit(0);
            }
        } else {
            finish();
            finishAffinity();
            System.exit(0);
        }

    }

    /**
     * Binds views, tints the fields, button and links with the theme colour, and wires the click
     * handlers; themeColor must already be set because Color.parseColor throws
     * IllegalArgumentException on an unparseable string.
     */
    private void declaration() {
        mAuth = FirebaseAuth.getInstance();
        lLytRegister = findViewById(R.id.lLytRegister);
        tlEmail = findViewById(R.id.tlEmail);

        tlEmail.setBoxStrokeColor(Color.parseColor(themeColor));
        tlEmail.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(themeColor)));

        tlPassword = findViewById(R.id.tlPassword);

        tlPassword.setBoxStrokeColor(Color.parseColor(themeColor));
        tlPassword.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(themeColor)));
        tlPassword.setPasswordVisibilityToggleTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

        edEmail = findViewById(R.id.edEmail);

        edEmail.setTextColor(Color.parseColor(themeColor));

        // setCompoundDrawableTintList exists only from API 23 (M), so older devices keep the
        // default drawable tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            edEmail.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }

        edPassword = findViewById(R.id.edPassword);

        edPassword.setTextColor(Color.parseColor(themeColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            edPassword.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }

        btnLogin = findViewById(R.id.btnLogin);

        subtitle = findViewById(R.id.subtitle);

        tvForgotPswd = findViewById(R.id.tvForgotPswd);

        tvForgotPswd.setTextColor(Color.parseColor(themeColor));

        tvSkip = findViewById(R.id.tvSkip);
        imgBack = findViewById(R.id.imgBack);
        btnLogin.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        subtitle.setTextColor(ColorStateList.valueOf(Color.parseColor(themeColor)));
        btnLogin.setOnClickListener(view -> signinwithmail());
        lLytRegister.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, SignUpActivity.class)));
        subtitle.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, SignUpActivity.class)));
        tvForgotPswd.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class)));

        tvSkip.setOnClickListener(view -> startactivity());

        imgBack.setOnClickListener(view -> onBackPressed());
    }
    private void isLoggedIn() {
        if (SharedPrefManager.getInstance(this).isLoggedIn()) {
            Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
    }

    private void signinwithmail() {
        //<<<<<<<<START ================ RESET UPDATE PASSWORD RETRY COUNT ================ START >>>>>>>>
        updatePasswordRetryCount = 0;
        //<<<<<<<<END ================ RESET UPDATE PASSWORD RETRY COUNT ================ END >>>>>>>>
        useremail = edEmail.getText().toString();
        userpassword = edPassword.getText().toString();
        if (TextUtils.isEmpty(useremail)) {
            edEmail.setError("Please enter your email");
            return;
        }
        // Only checks that '@' and '.' each appear somewhere: "a@b" is rejected, while "a.b@c"
        // passes and is left to the server.
        if (!useremail.contains("@") || !useremail.contains(".")) {
            edEmail.setError("Please enter a valid Email");
            return;
        }
        if (TextUtils.isEmpty(userpassword)) {
            edPassword.setError("Please enter your password");
            return;
        }

        // Checked before the dialog is created, so an offline tap only shows a toast.
        if (!ConnectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        pdialog = new ProgressDialog(LoginActivity.this, R.style.MyAlertDialogStyle);
        pdialog.setMessage("Please wait...");
        pdialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until one of the callbacks dismisses it.
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.show();

        mAuth.signInWithEmailAndPassword(useremail, userpassword).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // After a successful sign-in FirebaseAuth holds the signed-in user, so
                // getCurrentUser() is set at this point.
                String userId = mAuth.getCurrentUser().getUid();

                Log.e(TAG, "UserId : " + userId);
                Log.e(TAG, "notifyToken : " + notifyToken);

                // The dialog stays up while the backend login runs; callLoginApi and the calls
                // after it dismiss it.
                callLoginApi(useremail, userpassword, notifyToken);

            } else {

                // Errors are told apart by substrings of the exception's text; any wording that
                // matches neither substring gets the generic message.
                String message = task.getException().toString();
                if (message.contains("password is invalid")) {
                    pdialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Email or Password is Incorrect", Toast.LENGTH_LONG).show();
                } else if (message.contains("There is no user")) {
                    pdialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Account doesn't exists", Toast.LENGTH_LONG).show();
                } else {
                    pdialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Unable to Login !", Toast.LENGTH_LONG).show();
                }


            }
        });

    }
    /**
     * Calls the backend login with the push token and BuildConfig.DISEASESID. Status "1" moves on
     * to FirebaseChat; a message containing the invalid_credentials string triggers
     * callUpdatedPwdApi, whose success calls back into this method.
     */
    private void callLoginApi(String strEmail, String strPwd, String notifyToken) {
        // Without a push token no request is made and the login ends with the generic error.
        if (notifyToken != null && notifyToken.length() != 0) {
            com.garbedor.commondiseases.retorfit.ApiClient.login(this, strEmail, strPwd, notifyToken, BuildConfig.DISEASESID, new Callback<LoginResModel>() {
                @Override
                public void onResponse(Call<LoginResModel> call, Response<LoginResModel> response) {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "Login onResponse : " + new Gson().toJson(response.body()));
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            Log.e(TAG, "Login Data : " + new Gson().toJson(response.body()));
                            FirebaseChat(response.body().getProfileListModel(), strPwd);

                        } else {
                            String strText = response.body().getMessage();
                            if (strText.contains(getString(R.string.invalid_credentials))) {
                                // Trace for one tap: first refusal, count 0 becomes 1 and an
                                // update is sent; second refusal, 1 becomes 2 and another update
                                // is sent; third refusal, 2 is not below 2, so the error toast
                                // shows. One tap thus makes at most three login calls and two
                                // update calls.
                                if (updatePasswordRetryCount < 2) {
                                    updatePasswordRetryCount++;
                                    callUpdatedPwdApi(strEmail, strPwd, notifyToken);
                                } else {
                                    Toast.makeText(LoginActivity.this, "Email or Password is Incorrect", Toast.LENGTH_LONG).show();
                                    pdialog.dismiss();
                                }
                            } else {
                                // Any other refusal shows the server's own message.
                                pdialog.dismiss();
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        pdialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Unable to Login !", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResModel> call, Throwable t) {
                    Log.e("error", String.valueOf(t.getMessage()));
                    pdialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to Login !", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            pdialog.dismiss();
            Toast.makeText(getApplicationContext(), "Unable to Login !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the chat record keyed by the profile's mobile number, URI-encoded into the path, and
     * decides from it whether to save the profile and open MainActivity.
     */
    private void FirebaseChat(ProfileListModel profileListModel, final String strPassword) {
        //  Reads this mobile number's chat user node and checks its stored password
        StringRequest stringRequest = new StringRequest(Request.Method.GET, System.getProperty("app.host", "https://chat-db.example/") + "user/" + Uri.encode(profileListModel.getMobile()) + ".json", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                // A body of the literal text null is treated as no chat record, so the profile is
                // saved and the user proceeds without a password check.
                if (s.equals("null")) {
                    pdialog.dismiss();
                    SharedPrefManager.getInstance(LoginActivity.this)
                            .saveModelPref(profileListModel);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("NotiFlag", "0");
                    startActivity(intent);

                } else {
                    pdialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(s);

                        String setPassword;
                        // getString throws JSONException when the record has no password field;
                        // the catch only prints the stack trace, so the user stays here with no
                        // message.
                        setPassword = object.getString("password");

                        // Exact, case-sensitive comparison with the password typed on this screen.
                        if (setPassword.equals(strPassword)) {

                            SharedPrefManager.getInstance(LoginActivity.this)
                                    .saveModelPref(profileListModel);

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("NotiFlag", "0");
                            startActivity(intent);

                        } else {
                            Toast.makeText(getApplicationContext(), "Unable to Login !", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                pdialog.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to Login !", Toast.LENGTH_LONG).show();
            }
        });

        RequestQueue rQueue = Volley.newRequestQueue(LoginActivity.this);
        rQueue.add(stringRequest);

    }

    /**
     * The Skip action: opens MainActivity with NotiFlag "0" as a normal login does, without
     * signing in, and this activity is not finished.
     */
    private void startactivity() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NotiFlag", "0");
        startActivity(intent);

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e(TAG, "getLatitude : " + location.getLatitude());
        Log.e(TAG, "getLongitude : " + location.getLongitude());
        // Stops updates after the first fix, so only one location is logged for each registration.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.e(TAG, "Latitude disable");
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.e(TAG, "Latitude enable");
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.e(TAG, "Latitude : " + i);
    }
    /**
     * Asks the backend to set the stored password to the one just typed, then retries callLoginApi
     * on status "1". The dialog is dismissed as soon as any response arrives, so the retried login
     * runs with no progress dialog shown.
     */
    private void callUpdatedPwdApi(String strEmail, String strPwd, String notifyToken) {
        ApiClient.updatedPassword(this, strEmail, strPwd, BuildConfig.DISEASESID, new Callback<PwdUpdateResModel>() {
            @Override
            public void onResponse(Call<PwdUpdateResModel> call, Response<PwdUpdateResModel> response) {
                pdialog.dismiss();
                if (response.isSuccessful()) {
                    // A successful response with no body ends here with no message, the dialog
                    // already dismissed.
                    if (response.body() != null) {
                        Log.e(TAG, "UpdatedPassword onResponse : " + new Gson().toJson(response.body()));
                        String strStatus = response.body().getStatus();
                        if (strStatus.equalsIgnoreCase("1")) {
                            callLoginApi(strEmail, strPwd, notifyToken);
                        } else {
                            Toast.makeText(LoginActivity.this, "Unable to Login !", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Unable to Login !", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PwdUpdateResModel> call, Throwable t) {
                String strDesc = t.getMessage();
                Log.e(TAG, "ChangePwd : " + strDesc);
                pdialog.dismiss();
                Toast.makeText(LoginActivity.this, "Unable to Login !", Toast.LENGTH_LONG).show();
            }
        });
    }
}
