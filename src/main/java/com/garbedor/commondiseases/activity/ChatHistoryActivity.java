/*
 * Shows the users the logged-in user has chatted with, both as a list and as pin markers on a map,
 * and opens a chat when a marker's info window is tapped. On each resume it asks for location
 * permission through PermissionX. Once every permission is granted, it stores the last known
 * position and fetches the chat users from the server, and that response feeds both
 * LoadingGoogleMap and setViewPostList. Separately, once the map is ready a GoogleApiClient is
 * connected to get a live fix, which places a Current Position pin and centres the camera. The
 * header icons switch between the map and the list, and an optional banner ad follows the activity
 * lifecycle.
 */
package com.garbedor.commondiseases.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.Circleimageview.CircleImageView;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.UserListAdapter;
import com.garbedor.commondiseases.model.ChatuserListModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.ChatUserResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own location listener and GoogleApiClient callback target; the client is built in
 * onMapReady and taken down in onDestroy.
 */
public class ChatHistoryActivity extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    FrameLayout Fmap;
    RelativeLayout flUser;
    ShimmerRecyclerView rvUserList;
    LocationRequest mLocationRequest;
    ArrayList<ChatuserListModel> userListModelArrayList;
    UserListAdapter userListAdapter;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    Marker mCurrLocationMarker;
    FusedLocationProviderClient mFusedLocationClient;
    private String themeColor;
    String strUserId;
    /**
     * Links each user marker added by LoadingGoogleMap to its list entry, so the info window and
     * its click handler can find the user behind a tapped marker.
     */
    HashMap<Marker, ChatuserListModel> hashMapMarker = new HashMap<>();
    private GoogleMap mMap;
    private ArrayList<LatLng> listLatLng;
    private static final String TAG = ChatHistoryActivity.class.getSimpleName();
    /**
     * Last known position stored by getLastLocation; used as the origin for the distance shown in
     * each info window.
     */
    double latLati, latLong;

     /**
      * Image path prefix taken from the chat user response; user image names are appended to it to
      * form full image addresses.
      */
     String baseUrl;
    private InterstitialAd interstitialAd;
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;
    private int interstitialAdsCount = 0;
    private AdView adView;
    /**
     * Read from the banner_screen_ad preference; decides whether a banner is created at all, and
     * adView stays null when it is false.
     */
    private boolean isBannerShow = false;
    private FrameLayout adContainerView;

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        Fmap = findViewById(R.id.Fmap);
        adContainerView = findViewById(R.id.adContainerView);
        isBannerShow = SharedPrefManager.getInstance(this).getBooleanPreference("banner_screen_ad");
        // The ad container is shown only once an ad actually loads, and hidden again on failure,
        // so no empty space is left behind.
        if (isBannerShow) {
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, this);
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
        } else
            adContainerView.setVisibility(View.GONE);
        flUser = findViewById(R.id.flUser);
        rvUserList = findViewById(R.id.rvUserList);
        // Logged-in user id, sent to the chat user API and compared with receiver ids to keep the
        // user's own entry out of the list and the chat launch.
        strUserId = SharedPrefManager.getInstance(this).getStringPref("id");
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        themeColor = Utility.getThemeColor(this);
        setHeader(themeColor);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // buildGoogleApiClient runs only after the map exists, which is what lets
        // onLocationChanged draw on mMap without a null check.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull GoogleMap googleMap) {
                mMap = googleMap;
                Log.e("ChatHistory", " GoogleMapReady : ");
                buildGoogleApiClient();
                // The my-location layer needs fine or coarse permission; with neither granted it
                // is left off here, and the PermissionX request in onResume asks for them.
                if (ActivityCompat.checkSelfPermission(ChatHistoryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ChatHistoryActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mMap.setMyLocationEnabled(true);

            }
        });


    }

    @Override
    public void onPause() {
        // Banner pause and resume mirror the activity lifecycle; adView is null when banners are
        // turned off, hence the checks.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Runs on every resume, so each return to this screen re-checks permissions and, when all
        // are granted, reloads the last location and the chat user list. The reason dialog appears
        // before the system prompt, and permanently denied permissions lead to a dialog pointing
        // to settings.
        PermissionX.init(this).permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).explainReasonBeforeRequest().onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                scope.showRequestReasonDialog(deniedList, getString(R.string.appp_name)+" needs following permissions to continue","Allow");
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, "Please allow following permissions in settings", "Allow");
            }
        })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            getLastLocation();
                            callChatUserApi();
                        } else {
                            Toast.makeText(ChatHistoryActivity.this, "The following permissions are denied：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    @Override
    public void onDestroy() {
        // adView is null when banners are off, and mGoogleApiClient is null when the map never
        // became ready.
        if (adView != null) {
            adView.destroy();
        }
        if (mGoogleApiClient != null) {
            // Updates can only be removed through a connected client; disconnect is called whether
            // or not it is connected.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Asynchronous: latLati and latLong change only when the task completes with a non-null
     * location, and otherwise keep their previous values.
     */
    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        Location location = task.getResult();
                        if (location != null) {
                            Log.e("getLatitude", location.getLatitude() + "");
                            Log.e("getLongitude", location.getLongitude() + "");
                            latLong = location.getLongitude();
                            latLati = location.getLatitude();
                        }
                    }
                });
    }

    private void callChatUserApi() {
        // The progress dialog is dismissed on all three outcomes: a successful response, an HTTP
        // error and a network failure.
        Utility.showProgress("Please Wait...", ChatHistoryActivity.this);
        ApiClient.Chatuser(ChatHistoryActivity.this, strUserId, new Callback<ChatUserResModel>() {
            @Override
            public void onResponse(Call<ChatUserResModel> call, Response<ChatUserResModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    ChatUserResModel chatUserResModel = response.body();
                    // A status other than "1" counts as no chat history: the list and its frame
                    // are hidden and the map is left untouched.
                    if (chatUserResModel.getStatus().equalsIgnoreCase("1")) {
                        userListModelArrayList = chatUserResModel.getChatuserListModelArrayList();
                        // Leave out entries that point back to the logged-in user
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Below Android N this filter is skipped, so such entries stay in the
                            // list; the info window click handler still only logs a tap on the
                            // user's own id.
                            userListModelArrayList.removeIf(ulm -> ulm.getReceiver_id().equals(strUserId));
                        }
                        // The map is drawn before baseUrl is assigned; this works because the info
                        // window and its click handler read baseUrl only later, when a marker is
                        // tapped.
                        LoadingGoogleMap(userListModelArrayList);
                        baseUrl = response.body().getBase_url();
                        setViewPostList(userListModelArrayList,baseUrl);
                        Log.e("getMessage--", "" + new Gson().toJson(response.body()));
                        Log.e("getStatus--", "" + response.body().getStatus());
                    } else {
                        rvUserList.hideShimmerAdapter();
                        rvUserList.setVisibility(View.GONE);
                        flUser.setVisibility(View.GONE);
                    }
                } else {
                    Utility.dismissProgress();
                    // Retrofit leaves the body null for unsuccessful responses, so in practice the
                    // HTTP status message is the one shown.
                    String message = response.body() != null ? response.body().getMessage() : response.message();
                    Toast.makeText(ChatHistoryActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ChatUserResModel> call, Throwable t) {
                // A network failure only logs and dismisses the progress; the shimmer, list and
                // map stay as they were.
                Log.e("error", String.valueOf(t.getMessage()));
                Utility.dismissProgress();
            }
        });
    }

    private void setViewPostList(ArrayList<ChatuserListModel> userListModels, String baseUrl) {
        // A null or empty list hides the list and its frame; otherwise a new adapter is attached
        // on each call, replacing any earlier one.
        if (userListModels == null ||userListModels.size() == 0) {
            rvUserList.hideShimmerAdapter();
            rvUserList.setVisibility(View.GONE);
            flUser.setVisibility(View.GONE);
        } else {
            userListAdapter = new UserListAdapter(this, userListModels, baseUrl, this);
            rvUserList.setHasFixedSize(true);
            rvUserList.setLayoutManager(new LinearLayoutManager(this));
            rvUserList.setAdapter(userListAdapter);
        }


    }

    /**
     * Called from onMapReady; connection results arrive in this activity's onConnected,
     * onConnectionSuspended and onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = new LocationRequest();
        // Asks for a fix every second at balanced accuracy, but onLocationChanged removes the
        // request after its first fix.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Unlike onMapReady, this checks fine location only; with only coarse permission granted,
        // no updates are requested and no Current Position pin appears.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        mLastLocation = location;
        // Removes the previous Current Position marker so that only one is ever on the map.
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_location_pin);
        BitmapDescriptor markerIcon = Utility.getMarkerIconFromDrawable(drawable);

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        markerOptions.icon(markerIcon);
        mCurrLocationMarker = mMap.addMarker(markerOptions);


        // Centres on the fix first, then animates the zoom to level 11.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(11));


        // A single fix is enough; stop further updates
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @SuppressLint("MissingPermission")
    void LoadingGoogleMap(ArrayList<ChatuserListModel> list_data) {
        // mMap is set in onMapReady; if the chat user response arrives before the map is ready, a
        // toast is shown and no markers are drawn.
        if (mMap != null) {
            // Clearing removes every marker, including the Current Position pin.
            mMap.clear();
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setZoomControlsEnabled(true);

            // An empty list adds no markers and installs neither the info window adapter nor the
            // click listener.
            if (list_data.size() > 0) {

                try {
                    listLatLng = new ArrayList<>();
                    for (int l = 0; l < list_data.size(); l++) {
                        ChatuserListModel chatuserModel = list_data.get(l);
                        // Entries with an empty latitude or longitude get no marker. A value that
                        // fails to parse throws NumberFormatException, which ends the whole loop;
                        // markers added before it stay on the map.
                        if (chatuserModel.getLatitude().length() > 0 && chatuserModel.getLongitude().length() > 0) {
                            double latitudes = Double.parseDouble(chatuserModel.getLatitude());
                            double longitudes = Double.parseDouble(chatuserModel.getLongitude());
                            BitmapDescriptor markerIcon = Utility.getMarkerIconFromDrawable(getResources().getDrawable(R.drawable.ic_location_pin));
                            Marker marker = mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(latitudes, longitudes))
                                    .title(chatuserModel.getFirstname() + " " + chatuserModel.getLastname())
                                    .icon(markerIcon)
                            );
                            hashMapMarker.put(marker, chatuserModel);
                            LatLng latlong = new LatLng(latitudes, longitudes);
                            listLatLng.add(latlong);
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                    @Override
                    public View getInfoWindow(Marker marker) {
                        return null;
                    }

                    @Override
                    public View getInfoContents(final Marker marker) {
                        // Markers not in hashMapMarker, such as Current Position, get the inflated
                        // layout with none of its fields set.
                        ChatuserListModel chatuserModel = hashMapMarker.get(marker);
                        View v = getLayoutInflater().inflate(R.layout.layout_inflate_parking_info_window, null);
                        if (chatuserModel != null) {
                            TextView title = v.findViewById(R.id.title);
                            TextView dic = v.findViewById(R.id.dic);
                            CircleImageView imageUser = v.findViewById(R.id.imageUser);
                            title.setText(marker.getTitle());
                            // With an image name, Glide loads baseUrl plus that name and falls
                            // back to the user2 icon; without one, Picasso shows the user2 icon
                            // directly.
                            if (chatuserModel.getImage() != null && chatuserModel.getImage().length() > 0) {
                                String strImage=baseUrl+chatuserModel.getImage();
                                Log.e(TAG,"strImage : "+strImage);
                                if (strImage != null && strImage.length() > 0) {
                                    imageUser.setVisibility(View.VISIBLE);
                                    Glide.with(ChatHistoryActivity.this)
                                            .load(strImage)
                                            .placeholder(R.mipmap.user2)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    imageUser.setImageResource(R.mipmap.user2);
                                                    // Returning false leaves Glide's own failure
                                                    // handling in place after the fallback icon is set.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    return false;
                                                }
                                            })
                                            .into(imageUser);
                                }
                            } else {
                                Picasso.get().load(R.mipmap.user2)
                                        .error(R.mipmap.user2)
                                        .placeholder(R.mipmap.user2)
                                        .into(imageUser);
                            }
                            // Parsing again cannot fail here, because only markers whose
                            // coordinates parsed in LoadingGoogleMap were put into hashMapMarker.
                            double longitudes = Double.parseDouble(chatuserModel.getLongitude());
                            double latitudes = Double.parseDouble(chatuserModel.getLatitude());


                            LatLng originLatLng = new LatLng(latLati, latLong);
                            Log.e(TAG, "Current LatLng :: " + originLatLng);
                            LatLng destinationLatLng = new LatLng(latitudes, longitudes);
                            Log.e(TAG, "User LatLng :: " + destinationLatLng);
                            // Distance in meters, shown in km beyond 1000 m
                            double distance1 = SphericalUtil.computeDistanceBetween(originLatLng, destinationLatLng);
                            // Example: 2500 m becomes 2.5 and is shown as "2.50 Km away", while
                            // 850 m stays as it is and is shown as "850.00 Meters away".
                            if (distance1 > 1000){
                                distance1=distance1/1000;
                            }
                            DecimalFormat twoDForm = new DecimalFormat("0.00");
                            String strDistance = twoDForm.format(distance1);
                            // The unit is chosen from a fresh distance, because distance1 may
                            // already hold kilometres at this point.
                            if (SphericalUtil.computeDistanceBetween(originLatLng, destinationLatLng) < 1000) {
                                dic.setText(strDistance + " Meters away");
                                Log.e(TAG, "meters away---" + strDistance);
                            } else {
                                dic.setText(strDistance + " Km away");
                                Log.e(TAG, "distance---" + strDistance);
                            }
                        }
                        return v;
                    }
                });
                // Acts only when the app has chat support. A null user id sends the user to login
                // with back set to 1. Another user's marker opens ChatActivity, but only if
                // mobile, first name and last name are present. Any other case, including the
                // user's own id, is only logged.
                mMap.setOnInfoWindowClickListener(marker -> {
                    if (CommonDisease.getInstance().hasChatSupport()) {
                        ChatuserListModel model = hashMapMarker.get(marker);
                        if (strUserId == null) {
                            Toast.makeText(ChatHistoryActivity.this, "Please Login ", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ChatHistoryActivity.this, LoginActivity.class);
                            intent.putExtra("back", "1");
                            startActivity(intent);
                        } else if (model != null && !strUserId.equals(model.getReceiver_id())) {
                            if (model.getMobile() == null || model.getFirstname() == null || model.getLastname() == null || model.getMobile().length() == 0) {
                                return;
                            }
                            Intent intent = new Intent(ChatHistoryActivity.this, ChatActivity.class);
                            intent.putExtra("chatWith", model.getMobile());
                            intent.putExtra("Name", model.getFirstname() + " " + model.getLastname());
                            intent.putExtra("Id", model.getReceiver_id());
                            // The image extra is the full image address, or null when the user has
                            // no image.
                            intent.putExtra("image", model.getImage() != null && model.getImage().length() > 0 ? baseUrl + model.getImage() : null);
                            startActivity(intent);
                        } else {
                            Log.e(TAG, "Same User : " + strUserId + " receiver Id: " + (model != null ? model.getReceiver_id() : null));
                        }
                    }
                });
            }
        } else {
            Toast.makeText(this, "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Colours the header, sets the title and makes the back arrow finish the activity. The map and
     * menu icons toggle each other: the map icon shows the map and hides the list, the menu icon
     * does the reverse, and only the icon for the hidden view stays visible.
     */
    private void setHeader(String strColor) {
        RelativeLayout rlHeader = findViewById(R.id.rlHeader);
        // The theme colour must be a string Color.parseColor accepts, otherwise this throws
        // IllegalArgumentException.
        rlHeader.setBackgroundColor(Color.parseColor(strColor));

        ImageView ivBack, ivMap, ivMenu;
        ivBack = findViewById(R.id.ivBack);
        ivMap = findViewById(R.id.ivMap);
        ivMenu = findViewById(R.id.ivMenu);
        TextView tvPage = findViewById(R.id.tvPage);

        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(getString(R.string.chat_history));

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        ivMap.setOnClickListener(v -> {
            Fmap.setVisibility(View.VISIBLE);
            rvUserList.setVisibility(View.GONE);
            ivMap.setVisibility(View.GONE);
            ivMenu.setVisibility(View.VISIBLE);
            flUser.setVisibility(View.GONE);

        });
        ivMenu.setOnClickListener(v -> {
            Fmap.setVisibility(View.GONE);
            rvUserList.setVisibility(View.VISIBLE);
            flUser.setVisibility(View.VISIBLE);
            ivMap.setVisibility(View.VISIBLE);
            ivMenu.setVisibility(View.GONE);
        });
    }
}
