/*
 * Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer), which is not served. Not the
 * real library: a RecyclerView that, between showShimmerAdapter() and hideShimmerAdapter(), shows
 * plain grey placeholder rows (no animation) in place of its adapter, laid out by a layout manager
 * of its own, as the library does (so the app's layout manager never counts the placeholder rows).
 */
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 6;

    private final PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter();
    private Adapter actualAdapter;
    private LayoutManager actualLayoutManager;
    private boolean shimmerShowing;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the placeholder rows; the adapter comes back with hideShimmerAdapter(). */
    public void showShimmerAdapter() {
        if (!shimmerShowing) {
            shimmerShowing = true;
            super.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        super.setAdapter(placeholderAdapter);
    }

    /** Puts the layout manager and adapter back in place of the placeholder rows, if they are showing. */
    public void hideShimmerAdapter() {
        if (shimmerShowing) {
            shimmerShowing = false;
            super.setLayoutManager(actualLayoutManager);
            super.setAdapter(actualAdapter);
        }
    }

    /** While the placeholder rows show, the layout manager is kept until hideShimmerAdapter(). */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        actualLayoutManager = layout;
        if (!shimmerShowing) {
            super.setLayoutManager(layout);
        }
    }

    /** While the placeholder rows show, the adapter is kept until hideShimmerAdapter(). */
    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmerShowing) {
            super.setAdapter(adapter);
        }
    }

    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            View row = new View(parent.getContext());
            row.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            MarginLayoutParams params = new MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.round(72 * density));
            int margin = Math.round(8 * density);
            params.setMargins(margin, margin, margin, margin);
            row.setLayoutParams(new RecyclerView.LayoutParams(params));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
