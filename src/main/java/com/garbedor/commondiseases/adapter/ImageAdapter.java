/*
 * Pages through story images in a ViewPager, loading each StoryImageListModel from BaseUrlStory
 * plus its name. instantiateItem inflates an itemimage page, starts a Glide load with the app logo
 * as the error image, adds the page to the container and returns the page itself as the key, and
 * destroyItem removes that same view. Tapping a page opens a dialog with a zoomable PhotoView of
 * the same URL, sized to 90% of the screen.
 */
package com.garbedor.commondiseases.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.StoryImageListModel;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ImageAdapter extends PagerAdapter {
    Context context;
    private final List<StoryImageListModel> photoModels;
    LayoutInflater layoutInflater;
    private static final String TAG = "ImageAdapter";
    /**
     * URL prefix joined directly to each image name.
     */
    String BaseUrlStory;

    public ImageAdapter(Context context, List<StoryImageListModel> photoModels, String baseUrlStory) {
        this.context = context;
        this.photoModels = photoModels;
        this.BaseUrlStory = baseUrlStory;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return photoModels.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, because instantiateItem returns the inflated view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The page is inflated without attaching it and then added to the container explicitly
        // below; the pager needs it added there.
        View view = layoutInflater.inflate(R.layout.itemimage, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        StoryImageListModel storyImageListModel=photoModels.get(position);
        final String photoUrl = BaseUrlStory + storyImageListModel.getName();
        Glide.with(context).load(photoUrl).error(R.mipmap.app_logo).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialogphotoview);
                dialog.setCanceledOnTouchOutside(true);
                PhotoView imageView = (PhotoView) dialog.findViewById(R.id.imageView);
                Glide.with(context).load(photoUrl).error(R.mipmap.app_logo).into(imageView);
                // The dialog is sized to 90% of the screen in each direction; for example, a
                // screen 1080 pixels wide gives a width of 972.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
                int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9);
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of itemimage to be a LinearLayout, or this throws
        // ClassCastException.
        container.removeView((LinearLayout) object);
    }

}
