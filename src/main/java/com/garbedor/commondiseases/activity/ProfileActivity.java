/*
 * Shows a user's profile screen, colours its header and edit button with the stored theme colour,
 * and fills the text and image views from a server call. onCreate runs declarations first, which
 * binds the views, sets up the optional banner ad and decides whose profile is shown. If the
 * Intent has extras, another user's profile is shown with editing hidden and FlagLogOut set to 1;
 * otherwise the signed-in user's id from shared preferences is used. onResume then reapplies the
 * login-based visibility and calls callProfileApi whenever an id is known. The edit button sends
 * the displayed values to EditProfileActivity, and returning from it resumes this screen, which
 * fetches the profile again.
 */
package com.garbedor.commondiseases.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.ProfileResModel;
import com.garbedor.commondiseases.utils.Blur;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {
    ShapeableImageView ivProfile;
    /**
     * BaseURl and StrId are set only by a successful profile response; BaseURl + strImage forms
     * the picture URL used both here and for the edit screen.
     */
    String StrFname, StrLname, BaseURl, StrId;
    LinearLayout cvStory, cvPost, idLLAbout;
    TextView tvTime, tvContent, tvName, tvabout, tvCountry, tvPhone, tvEmail;
    String firstname,lastname,country,mobile,email,password,latitude,longitude,is_active,created_at,updated_at,is_deleted,strImage,strAbout;
    String strUserId;
    private String themeColor;
    /**
     * Set to 1 when the profile comes from Intent extras (another user's profile); isLoggedIn
     * leaves the views untouched while it is 1.
     */
    int FlagLogOut = 0;
    private CollapsingToolbarLayout ctl;
    private AppBarLayout app_bar_layout;
    CoordinatorLayout main;
    ImageView ivProfilePic;
    FloatingActionButton ivEditPic;
    private static final String TAG = "ProfileFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must run before the colour calls below, because it assigns ivEditPic, ctl,
        // app_bar_layout and ivProfilePic, which are null until then.
        declarations();
        themeColor = Utility.getThemeColor(this);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
        // themeColor must be a colour string such as "#RRGGBB" or onCreate fails here.
        ivEditPic.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        ctl.setBackgroundColor(Color.parseColor(themeColor));
        app_bar_layout.setBackgroundColor(Color.parseColor(themeColor));
        ivProfilePic.setBackgroundColor(Color.parseColor(themeColor));
        setHeader(themeColor);
        onClickEventListener();

    }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        // Reapplied on every resume, so the card and button visibility follows the current login
        // state, not only the state seen in onCreate.
        isLoggedIn(FlagLogOut);
        if (strUserId != null) {
            // The fetch repeats on each resume, so values saved in EditProfileActivity appear when
            // the user comes back; with a null id no request is made.
            callProfileApi();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView stays null when banners are switched off, hence the check before releasing it.
        if (adView != null) {
            adView.destroy();
        }
    }


    private void onClickEventListener() {
        // Names are re-read from preferences on each click, but phone, country and about are taken
        // from the views as currently displayed, not from the response fields.
        ivEditPic.setOnClickListener(view -> {
            // Read again on each click: an edit saved since onCreate has changed them.
            StrFname = SharedPrefManager.getInstance(getApplicationContext()).getStringPref("firstname");
            StrLname = SharedPrefManager.getInstance(getApplicationContext()).getStringPref("lastname");
            String StrName = tvName.getText().toString();
            String StrPhone = tvPhone.getText().toString();
            String StrCountry = tvCountry.getText().toString();
            String StrAbout = tvabout.getText().toString();
            Intent i = new Intent(getApplicationContext(), EditProfileActivity.class);
            i.putExtra("name", StrFname);
            i.putExtra("Last", StrLname);
            i.putExtra("mobile", StrPhone);
            i.putExtra("country", StrCountry);
            i.putExtra("Image", BaseURl + strImage);
            i.putExtra("strAbout", StrAbout);
            startActivity(i);
        });
    }


    private void setHeader(String themeColor) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so these
        // calls act on that toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Profile");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow reports android.R.id.home; it is handled like the Back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void declarations() {

        StrFname = SharedPrefManager.getInstance(getApplicationContext()).getStringPref("firstname");
        StrLname = SharedPrefManager.getInstance(getApplicationContext()).getStringPref("lastname");
        Log.e("strUSerID--", "" + strUserId);
        main = findViewById(R.id.main);

        ivProfile = findViewById(R.id.ivProfile);
        ctl = findViewById(R.id.ctl);
        tvTime = findViewById(R.id.tvTime);
        tvContent = findViewById(R.id.tvContent);
        cvStory = findViewById(R.id.cvStory);
        cvPost = findViewById(R.id.cvPost);
        ivEditPic = findViewById(R.id.ivEditPic);
        ivProfilePic = findViewById(R.id.ivProfilePic);
        app_bar_layout = findViewById(R.id.app_bar_layout);
        tvName = findViewById(R.id.tvName);
        tvCountry = findViewById(R.id.tvCountry);
        tvPhone = findViewById(R.id.tvPhone);
        tvEmail = findViewById(R.id.tvEmail);
        tvabout = findViewById(R.id.tvabout);
        idLLAbout = findViewById(R.id.idLLAbout);
        adContainerView = findViewById(R.id.adContainerView);
        // The "banner_screen_ad" preference switches the banner; when it is false the container is
        // hidden and adView remains null.
        isBannerShow = SharedPrefManager.getInstance(this).getBooleanPreference("banner_screen_ad");

        if (isBannerShow){
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView,this);
            // Container visibility follows the load result: hidden on failure so no empty strip is
            // left, shown once an ad arrives.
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

        }
        else {
            adContainerView.setVisibility(View.GONE);
        }

        Bundle extras = getIntent().getExtras();
        // Any extras at all select the other-user mode; if "ProfileId" is absent, strUserId
        // becomes null and onResume skips the fetch.
        if (extras != null) {
            strUserId = extras.getString("ProfileId");
            isanonymous = extras.getString("isanonymous");
            ivEditPic.setVisibility(View.GONE);
            cvStory.setVisibility(View.GONE);
            cvPost.setVisibility(View.GONE);
            FlagLogOut = 1;

        } else {
            strUserId = SharedPrefManager.getInstance(getApplicationContext()).getStringPref("id");
            ivEditPic.setVisibility(View.VISIBLE);
            cvStory.setVisibility(View.VISIBLE);
            cvPost.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility set above, so in own-profile mode it overrides the VISIBLE
        // state of the story and post cards.
        isLoggedIn(FlagLogOut);
    }


    /**
     * Acts only when the flag is not 1. Logged in hides the story and post cards; logged out also
     * hides the edit button, so in own-profile mode the two cards end up hidden either way.
     */
    private void isLoggedIn(int FlagLogOut) {
        if (FlagLogOut != 1) {
            if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
                cvStory.setVisibility(View.GONE);
                cvPost.setVisibility(View.GONE);
            } else {
                cvStory.setVisibility(View.GONE);
                cvPost.setVisibility(View.GONE);
                ivEditPic.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Comes only from Intent extras, so it is null for the user's own profile, which picks the
     * Picasso branch in callProfileApi; "1" shows a generic name and icon.
     */
    String isanonymous;

    private void callProfileApi() {
        // The progress dialog opened here is dismissed on each path below: successful response,
        // unsuccessful response and network failure.
        Utility.showProgress("Please Wait...",ProfileActivity.this);
        ApiClient.Profile(ProfileActivity.this, strUserId, new Callback<ProfileResModel>() {
            @Override
            public void onResponse(Call<ProfileResModel> call, Response<ProfileResModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    // Only status "1" updates the screen; any other status leaves the views as
                    // they were.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        StrId = response.body().getProfileListModel().getId();
                        BaseURl = response.body().getBase_url();
                        firstname = response.body().getProfileListModel().getFirstname();
                        lastname = response.body().getProfileListModel().getLastname();
                        country = response.body().getProfileListModel().getCountry();
                        mobile = response.body().getProfileListModel().getMobile();
                        email = response.body().getProfileListModel().getEmail();
                        password = response.body().getProfileListModel().getPassword();
                        latitude = response.body().getProfileListModel().getLatitude();
                        longitude = response.body().getProfileListModel().getLongitude();
                        is_active = response.body().getProfileListModel().getIs_active();
                        created_at = response.body().getProfileListModel().getCreated_at();
                        updated_at = response.body().getProfileListModel().getUpdated_at();
                        is_deleted = response.body().getProfileListModel().getIs_deleted();
                        strImage = response.body().getProfileListModel().getImage();
                        strAbout = response.body().getProfileListModel().getAbout();

                        // Three display cases: isanonymous "1" gives "Anonymous" with the default
                        // icon, another non-null value gives the real name with Glide, and null
                        // gives the real name with Picasso.
                        if (isanonymous != null) {
                            if (isanonymous.equalsIgnoreCase("1")) {
                                tvName.setText("Anonymous");
                                Glide.with(ProfileActivity.this)
                                        .load(R.mipmap.user3)
                                        .placeholder(R.mipmap.user3)
                                        .into(ivProfilePic);
                            } else {
                                tvName.setText(firstname + " " + lastname);
                                // A null or empty image name falls back to the bundled default
                                // icon without a network load.
                                if (strImage != null && strImage.length() > 0) {
                                    Glide.with(ProfileActivity.this)
                                            .load(BaseURl + strImage)
                                            .placeholder(R.mipmap.user3)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    ivProfilePic.setImageResource(R.mipmap.user3);
                                                    // On a failed download, the default icon is shown
                                                    // tinted with the theme colour; returning false lets
                                                    // Glide continue its normal failure handling.
                                                    ivProfilePic.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    // Returning false lets Glide put the loaded drawable
                                                    // into ivProfilePic itself.
                                                    return false;
                                                }
                                            })
                                            .into(ivProfilePic);
                                } else {
                                    Glide.with(ProfileActivity.this)
                                            .load(R.mipmap.user3)
                                            .placeholder(R.mipmap.user3)
                                            .into(ivProfilePic);
                                }
                            }
                        } else {
                            tvName.setText(firstname + " " + lastname);
                            if (strImage != null && strImage.length() > 0) {
                                // Picasso's error() shows the default icon if the URL cannot be
                                // loaded.
                                Picasso.get().load(BaseURl + strImage)
                                        .placeholder(R.mipmap.user3)
                                        .error(R.mipmap.user3)
                                        .into(ivProfilePic);


                            } else {
                                Picasso.get().load(R.mipmap.user3).into(ivProfilePic);
                            }
                        }
                        tvEmail.setText(email);
                        tvCountry.setText(country);
                        tvPhone.setText(mobile);
                        // The about row is hidden for null or empty text, so no empty heading is
                        // left.
                        if (strAbout != null && strAbout.length() > 0) {
                            idLLAbout.setVisibility(View.VISIBLE);
                            tvabout.setText(strAbout);

                        } else {
                            idLLAbout.setVisibility(View.GONE);
                        }

                    }
                } else {
                    Utility.dismissProgress();
                }

            }

            @Override
            public void onFailure(Call<ProfileResModel> call, Throwable t) {
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();

            }
        });
    }

    private FrameLayout adContainerView;
    private AdView adView;
    private boolean isBannerShow = false;


    /**
     * Loads userImage blurred with radius 10 into ivProfilePic; on success it immediately loads
     * the unblurred BaseURl + strImage over it.
     */
    private void ImageDisplay(String userImage) {
        final Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap blurred = Blur.fastblur(ProfileActivity.this, source, 10);
                // Picasso requires a transformation that returns a new bitmap to recycle the
                // source it was given.
                source.recycle();
                return blurred;
            }

            @Override
            public String key() {
                // Picasso adds this key to its cache key, so blurred and plain loads of the same
                // URL are cached separately.
                return "blur()";
            }
        };

        Picasso.get().load(userImage).transform(transformation).placeholder(R.mipmap.user2)
                .error(R.mipmap.user2)
                .into(ivProfilePic, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Picasso.get().load(BaseURl + strImage)
                                .placeholder(R.mipmap.user2)
                                .error(R.mipmap.user2).into(ivProfilePic);

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }
}
