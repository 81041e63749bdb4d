/*
 * Sets up a diet plan screen: colours its header with the app theme colour, gives it a title and
 * back arrow, and looks up the shimmer list view.
 */
package com.garbedor.commondiseases.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.HomeRemediesModel;
import com.garbedor.commondiseases.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class DietplanAllDataActivity extends AppCompatActivity {
    ShimmerRecyclerView rvdieplan;
    private String themeColor;
    List<HomeRemediesModel> DietplanModels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietplan_all_data);
        themeColor = Utility.getThemeColor(this);
        setHeader(themeColor);
        // setHeader runs before declarations and does not depend on rvdieplan.
        declarations();



    }
 private void declarations() {
    rvdieplan = findViewById(R.id.rvdieplan);
 }



    /**
     * The header is an included layout, so its views are looked up inside it; the add-post icon is
     * hidden, and the back arrow goes through onBackPressed.
     */
    private void setHeader(String strColor) {
        View view = findViewById(R.id.header);
        RelativeLayout headers = view.findViewById(R.id.rlHeader);
        headers.setBackgroundColor(Color.parseColor(strColor));
        ImageView ivBack = view.findViewById(R.id.ivBack);
        ImageView ivAddPost = view.findViewById(R.id.ivAddPost);
        TextView tvPage = view.findViewById(R.id.tvPage);
        ivAddPost.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText("Diet plan");
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }
}
