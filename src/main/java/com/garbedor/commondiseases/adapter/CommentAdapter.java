/*
 * Binds a list of MessagesResModel comments to rows that show the author's full name, an avatar
 * loaded from getBaseUserUrl plus the image path, the message, and how long ago it was posted.
 * Messages in the form "@name~text" are shown as replies with the name in bold. The age is the gap
 * between now and created_at, reported in its largest non-zero unit. Tapping reply passes the
 * list, the row position and the displayed name to interfaceListener.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.MessagesResModel;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference. The reply callback casts it to ArrayList, so the list passed in must be
     * an ArrayList.
     */
    private List<MessagesResModel> commentModel = new ArrayList<>();
    Context context;
    String getBaseUserUrl;
    interfaceListener onClickListener;
    private static final String TAG= "CommentAdapter";
    public CommentAdapter(Context context, List<MessagesResModel> commentModel, String getBaseUserUrl ,interfaceListener onClickListener) {
        this.context = context;
        this.commentModel = commentModel;
        this.onClickListener = onClickListener;
        this.getBaseUserUrl = getBaseUserUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_comment,parent,false);

        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vholder, final int position) {
        if (vholder instanceof OriginalViewHolder) {

            final OriginalViewHolder holder = (OriginalViewHolder) vholder;

            MessagesResModel model = commentModel.get(position);

            // A null first or last name shows up as the text "null".
            String name = model.getFirstname() + " " + model.getLastname();
            // String concatenation never yields null, so the check below is true only when both
            // parts are empty strings. In every other case Glide is asked to load, and a failed
            // load falls back to the tinted default avatar.
            String profileImage = getBaseUserUrl + model.getImage();

            holder.tvName.setText(name);


            if (profileImage == null || profileImage.length() == 0) {
                holder.ivProfile.setBackgroundResource(R.mipmap.user2);
            } else {
                // A recycled row may keep the default avatar's tint, which would colour the photo over.
                holder.ivProfile.setImageTintList(null);
                Glide.with(context).load(profileImage).placeholder(R.mipmap.user2)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.ivProfile.setImageResource(R.mipmap.user2);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    holder.ivProfile.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.ivProfile);

            }
            // Must be non-null, because startsWith is called on it.
            String commnet = model.getMessage();

            // replies look like "@name~comment"; the name is shown in bold
            if (commnet.startsWith("@") && commnet.contains("~")) {
                String[] replyParts = null;
                String ReplyingToName = "";
                String Comments = "";

                if (commnet.contains("~")) {

                    replyParts = commnet.split("~");
                    ReplyingToName = replyParts[0];
                    Comments = replyParts.length > 1 ? replyParts[1] : "";
                }


                String result = "<b>" + ReplyingToName + "</b>" + " " + Comments;
                holder.tvcmt.setText(Html.fromHtml(result));
            }else {
                holder.tvcmt.setText(model.getMessage());
            }

            // When parsing, a single M still accepts a one- or two-digit month.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
            Date dateTo;
            long createdTime =0;
            try {
                // The timestamp is parsed in the device's default time zone. If parsing fails,
                // createdTime stays 0 and the age is measured from the epoch, giving a very large
                // "days ago".
                dateTo = simpleDateFormat.parse(model.getCreated_at());
                createdTime = dateTo.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Milliseconds since the comment was posted. A created_at in the future makes this
            // negative, and the units below then come out zero or negative.
            long different = Calendar.getInstance().getTime().getTime() - createdTime;

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Trace: 3,725,000 ms gives 0 days, 1 hour (3,600,000), 2 minutes (120,000) and 5
            // seconds, so the row reads "1 hours ago". 90,061,000 ms gives "1 days ago".
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            String calculatedeventtime = String.valueOf(elapsedDays);
            String calculatedeventhours = String.valueOf(elapsedHours);
            String calculatedeventminutes = String.valueOf(elapsedMinutes);
            String calculatedeventseconds = String.valueOf(elapsedSeconds);

            // Comparing the strings to "0" is the same as testing the numbers for zero; the first
            // non-zero unit, checked from days down, is the one shown.
            if (calculatedeventtime.equalsIgnoreCase("0")) {

                if (calculatedeventhours.equalsIgnoreCase("0")) {
                    if (calculatedeventminutes.equalsIgnoreCase("0")) {
                        if (!calculatedeventseconds.equalsIgnoreCase("0")) {
                            holder.tvTime.setText(calculatedeventseconds + " " + "seconds ago");
                        }
                    } else {
                        holder.tvTime.setText(calculatedeventminutes + " " + "minutes ago");
                    }


                } else {
                    holder.tvTime.setText(calculatedeventhours + " " + "hours ago");
                }

            } else {
                holder.tvTime.setText(calculatedeventtime + " " + "days ago");
            }
            holder.lLytCom.setVisibility(View.VISIBLE);
            // Passes the text currently in tvName, which is the first and last name joined by a
            // space.
            holder.tvReply.setOnClickListener(v -> {
                String text = holder.tvName.getText().toString();
                onClickListener.name((ArrayList<MessagesResModel>) commentModel, position,text);
            });
        }
    }

    @Override
    public int getItemCount() {
        return commentModel.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvcmt, tvTime, tvReply;
        ShapeableImageView ivProfile;
        LinearLayout lLytCom;
        public OriginalViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvcmt = v.findViewById(R.id.tvcmt);
            tvTime = v.findViewById(R.id.tvTime);
            tvReply = v.findViewById(R.id.tvReply);
            ivProfile = v.findViewById(R.id.ivProfile);
            lLytCom = v.findViewById(R.id.lLytCom);

        }

    }


    /**
     * text is the displayed name of the author being replied to; pos is the position captured when
     * the row was bound.
     */
    public interface interfaceListener {
        void name(ArrayList<MessagesResModel> commentList, int pos, String text);
    }
}
