/*
 * Validates the form, creates the email/password account with Firebase Auth, and sends the user to
 * the app's server through ApiClient.signUp only once that account exists. onCreate reads the
 * saved notification token and, when a location permission is already granted, asks for the last
 * location in the background. A photo from the gallery or the camera comes back through
 * onActivityResult and is stored as a Base64 string. The country picker fills the country and the
 * dial code that prefixes the mobile number. After the server answers status "1", the Firebase
 * session is signed out and the screen finishes.
 */
package com.garbedor.commondiseases.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.dialog.Country;
import com.garbedor.commondiseases.dialog.CountryPicker;
import com.garbedor.commondiseases.dialog.OnCountryPickerListener;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.SignResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.permissionx.guolindev.PermissionX;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for making an account. The sign-in account is made first; the app's server gets the new
 * user only after that succeeds, with the entered values, the last known location, the
 * notification token and an optional Base64 photo. On success the screen closes, back to log in.
 */
public class SignUpActivity extends AppCompatActivity implements OnCountryPickerListener {

    private static final String TAG = "SignUpActivity";
    EditText etName, etLastName, edEmail, edPassword, etMobile;
    TextInputLayout tlName, tlLastName, tlEmail, tlPassword;
    Button btnSignUp;
    ShapeableImageView ivProfilePic;
    ImageView ivEditPic;
    TextView tvMobileCode, tvCountry;
    /**
     * Colour string read from Utility; each view that uses it parses it again with
     * Color.parseColor.
     */
    private String themeColor;
    private CountryPicker countryPicker;
    /**
     * Stays null until a photo is picked or taken.
     */
    String base64String;
    /**
     * Read once in onCreate from the key the messaging service writes, so a token that arrives
     * later is not sent.
     */
    String notifyToken;

    /**
     * The last known location; both stay 0.0 without a location permission or until it arrives.
     */
    double latLong, latLati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Read first, because declarations and setHeader both parse it into colours.
        themeColor = Utility.getThemeColor(this);
        notifyToken = SharedPrefManager.getInstance(this).getStringPref("mFirebaseToken");
        // Either permission is enough. This screen does not request one, so without one the
        // coordinates stay 0.0.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The result arrives asynchronously; if the user submits before it arrives, 0.0 is
            // sent for both values.
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    latLong = location.getLongitude();
                    latLati = location.getLatitude();
                }
            });
        }
        declarations();
        setHeader();
    }

    private void setHeader() {
        View headerView = findViewById(R.id.header);
        RelativeLayout relativeLayout = headerView.findViewById(R.id.rlHeader);
        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));
        headerView.findViewById(R.id.ivAddPost).setVisibility(View.GONE);
        ImageView ivBack = headerView.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvPageName = headerView.findViewById(R.id.tvPage);
        tvPageName.setText(getString(R.string.sign_up));
    }

    private void declarations() {
        tlName = findViewById(R.id.tlName);
        tlLastName = findViewById(R.id.tlLastName);
        tlEmail = findViewById(R.id.tlEmail);
        tlPassword = findViewById(R.id.tlPassword);
        etName = findViewById(R.id.etName);
        etLastName = findViewById(R.id.etLastName);
        edEmail = findViewById(R.id.edEmail);
        edPassword = findViewById(R.id.edPassword);
        etMobile = findViewById(R.id.etMobile);
        tvMobileCode = findViewById(R.id.tvMobileCode);
        tvCountry = findViewById(R.id.tvCountry);
        ivProfilePic = findViewById(R.id.ivProfilePic);
        ivEditPic = findViewById(R.id.ivEditPic);
        btnSignUp = findViewById(R.id.btnSignUp);

        Glide.with(this).load(R.mipmap.user2).into(ivProfilePic);
        btnSignUp.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        for (TextInputLayout til : new TextInputLayout[]{tlName, tlLastName, tlEmail, tlPassword}) {
            til.setBoxStrokeColor(Color.parseColor(themeColor));
            til.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }
        tvCountry.setTextColor(Color.parseColor(themeColor));
        tvMobileCode.setTextColor(Color.parseColor(themeColor));

        // The picker sets both the country and its dial code.
        countryPicker = new CountryPicker.Builder().with(this).listener(this).build();
        tvCountry.setOnClickListener(v -> countryPicker.showDialog(getSupportFragmentManager()));
        btnSignUp.setOnClickListener(v -> signUp());

        // Item 0 asks for the camera permission and then opens the camera; item 1 opens the
        // gallery; item 2 (Cancel) only closes the list.
        ivEditPic.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("Add Profile Photo!")
                .setItems(new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"}, (dialog, item) -> {
                    if (item == 0) {
                        // The camera needs its permission; the gallery picker needs none.
                        PermissionX.init(this).permissions(Manifest.permission.CAMERA).request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                Utility.openCameras(this);
                            } else {
                                Toast.makeText(this, "The following permissions are denied：" + deniedList, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (item == 1) {
                        Utility.openGallery(this, false);
                    }
                })
                .show());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the previous photo and base64String.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // 200: picture picked from the gallery (the first one, compressed), 100: taken with the camera
        Bitmap bitmap = null;
        if (requestCode == 200) {
            ArrayList<String> files = Utility.getFilesFromGallery(this, data);
            if (files != null && files.size() > 0) {
                bitmap = Utility.pathToBitmap(Utility.compressImage(files.get(0), this));
            }
        } else if (requestCode == 100) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Re-encoded as JPEG at quality 100; NO_WRAP keeps the Base64 string free of line
            // breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            base64String = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            // The preview shows the same bitmap that was encoded.
            Glide.with(this).load(bitmap).into(ivProfilePic);
        }
    }

    @Override
    public void onSelectCountry(Country country) {
        tvMobileCode.setText(country.getDialCode());
        tvCountry.setText(country.getName());
    }

    private void signUp() {
        // First name and email are trimmed, but the password is not, so spaces count toward its 6
        // characters.
        String strName = etName.getText().toString().trim();
        String strEmail = edEmail.getText().toString().trim();
        String strPassword = edPassword.getText().toString();
        // The checks run in order and stop at the first failure, so one field shows an error at a
        // time. Last name and mobile are not checked.
        if (TextUtils.isEmpty(strName)) {
            etName.setError("Please enter your first name");
            return;
        }
        if (TextUtils.isEmpty(strEmail)) {
            edEmail.setError("Please enter your email");
            return;
        }
        // Needs an '@' and a '.' anywhere in the text; for example, "a.b@c" passes.
        if (!strEmail.contains("@") || !strEmail.contains(".")) {
            edEmail.setError("Please enter a valid Email");
            return;
        }
        if (strPassword.length() < 6) {
            edPassword.setError("Password must be of at least 6 characters");
            return;
        }
        // The progress stays up across both calls and is dismissed on each outcome: a Firebase
        // failure, a server response or a network failure.
        Utility.showProgress("Please Wait..", this);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(strEmail, strPassword)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        callSignUpApi(strName, strEmail, strPassword);
                    } else {
                        Utility.dismissProgress();
                        // For a failed task, Firebase gives the exception whose message is shown,
                        // for example when the email is already in use.
                        Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void callSignUpApi(String strName, String strEmail, String strPassword) {
        // Stored as "<dial code> <number>", the format EditProfileActivity splits.
        String strFinalMobile = tvMobileCode.getText().toString() + " " + etMobile.getText().toString().trim();
        // Longitude is passed before latitude.
        ApiClient.signUp(this, strName, strEmail, strPassword, tvCountry.getText().toString(), strFinalMobile,
                latLong, latLati, notifyToken, etLastName.getText().toString().trim(), BuildConfig.DISEASESID, base64String,
                new Callback<SignResModel>() {
                    @Override
                    public void onResponse(Call<SignResModel> call, Response<SignResModel> response) {
                        Utility.dismissProgress();
                        // A non-2xx response or a missing body shows the HTTP status message
                        // instead.
                        if (response.isSuccessful() && response.body() != null) {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            // The status is compared as the text "1"; any other value keeps the
                            // screen open, with the server's message already shown.
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                // The account is made; the user logs in on the login screen.
                                FirebaseAuth.getInstance().signOut();
                                finish();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignResModel> call, Throwable t) {
                        Utility.dismissProgress();
                        Log.e(TAG, "signUp onFailure : " + t.getMessage());
                        Toast.makeText(getApplicationContext(), "Unable to Sign Up !", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
