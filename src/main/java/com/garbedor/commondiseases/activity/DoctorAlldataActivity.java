/*
 * Shows a list of doctors fetched from the server and opens a profile screen for one of them.
 * onCreate paints the header in the stored theme colour, binds the RecyclerView and starts the
 * request. On a status "1" reply it stores the list and base_url and builds a DoctorAdapter. The
 * adapter calls back into onUpdateClick with the chosen DoctorListModel, which is then copied
 * field by field into Intent extras for DoctorProfileActivity.
 */
package com.garbedor.commondiseases.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.DoctorAdapter;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.DoctorListModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.DoctorResModel;
import com.garbedor.commondiseases.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with DoctorAdapter as the OnUpdateListener, so the adapter's clicks come back
 * to onUpdateClick.
 */
public class DoctorAlldataActivity extends AppCompatActivity implements DoctorAdapter.OnUpdateListener {

    ShimmerRecyclerView rvDoctor;
    /**
     * Holds the list from the last status "1" response and stays null until one arrives.
     */
    ArrayList<DoctorListModel> doctorResModelArrayList;
    List<DoctorListModel> doctorModels = new ArrayList<DoctorListModel>();
    /**
     * Prefix for doctor image paths, taken from the last status "1" response and read later in
     * onUpdateClick.
     */
    String base_url;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_alldata);

        themeColor = Utility.getThemeColor(this);

        // The theme colour must be a string that Color.parseColor accepts, or parseColor throws
        // IllegalArgumentException here.
        setHeader(themeColor);

        // Must run before setDoctorData, because setDoctorList uses rvDoctor when the response
        // arrives.
        declarations();

        setDoctorData();
    }

    private void setDoctorData() {
        // With no connection the method returns without a request, so no adapter is set and the
        // list view stays in its shimmer state.
        final boolean netConnected = ConnectionManager.checkInternetConnection(this);
        if (!netConnected) {
            return;
        }
        ApiClient.Doctor("1", BuildConfig.DISEASESID,
                new Callback<DoctorResModel>() {
                    @Override
                    public void onResponse(Call<DoctorResModel> call, Response<DoctorResModel> response) {
                        if (response.isSuccessful()) {
                            Utility.dismissProgress();
                            // Only status "1" replaces the stored list and base_url; any other
                            // status leaves them as they were.
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                doctorResModelArrayList = response.body().getDoctorListModelArrayList();
                                base_url = response.body().getBase_url();
                                setDoctorList(doctorResModelArrayList, base_url);
                            } else {
                                    // Re-applies the previously stored list, if any, with a null
                                    // base URL; when no list was ever stored, setDoctorList does
                                    // nothing and only the server message is shown.
                                    setDoctorList(doctorResModelArrayList, null);
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Utility.dismissProgress();
                            // an unsuccessful response has no body
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DoctorResModel> call, Throwable t) {
                        // A failed call only logs and dismisses progress; the list and base_url
                        // keep their earlier values.
                        Log.e("error", String.valueOf(t.getMessage()));
                        Utility.dismissProgress();
                    }
                });

    }

    private void setDoctorList(List<DoctorListModel> doctorModels, String baseUrl) {
        // A null list is skipped, so the shimmer stays visible; each non-null list builds a fresh
        // adapter and stops the shimmer.
        if (doctorModels != null) {
            DoctorAdapter doctorAdapter = new DoctorAdapter(getApplicationContext(), doctorModels, DoctorAlldataActivity.this,1,baseUrl);
            rvDoctor.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            rvDoctor.setAdapter(doctorAdapter);
            rvDoctor.hideShimmerAdapter();
        }
    }

    private void declarations() {
        rvDoctor = findViewById(R.id.rvDoctor);


    }

    private void setHeader(String themecolor) {
        View headerView = findViewById(R.id.header);
        RelativeLayout rlHeader = (RelativeLayout) headerView.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themecolor));
        ImageView ivBack = (ImageView) headerView.findViewById(R.id.ivBack);
        ImageView ivAddPost = (ImageView) headerView.findViewById(R.id.ivAddPost);
        TextView tvPageName = (TextView) headerView.findViewById(R.id.tvPage);

        // The add-post icon is hidden and the page title and back arrow are shown, so this header
        // only offers navigation back.
        ivAddPost.setVisibility(View.GONE);
        tvPageName.setVisibility(View.VISIBLE);

        tvPageName.setText("Doctors");
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onUpdateClick(int position, DoctorListModel dModel) {
        // Every field of the chosen doctor is read here and passed as a String extra, so the
        // profile screen needs no further request.
        String name = dModel.getName();
        String degree = dModel.getDegree();
        String about = dModel.getAbout();
        String image = dModel.getImage();
        String mobile = dModel.getMobile();
        String address = dModel.getHospital_address();
        String country = dModel.getCountry();
        String experience = dModel.getExperience();
        String department = dModel.getDepartment();
        String award = dModel.getAward();
        String membership = dModel.getMembership();

        Intent intent = new Intent(getApplicationContext(), DoctorProfileActivity.class);
        intent.putExtra("DoctorName", name);
        intent.putExtra("DoctorDegree", degree);
        intent.putExtra("DoctorDesc", about);
        // The stored path is joined to base_url from the last successful response, so the profile
        // screen receives a full image address.
        intent.putExtra("DoctorImage", base_url + image);
        intent.putExtra("DoctorMobile", mobile);
        // Address and country are joined with one space, e.g. "A" and "B" give "A B".
        intent.putExtra("hospital_address", address + " " + country);
        // These four keys end in a space, and DoctorProfileActivity reads them with that same
        // spelling; changing either side alone makes the extra read back as null.
        intent.putExtra("experience ", experience);
        intent.putExtra("Department ", department);
        intent.putExtra("Award ", award);
        intent.putExtra("Membership ", membership);
        startActivity(intent);

    }
}
