/*
 * Shows a paged news feed in which each entry is either HTML text or a three-column grid of
 * photos. While more entries load, a progress row can sit at the end. addLoadingFooter appends a
 * blank NewsListModel to the same list and sets isLoadingAdded, which makes getItemViewType treat
 * the last position as LOADING. removeLoadingFooter clears the flag and drops the last entry.
 * Photo rows build a NewsPhotosAdapter from baseURL, so setBaseURL must run before those rows
 * bind.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.NewsListModel;
import com.garbedor.commondiseases.utils.Utility;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<NewsListModel> newsArrayList = new ArrayList<>();
    /**
     * Prefix for photo image names, passed to each NewsPhotosAdapter when a photo row binds. It
     * stays empty until setBaseURL is called.
     */
    private String baseURL = "";

    /**
     * View type codes, where LOADING marks only the footer row and ITEM marks every news entry.
     */
    private static final int LOADING = 0;
    private static final int ITEM = 1;
    /**
     * True from addLoadingFooter until removeLoadingFooter, and while set the last list entry is
     * taken as the footer.
     */
    private boolean isLoadingAdded = false;

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public NewsAdapter(Context context) {
        this.context = context;
        this.newsArrayList = new ArrayList<NewsListModel>();
    }

    /**
     * Replaces the list without any notify call, so the caller has to refresh the RecyclerView
     * itself.
     */
    public void setNewsList(ArrayList<NewsListModel> data) {
        this.newsArrayList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.rv_news, parent, false);
                viewHolder = new NewsContentViewHolder(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new NewsAdapter.LoadingViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type switch. For the footer row this is the blank model and goes unused.
        NewsListModel newsListModel = newsArrayList.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                NewsContentViewHolder newsContentHolder = (NewsContentViewHolder)holder;
                newsContentHolder.tvTitle.setText(newsListModel.getTitle());
                // A null or empty createdAt skips the date text. Otherwise getTimesAgoDate
                // supplies the label.
                if(newsListModel.getCreatedAt() != null && newsListModel.getCreatedAt().length() > 0) {
                    String newsDate = Utility.getTimesAgoDate(newsListModel.getCreatedAt());
                    newsContentHolder.tvNewsDate.setText(newsDate);
                }
                // getContentType() must not be null. "text" in any case shows the HTML content,
                // and any other value shows the photo grid instead.
                if(newsListModel.getContentType().equalsIgnoreCase("text")) {
                    newsContentHolder.tvContent.setVisibility(View.VISIBLE);
                    newsContentHolder.rvNewsPhotos.setVisibility(View.GONE);

                    // API 24 and up use the overload with flags, and older versions use the
                    // one-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newsContentHolder.tvContent.setText(Html.fromHtml(newsListModel.getContentData(),Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        newsContentHolder.tvContent.setText(Html.fromHtml(newsListModel.getContentData()));
                    }

                } else {
                    newsContentHolder.tvContent.setVisibility(View.GONE);
                    newsContentHolder.rvNewsPhotos.setVisibility(View.VISIBLE);
                    // A new grid adapter and layout manager are built on every bind of a photo
                    // row.
                    setPhotosAdapter(newsContentHolder.rvNewsPhotos,newsListModel);
                }
                break;
            case LOADING:
                ((LoadingViewHolder) holder).loadMoreProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets a three-column grid with the entry's image list and the current baseURL, then hides the
     * shimmer placeholder so the real photos show.
     */
    private void setPhotosAdapter(ShimmerRecyclerView rvNewsPhotos, NewsListModel newsListModel) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        NewsPhotosAdapter newsPhotosAdapter = new NewsPhotosAdapter(context,newsListModel.getImageDataList(),baseURL);
        rvNewsPhotos.setLayoutManager(gridLayoutManager);
        rvNewsPhotos.setAdapter(newsPhotosAdapter);
        rvNewsPhotos.hideShimmerAdapter();
    }

    @Override
    public int getItemCount() {
        return newsArrayList == null ? 0 :newsArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 11 entries and the footer added, position 10 is LOADING and positions 0 to
        // 9 are ITEM. With isLoadingAdded false, every position is ITEM.
        return (position == newsArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The blank model takes a real list slot, so getItemCount includes the footer.
        add(new NewsListModel());
    }

    public void removeLoadingFooter() {
        // Cleared first so getItemViewType stops treating the last slot as the footer even if
        // nothing is removed.
        isLoadingAdded = false;

        if(newsArrayList.size() == 0) {
            return;
        }
        // This removes the last entry whatever it is, so new entries must not be added between
        // addLoadingFooter and this call.
        int position = newsArrayList.size() - 1;

        // The list is non-empty and the position is at least 0 here, so getItem returns the real
        // last entry.
        NewsListModel newsListModel = getItem(position);

        if (newsListModel != null) {
            newsArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void add(NewsListModel newsListModel) {
        newsArrayList.add(newsListModel);
        // Notifies a single insertion at the new last index.
        notifyItemInserted(newsArrayList.size() - 1);
    }

    public void addAll(ArrayList<NewsListModel> results) {
        // Adds entries one at a time, with one insertion notice each, through add.
        for (NewsListModel newsListModel : results) {
            add(newsListModel);
        }
    }

    public ArrayList<NewsListModel> getNewsData() {
        return newsArrayList;
    }

    /**
     * Returns a new blank model when the list is null or empty or the position is -1. Any other
     * position is passed to get as is.
     */
    public  NewsListModel getItem(int position) {
        if(newsArrayList != null && newsArrayList.size() > 0 && position!=-1)
            return newsArrayList.get(position);
        else
            return new NewsListModel();
    }

    /**
     * Caches the title, content, date and photo grid views of a news row.
     */
    public static class NewsContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvNewsDate;
        private ShimmerRecyclerView rvNewsPhotos;


        public NewsContentViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvNewsTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvNewsContentData);
            tvNewsDate = (TextView) itemView.findViewById(R.id.tvNewsDate);
            rvNewsPhotos = (ShimmerRecyclerView) itemView.findViewById(R.id.rvNewsPhotos);
        }
    }

    /**
     * Holds the footer's progress bar, which onBindViewHolder makes visible.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar loadMoreProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadMoreProgress = (ProgressBar) itemView.findViewById(R.id.loadMoreProgress);
        }
    }
}
