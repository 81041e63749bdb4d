/*
 * Shows a list of image models as thumbnails and opens a tapped one full size in a zoomable
 * dialog. Each row's URL is the base URL joined with the model's image path. Glide loads the
 * thumbnail, with a placeholder while loading and a tinted placeholder on failure. A tap reads the
 * same model again and loads the same URL with Picasso into a PhotoView inside a new Dialog.
 */
package com.garbedor.commondiseases.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.DiesImageListModel;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PhotosAdapter";
    private OnItemClickListener mOnItemClickListener;
    /**
     * Kept as passed in, not copied, so the caller's later changes to this list change what the
     * adapter reports.
     */
    private List<DiesImageListModel> photoModels;
    Context context;
    /**
     * Joined to each image path by plain string concatenation, so it must already end with
     * whatever separator the paths lack.
     */
    String BaseURl;


    public PhotosAdapter(Context ctX, List<DiesImageListModel> photoModels,String baseURl) {
        this.context = ctX;
        this.photoModels = photoModels;
        this.BaseURl = baseURl;

    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_photo, parent, false);
        return new OriginalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only OriginalViewHolder is ever created, so this check always passes here.
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            final DiesImageListModel photoModel = photoModels.get(position);
            String image = photoModel.getImage();

            // The placeholder shows while loading. On failure the listener puts the same
            // placeholder back with the primary tint. Returning false lets Glide also apply its
            // own failure handling to the target. The tint a failed load put on a recycled row is
            // cleared first.
            view.ivImage.setImageTintList(null);
            // Loading into the ImageView replaces any earlier request on that view, so a recycled
            // row does not later receive the image of the row it showed before.
            Glide.with(context)
                    .load(BaseURl + image).placeholder(R.mipmap.user2).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    view.ivImage.setImageResource(R.mipmap.user2);
                    // Context.getColor needs API 23, so older devices keep the untinted
                    // placeholder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.ivImage.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded drawable into the ImageView
                    // itself.
                    return false;
                }
            })
                    .into(view.ivImage);

            // A new listener is set on every bind, replacing the one from the row's earlier
            // position; it holds this position's model.
            view.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time from the model captured at bind time.
                    String image = photoModel.getImage();

                    // Each tap builds a new dialog, so repeated taps stack separate dialogs.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialogphotoview);
                    dialog.setCanceledOnTouchOutside(true);


                    // The cast requires the dialog layout's imageView to be a PhotoView.
                    PhotoView photoViewg = (PhotoView) dialog.findViewById(R.id.imageView);
                    // With a null or empty path nothing is loaded and the dialog opens empty.
                    if (image != null && image.length() != 0) {
                        Log.e("urlImage", "" + image);
                        Picasso.get()
                                .load(BaseURl + image)
                                .into(photoViewg);
                    }
                    // A transparent window background leaves only the photo visible around the
                    // dialog content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return photoModels.size();
    }


    /**
     * Callback type for a row tap, given the holder, its model, its position and an int tag.
     */
    public interface OnItemClickListener {
        void onItemClick(OriginalViewHolder holder, DiesImageListModel photoModel, int position, int tag);
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;

        public OriginalViewHolder(View v) {
            super(v);
            ivImage = (ImageView) v.findViewById(R.id.ivImage);

        }
    }
}
