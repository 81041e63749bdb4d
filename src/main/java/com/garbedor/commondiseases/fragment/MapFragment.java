/*
 * Shows other users of the app as markers on a Google map around the device's last known position.
 * onCreateView waits for the map. When the map is ready it starts two independent async calls,
 * which can finish in either order. The location call places the current-position marker and
 * stores the origin for distances. The user call stores baseUrl and builds the user markers,
 * remembering each one's user in hashMapMarker. The info window adapter and the click listener
 * then look up a tapped marker in that map to show the user's picture and distance or to open the
 * chat.
 */
package com.garbedor.commondiseases.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.Circleimageview.CircleImageView;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.ChatActivity;
import com.garbedor.commondiseases.activity.LoginActivity;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.ProfileListModel;
import com.garbedor.commondiseases.retrofitResModel.UserResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Nearby users: the app's users with a location as markers around the device's position. A
 * marker's info window shows the distance, and tapping it opens the chat with that user.
 * MainActivity opens this tab (tag "map_fragment") only once location permission is held.
 */
public class MapFragment extends Fragment {
    /**
     * Log tag for the user-request failure.
     */
    private static final String TAG = MapFragment.class.getSimpleName();
    View mainView;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Signed-in user id from the "id" preference; null means nobody is signed in. It excludes the
     * user's own marker and sends a guest to log in.
     */
    String strUserId;
    /**
     * Image path prefix from the user reply. imageUrl prepends it to each user's image name.
     */
    String baseUrl;
    /**
     * Links each user marker to its entry; the current-position marker has none.
     */
    HashMap<Marker, ProfileListModel> hashMapMarker = new HashMap<>();
    /**
     * Null until the getMapAsync callback; everything that touches it runs from that callback or
     * later.
     */
    private GoogleMap mMap;
    /**
     * Origin for the distance shown in info windows: the last known location.
     */
    double latLati, latLong;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_map, container, false);
        strUserId = SharedPrefManager.getInstance(requireActivity()).getStringPref("id");
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        // The map is a child fragment declared in the fragment_map layout, so the child
        // FragmentManager finds it by id.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The users are asked for once the map is ready, so their markers always have a map.
        mapFragment.getMapAsync(googleMap -> {
            mMap = googleMap;
            getLastLocation();
            callUserApi();
        });
        return mainView;
    }

    /**
     * Marks the current position and centres the map on it.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(task -> {
                    // The result can be null when the device has no cached fix. Then no marker is
                    // added and latLati and latLong stay 0.0.
                    Location location = task.getResult();
                    // The callback can arrive after the fragment is detached, and requireActivity
                    // would then throw.
                    if (location != null && isAdded()) {
                        latLong = location.getLongitude();
                        latLati = location.getLatitude();
                        LatLng latLng = new LatLng(latLati, latLong);
                        mMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title("Current Position")
                                .icon(Utility.getMarkerIconFromDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_location_pin))));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        // The camera is centred first and then zoomed to level 11.
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(11));
                    }
                });
    }

    private void callUserApi() {
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        Utility.showProgress("Please Wait...", requireActivity());
        ApiClient.user(requireActivity(), BuildConfig.DISEASESID, new Callback<UserResModel>() {
            @Override
            public void onResponse(Call<UserResModel> call, Response<UserResModel> response) {
                // Dismissed before the isAdded check, so the progress dialog does not stay open
                // when the fragment is already gone.
                Utility.dismissProgress();
                if (!isAdded()) {
                    return;
                }
                // Markers need both a 2xx reply and status "1". A 2xx reply with any other status
                // does nothing, and only an HTTP error shows a toast.
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("1")) {
                    baseUrl = response.body().getBase_url();
                    // baseUrl is set before the markers exist, so imageUrl has it whenever a
                    // marker is tapped.
                    LoadingGoogleMap(response.body().getUserListModelArrayList());
                } else if (!response.isSuccessful()) {
                    Toast.makeText(requireActivity(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserResModel> call, Throwable t) {
                // A network failure is only logged, and the map keeps just the current-position
                // marker.
                Log.e(TAG, "user error " + t.getMessage());
                Utility.dismissProgress();
            }
        });
    }

    @SuppressLint("MissingPermission")
    void LoadingGoogleMap(ArrayList<ProfileListModel> list_data) {
        // SuppressLint covers this call, which needs the location permission at run time.
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        for (ProfileListModel userModel : list_data) {
            // The signed-in user, and users without a location (or with one that does not parse),
            // get no marker.
            try {
                // Empty or null coordinates skip a user. Coordinates that fail to parse throw
                // NumberFormatException, which the catch below turns into skipping only that user.
                if (!userModel.getId().equals(strUserId)
                        && userModel.getLatitude() != null && userModel.getLatitude().length() > 0
                        && userModel.getLongitude() != null && userModel.getLongitude().length() > 0) {
                    BitmapDescriptor markerIcon = Utility.getMarkerIconFromDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_location_pin));
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(userModel.getLatitude()), Double.parseDouble(userModel.getLongitude())))
                            .title(userModel.getFirstname() + " " + userModel.getLastname())
                            .icon(markerIcon));
                    // Keyed by the Marker that addMarker returns. The adapter and the click
                    // listener look up the marker the map hands them.
                    hashMapMarker.put(marker, userModel);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here makes the map draw its default window frame around the view
                // from getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The current-position marker has no entry, so its window is the empty inflated
                // layout. The distance is measured from latLati and latLong, which are 0.0 if no
                // location has arrived yet.
                ProfileListModel userModel = hashMapMarker.get(marker);
                View v = getLayoutInflater().inflate(R.layout.layout_inflate_parking_info_window, null);
                if (userModel != null) {
                    TextView title = v.findViewById(R.id.title);
                    TextView dic = v.findViewById(R.id.dic);
                    CircleImageView imageUser = v.findViewById(R.id.imageUser);
                    title.setText(marker.getTitle());
                    // imageUrl returns null when the user has no image, and Glide then shows
                    // user2, which is set as both placeholder and error.
                    Glide.with(MapFragment.this)
                            .load(imageUrl(userModel))
                            .placeholder(R.mipmap.user2)
                            .error(R.mipmap.user2)
                            .into(imageUser);
                    // Distance in meters, shown in km from 1000 m
                    double distance = SphericalUtil.computeDistanceBetween(new LatLng(latLati, latLong), marker.getPosition());
                    DecimalFormat twoDForm = new DecimalFormat("0.00");
                    // Example: 850.5 m shows "850.50 Meters away", and 2340 m shows "2.34 Km
                    // away". Exactly 1000 m falls into the km branch as "1.00 Km away".
                    if (distance < 1000) {
                        dic.setText(twoDForm.format(distance) + " Meters away");
                    } else {
                        dic.setText(twoDForm.format(distance / 1000) + " Km away");
                    }
                }
                return v;
            }
        });
        // As in chat history: a guest is sent to log in, and a user without a mobile can't be
        // chatted with.
        mMap.setOnInfoWindowClickListener(marker -> {
            // Without chat support, tapping an info window does nothing.
            if (CommonDisease.getInstance().hasChatSupport()) {
                ProfileListModel userModel = hashMapMarker.get(marker);
                // The "back" extra is set to "1" for LoginActivity.
                if (strUserId == null) {
                    Toast.makeText(requireActivity(), "Please Login ", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(requireActivity(), LoginActivity.class);
                    intent.putExtra("back", "1");
                    startActivity(intent);
                } else if (userModel != null && userModel.getMobile() != null && userModel.getMobile().length() > 0) {
                    Intent intent = new Intent(requireActivity(), ChatActivity.class);
                    // The chat is addressed by the other user's mobile number; the name, id and
                    // image are passed for display.
                    intent.putExtra("chatWith", userModel.getMobile());
                    intent.putExtra("Name", userModel.getFirstname() + " " + userModel.getLastname());
                    intent.putExtra("Id", userModel.getId());
                    intent.putExtra("image", imageUrl(userModel));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The full URL of the user's image, or null when the user has none.
     */
    private String imageUrl(ProfileListModel userModel) {
        // A null or empty image name gives null, so callers get no URL built from a bare base.
        if (userModel.getImage() == null || userModel.getImage().length() == 0) {
            return null;
        }
        // Plain concatenation: a baseUrl of "uploads/" and an image of "a.jpg" give
        // "uploads/a.jpg". It is called only for marker users, who exist only after a reply that
        // set baseUrl.
        return baseUrl + userModel.getImage();
    }
}
