/*
 * Feeds a RecyclerView from one list of mixed objects: ArticleListModel entries become article
 * rows and NativeAdItem entries become native ad rows. addAll appends articles and puts an ad slot
 * before an article each time a running count reaches Utility.NativeAdsLoadCount, then asks every
 * empty ad slot to load. An ArticleListModel flagged loadMore acts as a progress footer, which
 * addLoadingFooter appends and removeLoadingFooter takes off the end. Tapping an article hands the
 * whole list, the article's link and its position to interfaceListener.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.ads.NativeAdItem;
import com.garbedor.commondiseases.model.ArticleListModel;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public class ArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference. Any object other than the two handled types gets view
     * type 0 and fails the ArticleListModel cast when it is bound.
     */
    ArrayList<Object> articleList = new ArrayList<>();
    Context context;
    String getBaseUserUrl;
    interfaceListener onClickListener;
    private static final String TAG = "ArticlesAdapter";
    private boolean isLoadingAdded = false;
    /**
     * The footer is also an ArticleListModel, so it uses type 0 and is told apart during binding
     * by isLoadMore(); getItemViewType only returns 0 or 1.
     */
    private int VIEW_TYPE_ITEM = 0;
    private int VIEW_TYPE_NATIVEAD = 1;
    private int VIEW_TYPE_LOADING = 2;
    /**
     * Counts the articles appended since the last ad slot. It carries over between addAll calls,
     * so the ad spacing continues across pages of results.
     */
    int tempCount = 0;
    /**
     * List size just before the latest addAll, counting ads and any footer present at that moment.
     */
    int preCount = 0;
    public ArticlesAdapter(Context context, ArrayList<Object> articleList, interfaceListener onClickListener) {
        this.context = context;
        this.articleList = articleList;
        this.onClickListener = onClickListener;
        this.getBaseUserUrl = getBaseUserUrl;
    }

    // load native ads for ad slots that have none yet
    public void preLoadAds() {
        // Walks the whole list, not only the new entries, so a slot whose ad is still null is
        // asked to load again on every call.
        for(Object items : articleList) {
            if (items instanceof NativeAdItem) {
                NativeAdItem currentObj = (NativeAdItem) items;
                if (currentObj != null& currentObj.getNativeAd() != null) {
                    Log.e("ArticleAdapterPreLoad","Check for load more things, if can skip this to avoid duplicacy");
                } else {
                    Log.e(TAG,"native ad id " + context.getString(R.string.nativeId));
                    ((NativeAdItem) items).loadAds(context, context.getString(R.string.nativeId));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vholder;
        // Type 0 and any unknown type get the article layout; only type 1 gets the ad layout.
        if(viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_articles, parent, false);
            vholder = new OriginalViewHolder(v);
        }else  if (viewType == VIEW_TYPE_NATIVEAD){
            View  v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_video_native, parent, false);
            vholder = new NativeAdsHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_articles, parent, false);
            vholder = new OriginalViewHolder(v);
        }
        return vholder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vholder, final int position) {

        if (vholder instanceof OriginalViewHolder) {
            final OriginalViewHolder holder = (OriginalViewHolder) vholder;

            ArticleListModel model = (ArticleListModel) articleList.get(position);

            // The footer row shows only the progress view and gets no click listener.
            if (model.isLoadMore()) {
                holder.llProgress.setVisibility(View.VISIBLE);
                holder.llArticle.setVisibility(View.GONE);
            } else {
                holder.llProgress.setVisibility(View.GONE);
                holder.llArticle.setVisibility(View.VISIBLE);

                String image = model.getThumbnail();
                final String title = model.getTitle();

                // A recycled row drops the tint a failed load of its last article set.
                holder.ivArticle.setImageTintList(null);
                // A missing or empty thumbnail sets the splash image as the background and only
                // clears what Glide loaded, or is loading, for the row's last article.
                if (image == null || image.length() == 0) {
                    Glide.with(context).clear(holder.ivArticle);
                    holder.ivArticle.setBackgroundResource(R.mipmap.splash);
                } else {
                    // The splash image shows while the thumbnail loads. On failure it is set again
                    // and tinted with the primary colour on API 23 and up, and returning false
                    // still lets Glide run its own failure handling.
                    Glide.with(context).load(image).placeholder(R.mipmap.splash)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    holder.ivArticle.setImageResource(R.mipmap.splash);
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                        holder.ivArticle.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(holder.ivArticle);

                }


                // Titles are rendered as HTML, so tags and entities in them are interpreted; a
                // null or empty title gives a blank text.
                if (title == null || title.length() == 0) {
                    holder.tvArticleTitle.setText("");
                } else {
                    holder.tvArticleTitle.setText(Html.fromHtml(title));
                }

                holder.llArticle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link is read at click time using the position captured at bind.
                        // Within this class, add only appends, removeLoadingFooter only removes
                        // the last entry, and addAll rebinds every row, so an earlier position
                        // still points at the same entry.
                        String url = ((ArticleListModel) articleList.get(position)).getLink();

                        onClickListener.onMainClick(articleList,url,position);
                    }
                });
            }
        } else if (vholder instanceof NativeAdsHolder) {
            NativeAdsHolder nativeHolder = (NativeAdsHolder) vholder;


            // A holder of this type is only created for a NativeAdItem position, so the cast
            // holds.
            NativeAdItem populatingObj = (NativeAdItem) articleList.get(position);
            NativeAd ad = populatingObj.getNativeAd();
            if (ad == null) {
                // ad not loaded yet, request it
                populatingObj.loadAds(context, context.getString(R.string.nativeId));
            } else{


                // Each asset view is registered with the NativeAdView before
                // populateGoogleNativeAdView fills them, and then the no-ad container is swapped
                // for the ad container.
                nativeHolder.ad_view.setMediaView(nativeHolder.ad_media);
                nativeHolder.ad_view.setHeadlineView(nativeHolder.ad_headline);
                nativeHolder.ad_view.setBodyView(nativeHolder.ad_body);
                nativeHolder.ad_view.setCallToActionView(nativeHolder.ad_call_to_action);
                nativeHolder.ad_view.setIconView(nativeHolder.ad_icon);
                nativeHolder.ad_view.setPriceView(nativeHolder.ad_price);
                nativeHolder.ad_view.setStarRatingView(nativeHolder.ad_stars);
                nativeHolder.ad_view.setStoreView(nativeHolder.ad_store);
                nativeHolder.ad_view.setAdvertiserView(nativeHolder.ad_advertiser);
                nativeHolder.rladView.setVisibility(View.VISIBLE);
                nativeHolder.rlNoadView.setVisibility(View.GONE);
                BaseAdapterNative populateNativeAdView = new BaseAdapterNative();
                populateNativeAdView.populateGoogleNativeAdView(ad, nativeHolder.ad_view, context);
            }
        }



    }


    @Override
    public int getItemCount() {
        return articleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ArticleListModel, including the footer, maps to 0 and NativeAdItem maps to 1; anything
        // else falls back to 0.
        if (articleList.get(position) instanceof ArticleListModel)
            return VIEW_TYPE_ITEM;
        else if (articleList.get(position) instanceof NativeAdItem)
            return VIEW_TYPE_NATIVEAD;
        else
            return VIEW_TYPE_ITEM;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llArticle;
        ImageView ivArticle;
        public TextView tvArticleTitle;
        LinearLayout llProgress;

        public OriginalViewHolder(View v) {
            super(v);

            llArticle = v.findViewById(R.id.llArticle);
            ivArticle = v.findViewById(R.id.ivArticle);
            tvArticleTitle = v.findViewById(R.id.tvArticleTitle);
            llProgress = v.findViewById(R.id.llProgress);
        }
    }

    /**
     * Appends one entry outside the ad spacing of addAll and notifies only that last index; any
     * exception from the notification is printed and otherwise ignored.
     */
    public void add(ArticleListModel articleListModel) {
        articleList.add(articleListModel);
        try {
            notifyItemInserted(articleList.size() - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Trace with NativeAdsLoadCount taken as 3 and tempCount at 0: articles A, B and C raise the
     * count to 3. Before D the count is reset and an ad slot goes in, giving A B C ad D with
     * tempCount 1. A later call with E and F brings the count back to 3, so the next call's first
     * article gets a slot first. No slot is ever placed after the last article of a call.
     */
    public void addAll(ArrayList<ArticleListModel> results) {

        preCount  = articleList.size();
        for (ArticleListModel result : results) {
            // every NativeAdsLoadCount entries, an ad slot is added before the result
            if (tempCount >=  Utility.NativeAdsLoadCount){
                tempCount = 0;
                articleList.add(new NativeAdItem());
            }
            articleList.add(result);
            tempCount++;

        }
        int postCount = articleList.size();

        // Loads ads for the new slots, and any older slots that are still empty, before the full
        // rebind below.
        preLoadAds();
        Log.e(TAG,"precount " + preCount + " postCount " + postCount);
        notifyDataSetChanged();
    }

    public int getPreCount() {
        return preCount;
    }


    public interface interfaceListener {
        void onMainClick(ArrayList<Object> articleList, String url, int position);
    }

    /**
     * Goes through add, so tempCount is untouched and no ad slot is placed before the footer.
     */
    public void addLoadingFooter() {
        ArticleListModel model = new ArticleListModel();
        model.setLoadMore(true);
        add(model);
    }

    /**
     * Returns the live list; edits made through it are not reported to the RecyclerView.
     */
    public ArrayList<Object> getArticleData() {
        return articleList;
    }

    /**
     * Removes the last entry only when it is the footer from addLoadingFooter; if the last entry is
     * a NativeAdItem the cast throws.
     */
    public void removeLoadingFooter() {
        if (articleList.size() == 0)
            return;

        int position = articleList.size() - 1;
        ArticleListModel result = (ArticleListModel) articleList.get(position);

        if (result != null && result.isLoadMore()) {
            articleList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Views come from R.layout.raw_video_native; rladView holds the ad, and rlNoadView is hidden
     * once an ad is bound.
     */
    public final class NativeAdsHolder extends RecyclerView.ViewHolder {

        private NativeAdView ad_view;
        private MediaView ad_media;
        private TextView ad_headline;
        private TextView ad_body;
        private TextView ad_price;
        private TextView ad_store;
        private TextView ad_advertiser;
        private Button ad_call_to_action;
        ImageView ad_icon;
        RatingBar ad_stars;
        RelativeLayout rladView,rlNoadView;
        public NativeAdsHolder(View itemView) {
            super(itemView);

            ad_view = itemView.findViewById(R.id.ad_view);
            ad_media = itemView.findViewById(R.id.ad_media);
            ad_headline = itemView.findViewById(R.id.ad_headline);
            ad_body = itemView.findViewById(R.id.ad_body);
            ad_price = itemView.findViewById(R.id.ad_price);
            ad_store = itemView.findViewById(R.id.ad_store);
            ad_advertiser = itemView.findViewById(R.id.ad_advertiser);
            ad_call_to_action = itemView.findViewById(R.id.ad_call_to_action);
            ad_icon = itemView.findViewById(R.id.ad_icon);
            ad_stars = itemView.findViewById(R.id.ad_stars);
            rladView = itemView.findViewById(R.id.rladView);
            rlNoadView = itemView.findViewById(R.id.rlNoadView);

        }
    }



}
