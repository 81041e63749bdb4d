/*
 * Lets the signed-in user edit their profile and send the changes to the server. onCreate reads
 * the theme colour and notification token and starts a one-off last-location lookup. declarations
 * then fills the form from the launching intent's extras and wires the listeners, and setHeader
 * themes the top bar. Choosing a picture goes through a permission request, a camera-or-gallery
 * dialog and onActivityResult, which shows the image and keeps it as Base64 JPEG text in
 * base64String. callUpdateProfileApi reads the form and sends it with the stored coordinates,
 * token and picture; on success it saves the returned profile and leaves the screen.
 */
package com.garbedor.commondiseases.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.dialog.Country;
import com.garbedor.commondiseases.dialog.CountryPicker;
import com.garbedor.commondiseases.dialog.OnCountryPickerListener;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.EditProfileResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.permissionx.guolindev.PermissionX;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for both the country spinner and the country picker dialog, so two paths
 * can set the country and dial code.
 */
public class EditProfileActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, OnCountryPickerListener {

    private static final String TAG = "EditProfileActivity";
    View headerView;
    TextView tvPageName;
    ImageView ivLogo;
    EditText etName, etLastName, etMobile, etAbout;
    ImageView idIvAbout;
    Button btnUpdate;
    String strUserId;
    ShapeableImageView ivProfilePic;
    ImageView ivEditPic;
    TextInputLayout tlName, tlLastName, tlAbout;
    /**
     * Read in onCreate before any view is themed, because every Color.parseColor call below uses
     * it; parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private String themeColor = null;
    ImageView ivMobile, ivCountry;
    TextView tvMobileCode, tvCountry;
    String strCountry, Image;
    private CountryPicker countryPicker;
    /**
     * Set only by onActivityResult, so it stays null until the user picks a new picture, and it is
     * passed to the update call as it stands.
     */
    String base64String;
    String notifyToken;
    private Uri cameraImageUri,contentURI;
    /**
     * Position 0 is the prompt entry. onItemSelected maps each name to a dial code by its text, so
     * a name added here without its own branch there gets "+91".
     */
    String[] itemCountry = new String[]{"Select Country", "Afghanistan", "Australia", "Bangladesh", "Bhutan", "Brazil",
            "Canada", "China", "France", "India"};

    Spinner spiCountry;

    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Stay at 0.0 unless the getLatLong callback has run before Update is tapped.
     */
    double latLong;
    double latLati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        themeColor = Utility.getThemeColor(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // If this token is missing or empty, callUpdateProfileApi returns without sending
        // anything.
        notifyToken = SharedPrefManager.getInstance(this).getStringPref("mFirebaseToken");
        // The lookup finishes asynchronously and only fills latLong and latLati; nothing waits for
        // it.
        getLatLong();
        declarations();
        setHeader();
    }

    private void getLatLong() {
        // Skips the lookup unless fine or coarse location is already granted, since
        // getLastLocation needs one of them. No permission is requested here, so without one the
        // coordinates stay 0.0.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                Location mLastLocation = task.getResult();
                // A null location, which means no known fix, leaves both coordinates at their
                // earlier values.
                if (mLastLocation != null) {
                    Log.e("getLatitude", "" + mLastLocation.getLatitude());
                    Log.e("getLongitude", "" + mLastLocation.getLongitude());
                    latLong = mLastLocation.getLongitude();
                    latLati = mLastLocation.getLatitude();
                }

            }
        });
    }

    private void setHeader() {
        headerView = findViewById(R.id.header);
        ivLogo = headerView.findViewById(R.id.ivAddPost);
        RelativeLayout relativeLayout = headerView.findViewById(R.id.rlHeader);
        // Colours the header bar with the theme colour, shows the back arrow and hides the
        // add-post icon.
        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));

        ImageView ivBack = headerView.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.GONE);
        tvPageName = headerView.findViewById(R.id.tvPage);
        tvPageName.setText(getString(R.string.edit_profile));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void declarations() {
        // Without a stored user id the method returns before any view is bound or any listener is
        // set, so the form stays blank and the buttons do nothing.
        strUserId = SharedPrefManager.getInstance(EditProfileActivity.this).getStringPref("id");
        if (strUserId == null)
            return;
        tlName = findViewById(R.id.tlName);
        tlLastName = findViewById(R.id.tlLastName);
        tlAbout = findViewById(R.id.tlAbout);
        idIvAbout = findViewById(R.id.idIvAbout);

        ivMobile = findViewById(R.id.ivMobile);
        ivCountry = findViewById(R.id.ivCountry);

        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etLastName = findViewById(R.id.etLastName);
        etAbout = findViewById(R.id.etAbout);

        btnUpdate = findViewById(R.id.btnUpdate);
        spiCountry = findViewById(R.id.spiCountry);
        spiCountry.setOnItemSelectedListener(this);
        tvMobileCode = findViewById(R.id.tvMobileCode);
        tvCountry = findViewById(R.id.tvCountry);
        ivProfilePic = findViewById(R.id.ivProfilePic);
        ivEditPic = findViewById(R.id.ivEditPic);

        btnUpdate.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        Intent intent = getIntent();
        // Fills the form from the extras name, Last, strAbout, mobile, country and Image.
        if (intent != null) {
            String strName = intent.getStringExtra("name");
            String strMobile = intent.getStringExtra("mobile");
            strCountry = intent.getStringExtra("country");
            Image = intent.getStringExtra("Image");
            String strLast = intent.getStringExtra("Last");
            String strAbout = intent.getStringExtra("strAbout");

            etName.setText(strName);
            etLastName.setText(strLast);
            etAbout.setText(strAbout);
            // Stored mobile number is "<dial code> <number>"
            String[] strMobNumber = strMobile.split("\\s+");

            // Example: "+91 9876543210" splits into the code "+91" and the number "9876543210". A
            // value with no whitespace, or with more than one gap, gives a different length, so
            // both the code label and the number field stay unset.
            if (strMobNumber.length == 2) {
                String countryCode = strMobNumber[0];
                String Mobile = strMobNumber[1];
                tvMobileCode.setText(countryCode);
                etMobile.setText(Mobile);
            }
            tvCountry.setText(strCountry);

            // A non-empty image address is loaded with the default avatar as placeholder and as
            // the fallback on failure. Both listener methods return false, so Glide still updates
            // the target itself.
            if (Image != null && Image.length() > 0) {
                Glide.with(this)
                        .load(Image)
                        .placeholder(R.mipmap.user2)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ivProfilePic.setImageResource(R.mipmap.user2);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(ivProfilePic);
            } else {
                Glide.with(this).load(R.mipmap.user2)
                        .placeholder(R.mipmap.user2)
                        .into(ivProfilePic);
            }

        }

        // The picker reports the chosen country back to onSelectCountry on this activity.
        countryPicker = new CountryPicker.Builder().with(this)
                .listener(this).build();
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, itemCountry);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCountry.setAdapter(spinnerArrayAdapter);
        // getPosition returns -1 when the intent's country is not in itemCountry. Selecting an
        // entry makes the spinner report it to onItemSelected, which rewrites strCountry and the
        // dial code label from its table. That can replace the code split from the mobile extra.
        int spinnerPosition = ((ArrayAdapter<String>) spiCountry.getAdapter()).getPosition(strCountry);
        spiCountry.setSelection(spinnerPosition);

        // These tint setters need API 23, so on older devices the fields keep the colours from the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            etName.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            etLastName.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            etMobile.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            idIvAbout.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            ivMobile.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            ivCountry.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

            etName.setTextColor(Color.parseColor(themeColor));
            etLastName.setTextColor(Color.parseColor(themeColor));
            etMobile.setTextColor(Color.parseColor(themeColor));

            tlName.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(themeColor)));
            tlLastName.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(themeColor)));
            tlAbout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(themeColor)));

            tlAbout.setBoxStrokeColor(Color.parseColor(themeColor));
            tlLastName.setBoxStrokeColor(Color.parseColor(themeColor));
            tlName.setBoxStrokeColor(Color.parseColor(themeColor));
            etMobile.setHintTextColor(Color.parseColor(themeColor));
            tvMobileCode.setTextColor(Color.parseColor(themeColor));
            tvCountry.setTextColor(Color.parseColor(themeColor));
        }

        // Update sends the form exactly as it stands.
        btnUpdate.setOnClickListener(v -> callUpdateProfileApi());
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked country comes back through onSelectCountry.
                countryPicker.showDialog(getSupportFragmentManager());
            }
        });

        // Asks for camera and location access plus storage access. On API 33 and up
        // READ_MEDIA_IMAGES replaces the external-storage pair. The picture dialog opens only when
        // every permission is granted; otherwise a toast lists the denied ones.
        ivEditPic.setOnClickListener(v -> {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            PermissionX.init(this)
                    .permissions(permissions)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, deniedList, beforeRequest) ->
                            scope.showRequestReasonDialog(deniedList, getString(R.string.appp_name) + " needs following permissions to continue", "Allow"))
                    .onForwardToSettings((scope, deniedList) ->
                            scope.showForwardToSettingsDialog(deniedList, "Please allow following permissions in settings", "Allow"))
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            selectImage();
                        } else {
                            Toast.makeText(this, "The following permissions are denied：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    });
        });

    }

    private void selectImage() {
        // The options are matched by their text in the click handler, so renaming one means
        // changing its comparison too.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Change Profile Photo!");
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo")) {
                Utility.openCameras(this);
            } else if (options[item].equals("Choose from Gallery")) {
                Utility.openGallery(this,false);
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 200: picture picked from the gallery, 100: picture taken with the camera
            if (requestCode == 200) {
                if (data != null) {
                    // Only the first returned file is used. It is compressed through Utility, read
                    // back as a bitmap, shown, and re-encoded as JPEG at quality 100.
                    ArrayList<String> filesFromGallery = Utility.getFilesFromGallery(EditProfileActivity.this, data);
                    if (filesFromGallery != null) {
                        if (filesFromGallery.size() > 0) {
                            String compressImage = Utility.compressImage(String.valueOf(filesFromGallery.get(0)), EditProfileActivity.this);
                            Bitmap bitmap = Utility.pathToBitmap(compressImage);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                                Glide.with(this).load(bitmap)
                                        .into(ivProfilePic);
                            }

                            // If the bitmap could not be read, the stream is empty and
                            // base64String becomes an empty string instead of null, which replaces
                            // any earlier picture.
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            // NO_WRAP keeps the encoded text on a single line, without the line
                            // breaks the default flags insert.
                            base64String = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        }
                    }
                }
            } else if (requestCode == 100) {
                // The camera result carries a Bitmap under the "data" extra. It is shown and then
                // encoded the same way as a gallery pick.
                final Bitmap photo = (Bitmap) data.getExtras().get("data");
                Log.e(TAG, "Photo : " + photo);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (photo != null) {
                    Glide.with(this).load(photo)
                            .into(ivProfilePic);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                base64String = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the chosen name and sets its dial code; the prompt entry at position 0 clears the
        // code. Any name without its own branch, which here is only India, falls to "+91".
        // Example: position 5 is Brazil and gives "+55".
        strCountry = itemCountry[position];
        if (itemCountry[position].equalsIgnoreCase("Afghanistan")) {
            tvMobileCode.setText("+93");
        } else if (itemCountry[position].equalsIgnoreCase("Select Country")) {
            tvMobileCode.setText("");
        } else if (itemCountry[position].equalsIgnoreCase("Australia")) {
            tvMobileCode.setText("+61");
        } else if (itemCountry[position].equalsIgnoreCase("Bangladesh")) {
            tvMobileCode.setText("+880");
        } else if (itemCountry[position].equalsIgnoreCase("Bhutan")) {
            tvMobileCode.setText("+975");
        } else if (itemCountry[position].equalsIgnoreCase("Brazil")) {
            tvMobileCode.setText("+55");
        } else if (itemCountry[position].equalsIgnoreCase("Canada")) {
            tvMobileCode.setText("+1");
        } else if (itemCountry[position].equalsIgnoreCase("China")) {
            tvMobileCode.setText("+86");
        } else if (itemCountry[position].equalsIgnoreCase("France")) {
            tvMobileCode.setText("+33");
        } else {
            tvMobileCode.setText("+91");
        }

    }

    /**
     * When the selection is cleared, the last dial code and country are kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void callUpdateProfileApi() {
        // Returns silently, with no message to the user, when no notification token was stored.
        if (notifyToken == null || notifyToken.length() == 0)
            return;
        String strName = etName.getText().toString();
        String strMobile = etMobile.getText().toString();
        // The country sent is the label text, which is set from the intent or the country picker.
        // It is not the spinner's strCountry field, which this local variable hides.
        String strCountry = tvCountry.getText().toString();
        String strMobileCode = tvMobileCode.getText().toString();
        String strLastName = etLastName.getText().toString();
        String strAbout = etAbout.getText().toString();

        // Rebuilds the "<code> <number>" form that declarations splits: "+61" and "412345678" give
        // "+61 412345678". An empty code leaves a leading space.
        String strFinalMobile = strMobileCode + " " + strMobile;

        Utility.showProgress("Please Wait..", this);
        // The coordinates are 0.0 when no location has arrived yet, and base64String is null when
        // no new picture was picked.
        ApiClient.editProfile(this, strUserId, strName, strCountry, strFinalMobile,
                latLong, latLati, notifyToken,
                strLastName, base64String, BuildConfig.DISEASESID, strAbout, new Callback<EditProfileResModel>() {
                    @Override
                    public void onResponse(Call<EditProfileResModel> call, Response<EditProfileResModel> response) {
                        Utility.dismissProgress();

                        if (response.isSuccessful()) {
                            // Status "1" means success: the returned profile replaces the stored
                            // one and the screen closes. Any other status shows the server's
                            // message.
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                Toast.makeText(getApplicationContext(), "Profile uploaded successfully :)", Toast.LENGTH_LONG).show();
                                SharedPrefManager.getInstance(EditProfileActivity.this).saveModelPref(response.body().getProfileListModel());
                                onBackPressed();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // For a reply outside the 2xx range, response.message() holds the HTTP
                            // reason phrase.
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<EditProfileResModel> call, Throwable t) {
                        // The progress dialog is closed on both paths. A network failure is only
                        // logged and shows nothing to the user.
                        Utility.dismissProgress();
                        Log.e("error", String.valueOf(t.getMessage()));
                    }
                });

    }

    @Override
    public void onSelectCountry(Country country) {
        tvMobileCode.setText(country.getDialCode());
        tvCountry.setText(country.getName());
    }
}
