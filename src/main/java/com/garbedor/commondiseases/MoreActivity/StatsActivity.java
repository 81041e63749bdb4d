/*
 * Fetches counts of users, doctors, posts and stories from the server once in onCreate and writes
 * them into four text views under a themed header. GetData returns silently when there is no
 * connection, leaving the views as the layout defines them. A status other than "1" or an HTTP
 * error is shown as a toast, while a network failure is only logged.
 */
package com.garbedor.commondiseases.MoreActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.StatusListModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.StatusResModel;
import com.garbedor.commondiseases.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsActivity extends AppCompatActivity {
    TextView tvTotalUser, tvTotalDoctors, tvTotalPosts, tvTotalStories;

    /**
     * Holds the counts from the last response with status "1". It stays null until such a response
     * arrives.
     */
    StatusListModel statusListModel;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        themeColor = Utility.getThemeColor(this);
        setHeader(themeColor);
        tvTotalUser = findViewById(R.id.tvTotalUser);
        tvTotalDoctors = findViewById(R.id.tvTotalDoctors);
        tvTotalPosts = findViewById(R.id.tvTotalPosts);
        tvTotalStories = findViewById(R.id.tvTotalStories);
        // The four text views are bound before GetData, because its callback writes to them.
        GetData();
    }

    private void GetData(){
        // With no connection nothing is requested, and the user sees no message or retry.
        if (!ConnectionManager.checkInternetConnection(this)) {
            return;
        }

        ApiClient.GetStatus(new Callback<StatusResModel>() {
            @Override
            public void onResponse(Call<StatusResModel> call, Response<StatusResModel> response) {
                if (response.isSuccessful()) {
                    // Status "1" means the body carries the counts model. Its four values replace
                    // the text of the views bound in onCreate.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {

                        statusListModel = response.body().getStatusListModel();
                        tvTotalUser.setText(statusListModel.getUsers());
                        tvTotalDoctors.setText(statusListModel.getDoctors());
                        tvTotalPosts.setText(statusListModel.getPosts());
                        tvTotalStories.setText(statusListModel.getStories());
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An unsuccessful response carries no parsed body
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<StatusResModel> call, Throwable t) {
                // Failures are only logged under the tag "error". String.valueOf turns a null
                // message into the text "null".
                Log.e("error",String.valueOf(t.getMessage()));
            }
        });
    }



    /**
     * Same header setup as the news screen but with a fixed "Stats" title. The back arrow calls
     * finish() instead of onBackPressed.
     */
    private void setHeader(String themeColor) {
        View view = findViewById(R.id.header);
        RelativeLayout rlHeader = view.findViewById(R.id.rlHeader);
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));

        ImageView ivBack = view.findViewById(R.id.ivBack);
        ImageView ivAddPost = view.findViewById(R.id.ivAddPost);
        TextView tvPage = view.findViewById(R.id.tvPage);

        ivAddPost.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText("Stats");
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
