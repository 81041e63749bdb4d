/*
 * Shows the disclaimer layout under a header tinted with the stored theme color and titled
 * "Disclaimer", with a back icon that closes the activity.
 */
package com.garbedor.commondiseases.MoreActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.utils.Utility;

public class DisclaimerActivity extends AppCompatActivity {

    String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        themeColor = Utility.getThemeColor(this);
        setHeader(themeColor);
    }

    /**
     * Color.parseColor throws IllegalArgumentException unless themeColor is a color string it
     * accepts, such as "#RRGGBB". The included header must provide rlHeader, ivBack, ivAddPost and
     * tvPage.
     */
    private void setHeader(String themeColor) {

        View header = findViewById(R.id.header);
        RelativeLayout rlHeader = header.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));

        ImageView ivBack, ivAddPost;
        TextView tvPage;

        ivBack = (ImageView) header.findViewById(R.id.ivBack);
        ivAddPost = (ImageView) header.findViewById(R.id.ivAddPost);
        tvPage = (TextView) header.findViewById(R.id.tvPage);

        // The add-post icon from the shared header is hidden here, and only the title and back
        // icon are shown.
        ivAddPost.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText("Disclaimer");
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
