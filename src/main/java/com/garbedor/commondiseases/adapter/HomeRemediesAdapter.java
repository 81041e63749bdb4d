/*
 * Lists home remedies in a RecyclerView by inflating row_rv_homeremedies for each DescriResModel
 * and showing its title in a single text view. Binding reads the list passed to the constructor
 * directly, so the row count and contents follow that list. OriginalViewHolder looks up the row's
 * views once for each inflation.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.DescriResModel;

import java.util.ArrayList;
import java.util.List;

public class HomeRemediesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Holds the caller's list itself; the constructor replaces the empty ArrayList initializer.
     */
    private List<DescriResModel> homeRemediesModels = new ArrayList<>();
    private OnUpdateListener mOnUpdateClickListener;

    public HomeRemediesAdapter(Context context, List<DescriResModel> homeRemediesModels) {
        this.homeRemediesModels = homeRemediesModels;
        this.context = context;
    }

    public void setOnUpdateListener(final OnUpdateListener mOnUpdateClickListener) {
        this.mOnUpdateClickListener = mOnUpdateClickListener;
    }

    /**
     * Callback shape for a row tap, carrying the row position and that row's model.
     */
    public interface OnUpdateListener {
        void onUpdateClick(int position, DescriResModel Model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Totalview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_homeremedies, parent, false);
        return new HomeRemediesAdapter.OriginalViewHolder(Totalview);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vholder, final int position) {

        if (vholder instanceof HomeRemediesAdapter.OriginalViewHolder) {
            HomeRemediesAdapter.OriginalViewHolder holder = (HomeRemediesAdapter.OriginalViewHolder) vholder;

            // The entry is read at the given position, so an out-of-range position throws from
            // List.get.
            DescriResModel descriResModel = this.homeRemediesModels.get(position);

            // Only getTitle is shown, in the view named tvComDetail.
            holder.tvComDetail.setText(descriResModel.getTitle());

            holder.lLytComplication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return homeRemediesModels.size();
    }

    /**
     * Holds the remedy row's text view and container, looked up once per inflated row.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvComDetail;
        LinearLayout lLytComplication;
        public OriginalViewHolder(View v) {
            super(v);

            tvComDetail = (TextView) v.findViewById(R.id.tvComDetail);
            lLytComplication = (LinearLayout) v.findViewById(R.id.lLytComplication);

        }
    }
}
