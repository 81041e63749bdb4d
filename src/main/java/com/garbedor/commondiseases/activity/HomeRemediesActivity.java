/*
 * Shows the home remedies screen: onCreate loads the layout, reads the theme colour, paints and
 * configures the shared header, then binds the shimmer recycler view, while the remedies list
 * field starts out empty.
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

public class HomeRemediesActivity extends AppCompatActivity {

    private String themeColor;

    ShimmerRecyclerView rvremedies;

    List<HomeRemediesModel> homeRemediesModels=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_remedies);

        // Read before setHeader so the header can use it; Color.parseColor there throws
        // IllegalArgumentException for a string it cannot parse as a colour.
        themeColor = Utility.getThemeColor(this);

        setHeader(themeColor);

        declarations();
    }

    private void setHomeRemediesData(List<HomeRemediesModel> homeRemediesModels) {
    }

    private void declarations() {

        rvremedies = findViewById(R.id.rvremedies);
    }

    /**
     * Configures the included header: hides the add icon, shows a fixed title, and makes the back
     * arrow call onBackPressed so it behaves like the system back key.
     */
    private void setHeader(String strThemeColor) {
        View view = findViewById(R.id.header);
        RelativeLayout rlHeader = view.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(strThemeColor));
        ImageView ivBack = view.findViewById(R.id.ivBack);
        ImageView ivAddPost = view.findViewById(R.id.ivAddPost);
        TextView tvPage = view.findViewById(R.id.tvPage);
        ivAddPost.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText("Home Remedies");

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
