/*
 * Pages through post images in a ViewPager, loading each PostImageModel from BaseUrlStory plus its
 * name. instantiateItem inflates an itemimage page, starts a Glide load with the app logo as the
 * error image, adds the page to the container and returns the view as its own key, and destroyItem
 * removes it. Tapping a page opens a dialog with a zoomable PhotoView of the same image.
 */
package com.garbedor.commondiseases.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.PostImageModel;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ImagePostAdapter extends PagerAdapter {
    LayoutInflater layoutInflater;
    Context context;
    String BaseUrlStory;
    private final List<PostImageModel> photoModels;

    public ImagePostAdapter(Context context, List<PostImageModel> photoModels, String baseUrlStory) {
        this.context = context;
        this.photoModels = photoModels;
        BaseUrlStory = baseUrlStory;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return photoModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the inflated view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated unattached and added to the container explicitly below.
        @SuppressLint("InflateParams") View v = layoutInflater.inflate(R.layout.itemimage, container, false);
        ImageView imageView = v.findViewById(R.id.imageView);
        PostImageModel postImageModel = photoModels.get(position);
        String photoUrl = BaseUrlStory + postImageModel.getName();
        Glide.with(context).load(photoUrl).error(R.mipmap.app_logo).into(imageView);
        imageView.setOnClickListener(view -> {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialogphotoview);
            dialog.setCanceledOnTouchOutside(true);
            PhotoView photoView = dialog.findViewById(R.id.imageView);
            // The URL is rebuilt from the model when the tap happens, so it uses BaseUrlStory as
            // it stands at that moment.
            Glide.with(context).load(BaseUrlStory + postImageModel.getName()).error(R.mipmap.app_logo).into(photoView);
            // No window size is set here, so the dialog takes the size that dialogphotoview's
            // layout gives it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        });

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of itemimage to be a LinearLayout, or this throws
        // ClassCastException.
        container.removeView((LinearLayout) object);
    }

}
