/*
 * Shows a swipeable row of photo pages, one per ImageModel in the list passed in, with an
 * add-photo tile for any item whose image string is "Test" in any case. Photos of type "1" load
 * from baseUrl plus the stored path, and any other type loads the stored path as a local file.
 * Taps on the tile and on a photo's remove button go to a single OnItemClickListener, which must
 * be the Context itself. After a removal every page is rebuilt, so the positions captured by the
 * old pages are thrown away.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddStoriesPhotoAdapter extends PagerAdapter {

    /**
     * Receives viewId 0 for a tap on the add-photo tile and 1 for a tap on remove; the constructor
     * sets it from the Context.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Held by reference, not copied, so changes the caller makes to that list show up when
     * notifyDataSetChanged rebuilds the pages.
     */
    private List<ImageModel> items = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Prefix for remote photos; it is joined to the image path with no separator added, so it must
     * carry any trailing slash the path needs.
     */
    String baseUrl;

    /**
     * The cast of the Context to OnItemClickListener throws ClassCastException unless the hosting
     * Context implements that interface.
     */
    public AddStoriesPhotoAdapter(Context context, List<ImageModel> items,String baseURl) {
        this.context = context;
        this.items = items;
        baseUrl = baseURl;
        setOnItemClickListener((OnItemClickListener) context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page is freshly inflated rather than reused, so the widths and visibility set below
        // start from the layout's defaults.
        View view = layoutInflater.inflate(R.layout.item, container, false);

        final ImageModel imageModel = items.get(position);

        ImageView imageView = view.findViewById(R.id.imageView);
        ImageView remove = view.findViewById(R.id.remove);

        Log.e("image---",""+imageModel.getImage());

        // getType() must be non-null for every photo item, because equalsIgnoreCase is called on
        // it below; the placeholder branch never reads it.
        String type = imageModel.getType();


        // "Test" marks the add-photo placeholder item
        if (imageModel.getImage().equalsIgnoreCase("Test")) {
            imageView.setImageResource(R.drawable.ic_add_photo);
            // The tile keeps the icon's own width, while photos stretch to the full page width
            // further down.
            imageView.getLayoutParams().width = (LinearLayout.LayoutParams.WRAP_CONTENT);
            remove.setVisibility(View.GONE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                imageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
        } else {
            remove.setVisibility(View.VISIBLE);
            final Uri uri = Uri.fromFile(new File(imageModel.getImage()));

            if (type.equalsIgnoreCase("1"))
            {
                // A failed remote load swaps in the camera image, tinted with the primary colour
                // on API 23 and up; returning false still lets Glide run its own failure handling
                // on the view.
                Glide.with(context).load(baseUrl + imageModel.getImage()).placeholder(R.mipmap.camera)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                imageView.setImageResource(R.mipmap.camera);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    imageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            }else {
                // Any type other than "1" treats the image string as a path on the device and
                // loads it through a file Uri.
                Glide.with(context).load(uri)
                        .into(imageView);
            }


                    // FIT_XY stretches the photo to the view bounds without keeping its aspect
                    // ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.getLayoutParams().width = (LinearLayout.LayoutParams.MATCH_PARENT);
        }

        container.addView(view);
        // Only the tile reacts to taps; tapping a photo does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageModel.getImage().equalsIgnoreCase("Test")) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 0,imageModel.getImageid());
                    }
                }
            }
        });

        // The adapter removes nothing itself. The listener must change the list, and
        // notifyDataSetChanged then drops every page through getItemPosition. The position passed
        // is the one captured when this page was built.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, 1,imageModel.getImageid());
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the root of R.layout.item is a LinearLayout, since the object is the view that
        // instantiateItem returned.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged, so a removed photo's page and the
        // positions the pages captured never outlive a change to the list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * imageId comes from the tapped ImageModel's getImageid().
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int viewId, String imageId);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

}
