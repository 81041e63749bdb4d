package com.garbedor.commondiseases.nativeAd;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a list's adapter and puts a native ad row after every adItemInterval rows of it. With an
 * interval of 2 and 5 rows the list reads row 0, row 1, ad, row 2, row 3, ad, row 4. The wrapped
 * adapter keeps its own rows, view types and positions; changes it announces redraw the whole
 * list. With isFromSingleAds(true) one ad is loaded and shown in every ad row; otherwise each ad
 * row loads its own.
 */
public class AdmobNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Not one of the wrapped adapters' view types (they use 0 and 1). */
    private static final int VIEW_TYPE_AD = 900;

    private final String adUnitId;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;
    private final String layout;
    private final int adItemInterval;
    private final boolean singleAds;

    /** Loaded ads by slot: slot 0 for a single ad, else the ad row's number in the list. */
    private final Map<Integer, NativeAd> ads = new HashMap<>();
    private final Set<Integer> loading = new HashSet<>();
    private final List<AdViewHolder> adHolders = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("rawtypes")
    private AdmobNativeAdAdapter(String adUnitId, RecyclerView.Adapter adapter, String layout,
                                 int adItemInterval, boolean singleAds) {
        this.adUnitId = adUnitId;
        this.adapter = adapter;
        this.layout = layout;
        this.adItemInterval = adItemInterval;
        this.singleAds = singleAds;
    }

    @Override
    public int getItemCount() {
        int rows = adapter.getItemCount();
        return rows + rows / adItemInterval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? VIEW_TYPE_AD : adapter.getItemViewType(rowPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            TemplateView templateView = new TemplateView(parent.getContext(), layout);
            templateView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AdViewHolder holder = new AdViewHolder(templateView);
            adHolders.add(holder);
            return holder;
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            bindAd((AdViewHolder) holder, position);
        } else {
            adapter.onBindViewHolder(holder, rowPosition(position));
        }
    }

    /** The wrapped adapter's changes are followed only while this adapter shows a list. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.unregisterAdapterDataObserver(observer);
    }

    private boolean isAdPosition(int position) {
        return (position + 1) % (adItemInterval + 1) == 0;
    }

    /** The wrapped adapter's position for a row that is not an ad. */
    private int rowPosition(int position) {
        return position - position / (adItemInterval + 1);
    }

    private void bindAd(AdViewHolder holder, int position) {
        int slot = singleAds ? 0 : position / (adItemInterval + 1);
        holder.slot = slot;
        NativeAd ad = ads.get(slot);
        if (ad != null) {
            holder.templateView.setNativeAd(ad);
        } else if (loading.add(slot)) {
            loadAd(holder.itemView.getContext(), slot);
        }
    }

    /** When the ad arrives, every ad row now showing its slot gets it. */
    private void loadAd(Context context, final int slot) {
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> {
                    loading.remove(slot);
                    ads.put(slot, nativeAd);
                    for (AdViewHolder holder : adHolders) {
                        if (holder.slot == slot) {
                            holder.templateView.setNativeAd(nativeAd);
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private static final class AdViewHolder extends RecyclerView.ViewHolder {

        final TemplateView templateView;
        int slot = -1;

        AdViewHolder(TemplateView templateView) {
            super(templateView);
            this.templateView = templateView;
        }
    }

    public static class Builder {

        private final String adUnitId;
        @SuppressWarnings("rawtypes")
        private final RecyclerView.Adapter adapter;
        private final String layout;
        private int adItemInterval = 1;
        private boolean singleAds;

        @SuppressWarnings("rawtypes")
        private Builder(String adUnitId, RecyclerView.Adapter adapter, String layout) {
            this.adUnitId = adUnitId;
            this.adapter = adapter;
            this.layout = layout;
        }

        /**
         * @param adUnitId the native ad unit
         * @param adapter  the list's adapter, whose rows the ads go between
         * @param layout   the ad rows' template: "medium" (with media) or "small"
         */
        @SuppressWarnings("rawtypes")
        public static Builder with(String adUnitId, RecyclerView.Adapter adapter, String layout) {
            return new Builder(adUnitId, adapter, layout);
        }

        /** How many of the adapter's rows come before each ad row. */
        public Builder adItemInterval(int interval) {
            this.adItemInterval = interval;
            return this;
        }

        /** true: one ad shown in every ad row; false: each ad row loads its own. */
        public Builder isFromSingleAds(boolean singleAds) {
            this.singleAds = singleAds;
            return this;
        }

        public AdmobNativeAdAdapter build() {
            return new AdmobNativeAdAdapter(adUnitId, adapter, layout, adItemInterval, singleAds);
        }
    }
}
