/*
 * Shows doctors in a RecyclerView with one row_rv_doctor row each, holding a name, degree, about
 * text and a Glide-loaded photo built from imageUrl plus the doctor's image name. getItemCount
 * decides how many rows appear: every doctor when alldata is 1, otherwise a preview capped at num
 * * 2. A tap on a row passes the bind-time position and its DoctorListModel to the
 * OnUpdateListener given to the constructor. The list is kept by reference, so the caller's
 * changes show once the adapter is notified.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.DoctorListModel;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private final List<DoctorListModel> doctorModels;
    private final OnUpdateListener mOnUpdateClickListener;
    /**
     * Display mode flag, read only by getItemCount: 1 shows the full list, and any other value
     * shows the capped preview.
     */
    int alldata;
    /**
     * URL prefix joined directly to each doctor's image name, with no separator added.
     */
    String imageUrl;
    /**
     * Preview multiplier: the cap is num * 2, and no code in this class changes num, so the
     * preview holds at most two rows.
     */
    int num = 1;

    public DoctorAdapter(Context context, List<DoctorListModel> doctorModels, OnUpdateListener onUpdateClickListener, int alldata, String imageUrl) {
        this.context = context;
        this.doctorModels = doctorModels;
        this.alldata = alldata;
        this.imageUrl = imageUrl;
        // The listener must not be null, because every row tap calls it directly.
        this.mOnUpdateClickListener = onUpdateClickListener;
    }

    public interface OnUpdateListener {
        void onUpdateClick(int position, DoctorListModel Model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Totalview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_doctor, parent, false);
        return new DoctorAdapter.OriginalViewHolder(Totalview);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vholder, final int position) {

        if (vholder instanceof DoctorAdapter.OriginalViewHolder) {
            DoctorAdapter.OriginalViewHolder holder = (DoctorAdapter.OriginalViewHolder) vholder;
            // The three text fields are set on every bind, so a recycled row never keeps an
            // earlier doctor's text.
            DoctorListModel doctorModel = doctorModels.get(position);
            holder.tvName.setText(doctorModel.getName());
            holder.tvDegree.setText(doctorModel.getDegree());
            holder.tvInfo.setText(doctorModel.getAbout());
            // Only a non-empty image name is appended to imageUrl and loaded. For a null or empty
            // name no request is made: a recycled row's earlier request is cleared and ivProfile
            // shows the placeholder. The tint a failed load put on a recycled row is cleared first.
            String profileImage = doctorModel.getImage();
            holder.ivProfile.setImageTintList(null);
            if (profileImage != null && profileImage.length() != 0) {
                Glide
                        .with(context)
                        .load(imageUrl + profileImage)
                        .placeholder(R.mipmap.user3)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the fallback avatar is shown and tinted with
                                // colorPrimary only on API 23 and later, where Context.getColor
                                // exists; returning false leaves the failure for Glide to handle
                                // as usual.
                                holder.ivProfile.setImageResource(R.mipmap.user3);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    holder.ivProfile.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.ivProfile);
            } else {
                Glide.with(context).clear(holder.ivProfile);
                holder.ivProfile.setImageResource(R.mipmap.user3);
            }

            holder.lLytDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound; it is not read again
                    // at tap time.
                    mOnUpdateClickListener.onUpdateClick(position, doctorModel);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // For example, with five doctors this returns 5 when alldata is 1 and 2 otherwise; with
        // one doctor and alldata 0, the size check returns 1.
        if (alldata == 1) {
            return doctorModels.size();
        } else {
            if ((num * 2) > doctorModels.size()) {
                return doctorModels.size();
            } else {
                return num * 2;
            }

        }

    }

    /**
     * Holds the doctor row's views, looked up once per inflated row.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvDegree, tvInfo;
        ShapeableImageView ivProfile;
        LinearLayout lLytDoctor;

        public OriginalViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvDegree = (TextView) v.findViewById(R.id.tvDegree);
            tvInfo = (TextView) v.findViewById(R.id.tvInfo);
            ivProfile = (ShapeableImageView) v.findViewById(R.id.ivProfile);
            lLytDoctor = (LinearLayout) v.findViewById(R.id.lLytDoctor);
        }
    }
}
