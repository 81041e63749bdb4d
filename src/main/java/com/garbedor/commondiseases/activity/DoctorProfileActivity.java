/*
 * Displays one doctor's details that arrive as Intent String extras from the doctor list screen.
 * onCreate paints the header in the theme colour, then declaration binds the views, copies each
 * extra into a TextView and loads the photo with Glide. If the photo fails to load, a default
 * image tinted with the theme colour is shown instead. Tapping the photo opens a dialog that loads
 * the same address into a zoomable PhotoView with Picasso.
 */
package com.garbedor.commondiseases.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.utils.Utility;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;

public class DoctorProfileActivity extends AppCompatActivity {

    private String themeColor;
    /**
     * Filled once from the Intent in declaration; strImage is also read later by the photo click
     * handler.
     */
    String strName, strDegree, strdesc, strImage, strMobile, hospital_address, experience, Department, Award, Membership;
    TextView tvName, tvDegree, tvDesc, tvMobile, tvLocation, tvexperience, tvdepartment, tvAward, tvMembership;
    ShapeableImageView civ_doctor;

    ImageView ivLogo;
    View headerView;
    TextView tvPageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);

        themeColor = Utility.getThemeColor(this);

        setHeader(themeColor);

        // Runs after setContentView and setHeader, so every findViewById here finds views in the
        // inflated layout and themeColor is already set for the Glide failure tint.
        declaration();


    }

    private void declaration() {
        civ_doctor = findViewById(R.id.civDoctor);
        tvName = findViewById(R.id.tvName);
        tvDegree = findViewById(R.id.tvDegree);
        tvMobile = findViewById(R.id.tvMobile);
        tvDesc = findViewById(R.id.tvDesc);
        tvLocation = findViewById(R.id.tvLocation);
        tvexperience = findViewById(R.id.tvexperience);
        tvdepartment = findViewById(R.id.tvdepartment);
        tvAward = findViewById(R.id.tvAward);
        tvMembership = findViewById(R.id.tvMembership);

        Intent intent = getIntent();
        if (intent != null) {
            strName = intent.getStringExtra("DoctorName");
            strDegree = intent.getStringExtra("DoctorDegree");
            strdesc = intent.getStringExtra("DoctorDesc");
            strImage = intent.getStringExtra("DoctorImage");
            strMobile = intent.getStringExtra("DoctorMobile");
            hospital_address = intent.getStringExtra("hospital_address");
            // The trailing space in these keys matches the sender's keys exactly; without it the
            // values come back null.
            experience = intent.getStringExtra("experience ");
            Department = intent.getStringExtra("Department ");
            Award = intent.getStringExtra("Award ");
            Membership = intent.getStringExtra("Membership ");


            tvName.setText(strName);
            tvDegree.setText(strDegree);
            tvDesc.setText(strdesc);
            tvMobile.setText(strMobile);
            tvLocation.setText(hospital_address);
            // The value gets a fixed suffix, e.g. "5" is shown as "5 Years Experience ".
            tvexperience.setText(experience+" Years Experience ");
            tvdepartment.setText(Department);
            tvAward.setText(Award);
            tvMembership.setText(Membership);

           // The placeholder is shown while loading; the listener only adds handling on top of
           // Glide's own.
           Glide.with(this)
                    .load(strImage)
                    .placeholder(R.mipmap.user2)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On a failed load the default image is set and tinted with the theme
                            // colour; returning false still lets Glide update the view itself.
                            civ_doctor.setImageResource(R.mipmap.user2);
                            civ_doctor.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into civ_doctor
                            // as usual.
                            return false;
                        }
                    }).into(civ_doctor);
        }
        // The click handler is attached whether or not the Intent was present, and it reads
        // strImage at the time of the tap.
        civ_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Dialog dialog = new Dialog(DoctorProfileActivity.this);
                dialog.setContentView(R.layout.dialogphotoview);

                // Touching outside the dialog closes it; no other close control is set up here.
                dialog.setCanceledOnTouchOutside(true);

                PhotoView imageDialog = (PhotoView) dialog.findViewById(R.id.imageView);


                // A null or empty address skips the Picasso load, so the dialog opens without an
                // image.
                if (strImage != null && strImage.length() != 0) {
                    Log.e("urlImage", "" + strImage);
                    Picasso.get().load(strImage).into(imageDialog);
                }

                // A transparent window background leaves only the photo visible over the screen.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });


    }


    /**
     * Colours the header and sets the back icon and title; as in the list screen, themeColor must
     * be parseable by Color.parseColor.
     */
    private void setHeader(String themeColor) {
        headerView = findViewById(R.id.header);
        RelativeLayout relativeLayout = headerView.findViewById(R.id.rlHeader);
        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));
        ivLogo = headerView.findViewById(R.id.ivBack);
        ivLogo.setImageResource(R.mipmap.back);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvPageName = headerView.findViewById(R.id.tvPage);
        tvPageName.setText("Doctor Profile");
    }


}
