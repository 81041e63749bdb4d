/*
 * Shows app entries with a title, a description and an icon loaded from a base URL, and hands taps
 * back to the caller through AppClickListener. A row whose app id equals "-100" shows the view-all
 * block in place of the app block. Both blocks report the same list and position to the listener,
 * so the caller tells them apart from the list entry itself. Title and description are parsed as
 * HTML on Android N and later and shown as plain strings below that.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.retrofitResModel.MoreAppsModel;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String baseURL;
    private ArrayList<MoreAppsModel.MoreAppsDetailsModel> moreAppsList = new ArrayList<>();
    /**
     * Called for taps on both the app block and the view-all block of any row.
     */
    AppClickListener appClickListener;

    public interface AppClickListener {
        /**
         * Receives the whole list and the tapped position rather than the single item.
         */
        public void onAppOption(ArrayList<MoreAppsModel.MoreAppsDetailsModel> moreAppsList, int position);
    }

    public MoreAppsAdapter(
            Context context,
            String URL,
            ArrayList<MoreAppsModel.MoreAppsDetailsModel> moreAppsList,
            AppClickListener appClickListener)
    {
        this.context = context;
        this.baseURL = URL;
        this.moreAppsList = moreAppsList;
        this.appClickListener = appClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_app_list, parent, false);
        return new MoreAppsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoreAppsModel.MoreAppsDetailsModel app = moreAppsList.get(position);
        MoreAppsHolder moreHolder = (MoreAppsHolder) holder;

        // getAppId() must not be null, as equals is called on it. Exactly one of the two blocks is
        // visible per row, and both are set because holders are recycled.
        if(app.getAppId().equals("-100")) {
            moreHolder.llApp.setVisibility(View.GONE);
            moreHolder.idllViewAllApps.setVisibility(View.VISIBLE);
        } else {
            moreHolder.llApp.setVisibility(View.VISIBLE);
            moreHolder.idllViewAllApps.setVisibility(View.GONE);
        }
        // Each bind replaces the listener, which reports the position as it was bound.
        moreHolder.idllViewAllApps.setOnClickListener(v -> {
            appClickListener.onAppOption(moreAppsList,position);
        });
        // A null or empty description hides its view so the row takes no space for it.
        if(app.getAppDesc() != null && app.getAppDesc().length() > 0) {
            // The FROM_HTML_MODE_LEGACY overload needs API 24 (N). Older devices get the raw
            // string with any tags left in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                moreHolder.idTvAppDesc.setText(Html.fromHtml(app.getAppDesc(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                moreHolder.idTvAppDesc.setText(app.getAppDesc());
            }
            moreHolder.idTvAppDesc.setVisibility(View.VISIBLE);
        } else {
            moreHolder.idTvAppDesc.setVisibility(View.GONE);
        }
        // Same rule as the description: a null or empty name hides the title view.
        if(app.getAppName() != null && app.getAppName().length() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                moreHolder.idTvAppTitle.setText(Html.fromHtml(app.getAppName(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                moreHolder.idTvAppTitle.setText(app.getAppName());
            }
            moreHolder.idTvAppTitle.setVisibility(View.VISIBLE);
        } else {
            moreHolder.idTvAppTitle.setVisibility(View.GONE);
        }
        // The icon path is appended to baseURL as is: a base B and icon "x.png" load B + "x.png".
        // A null or empty icon skips the Glide call.
        if(app.getIcon() != null && app.getIcon().length() > 0) {
            String url = baseURL + app.getIcon();
            Glide.with(context).load(url).into(moreHolder.ivAppIcon);
        }

        moreHolder.llApp.setOnClickListener(v -> {
            appClickListener.onAppOption(moreAppsList,position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created.
        return moreAppsList == null ? 0 :moreAppsList.size();
    }

    /**
     * Caches the app block, the view-all block and their child views for reuse across binds.
     */
    public static class MoreAppsHolder extends RecyclerView.ViewHolder {
        private LinearLayout llApp;
        private TextView idTvAppTitle;
        private TextView idTvAppDesc;
        private ImageView ivAppIcon;
        private LinearLayout idllViewAllApps;

        public MoreAppsHolder(View itemView) {
            super(itemView);
            llApp = (LinearLayout) itemView.findViewById(R.id.llApp);
            idTvAppTitle = (TextView) itemView.findViewById(R.id.idTvAppTitle);
            idTvAppDesc = (TextView) itemView.findViewById(R.id.idTvAppDesc);
            ivAppIcon = (ImageView) itemView.findViewById(R.id.ivAppIcon);
            idllViewAllApps = (LinearLayout) itemView.findViewById(R.id.idllViewAllApps);
        }
    }
}
