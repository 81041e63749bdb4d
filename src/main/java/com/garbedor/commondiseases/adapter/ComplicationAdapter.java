/*
 * Lists complications in a RecyclerView by inflating row_rv_complication for each ListResModel and
 * showing two text lines per row. onBindViewHolder reads straight from the list passed to the
 * constructor, so the rows and getItemCount follow whatever that list holds. OriginalViewHolder
 * looks up the row's views once for each inflation.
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
import com.garbedor.commondiseases.model.ListResModel;

import java.util.ArrayList;
import java.util.List;

public class ComplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Holds the caller's list itself, not a copy; the constructor replaces the empty ArrayList
     * initializer.
     */
    private List<ListResModel> complicationModels = new ArrayList<>();
    private OnUpdateListener mOnUpdateClickListener;

    public ComplicationAdapter(Context context, List<ListResModel> complicationModels) {
        this.complicationModels = complicationModels;
        this.context = context;
    }

    public void setOnUpdateListener(final OnUpdateListener mOnUpdateClickListener) {
        this.mOnUpdateClickListener = mOnUpdateClickListener;
    }

    /**
     * Callback shape for a row tap, carrying the row position and that row's model.
     */
    public interface OnUpdateListener {
        void onUpdateClick(int position, ListResModel Model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Totalview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_complication, parent, false);
        return new ComplicationAdapter.OriginalViewHolder(Totalview);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vholder, final int position) {

        if (vholder instanceof ComplicationAdapter.OriginalViewHolder) {
            ComplicationAdapter.OriginalViewHolder holder = (ComplicationAdapter.OriginalViewHolder) vholder;

            // Rows are filled only from the list entry at the given position, so an out-of-range
            // position throws from List.get.
            ListResModel listResModel = this.complicationModels.get(position);

            // The row's headline comes from getSubtitle, and its second line comes from
            // getDescription.
            holder.tvComTitle.setText(listResModel.getSubtitle());
            holder.tvComSubTitle.setText(listResModel.getDescription());

            holder.lLytComplication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list gives an empty RecyclerView.
        return complicationModels.size();
    }

    /**
     * Holds the complication row's title, subtitle and container views, looked up once per
     * inflated row.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvComTitle,tvComSubTitle;
        LinearLayout lLytComplication;
        public OriginalViewHolder(View v) {
            super(v);

            tvComTitle = (TextView) v.findViewById(R.id.tvComTitle);
            lLytComplication = (LinearLayout) v.findViewById(R.id.lLytComplication);
            tvComSubTitle = (TextView) v.findViewById(R.id.tvComSubTitle);
        }
    }
}
