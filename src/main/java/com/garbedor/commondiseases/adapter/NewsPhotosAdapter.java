/*
 * Fills a grid of news photos, each loaded from the base URL followed by the image name, and opens
 * a tapped photo in a zoomable PhotoView dialog. Each bind starts a Glide load with the app logo
 * as placeholder. On failure the listener puts in the logo tinted with the primary color, which is
 * why each bind clears the tint first. The dialog repeats the load for the same URL with its own
 * placeholder and the same failure handling.
 */
package com.garbedor.commondiseases.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.NewsListModel;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class NewsPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NewsPhotosAdapter";
    Context context;
    /**
     * Set from the constructor. getItemCount reads its size with no null check, so it must not be
     * null.
     */
    private ArrayList<NewsListModel.NewsImagesModel> newsPhotosList = new ArrayList<>();
    /**
     * Joined in front of each image name with plain string concatenation.
     */
    String BaseURl;

    public NewsPhotosAdapter(Context ctx, ArrayList<NewsListModel.NewsImagesModel> items, String imageBaseURl) {
        this.context = ctx;
        this.newsPhotosList = items;
        this.BaseURl = imageBaseURl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_news_photos, parent, false);
        return new OriginalViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // Captured as final so the click listener loads the same name in the dialog.
            final String image = newsPhotosList.get(position).getImage();
            // The image URL is the base string followed by the image name. The app logo shows
            // while loading, without the tint a recycled row's failed load left.
            view.ivNewsImage.setImageTintList(null);
            Glide.with(context).load(BaseURl + image).placeholder(R.mipmap.app_logo)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            view.ivNewsImage.setImageResource(R.mipmap.app_logo);
                            // setImageTintList and Context.getColor need API 23 (M), so older
                            // devices show the logo untinted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                view.ivNewsImage.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                            }
                            // Returning false lets Glide go on notifying the target after this
                            // listener runs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Nothing changes on success; Glide sets the loaded drawable itself.
                            return false;
                        }
                    })
                    .into(view.ivNewsImage);

            view.ivNewsImage.setOnClickListener(v -> {
                // A new dialog is built on each tap and can be closed by touching outside it.
                Dialog dialogDone = new Dialog(context);
                dialogDone.setContentView(R.layout.dialogphotoview);
                dialogDone.setCanceledOnTouchOutside(true);
                PhotoView photoView = (PhotoView) dialogDone.findViewById(R.id.imageView);

                // A null or empty name skips the load, and the dialog opens without one.
                if (image != null && image.length() != 0) {
                    // user2 shows while the full image loads, and a failure swaps in the tinted
                    // logo as the grid does.
                    Glide.with(context).load(BaseURl + image)
                            .placeholder(R.mipmap.user2)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    photoView.setImageResource(R.mipmap.app_logo);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        photoView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(photoView);
                }
                // Replaces the dialog window's default background with a transparent one before
                // showing it.
                dialogDone.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogDone.show();
            });
        }
    }

    @Override
    public int getItemCount() {
        return newsPhotosList.size();
    }

    /**
     * Holds the one ImageView that shows a photo and opens the dialog.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivNewsImage;

        public OriginalViewHolder(View v) {
            super(v);
            ivNewsImage = (ImageView) v.findViewById(R.id.ivNewsImage);
        }

    }
}
