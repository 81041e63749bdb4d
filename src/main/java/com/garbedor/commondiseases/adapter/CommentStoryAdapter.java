/*
 * Shows story comments in a RecyclerView, with one row_rv_comment row for each
 * MessagesStoryResModel. onCreateViewHolder inflates the row, and OriginalViewHolder looks up its
 * views. onBindViewHolder then fills in the author's name, a Glide-loaded avatar built from
 * getBase_url_user plus the user image name, the message rendered as HTML, and an elapsed-time
 * label worked out from created_at. Tapping Reply passes the adapter's list, the row position and
 * the shown name to the interfaceListener given to the constructor. The caller's list is kept by
 * reference, so binding and getItemCount read whatever that list holds.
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
import com.garbedor.commondiseases.model.MessagesStoryResModel;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CommentAdapter";
    private List<MessagesStoryResModel> commentModel = new ArrayList<>();
    Context context;
    /**
     * URL prefix that each comment's user image name is appended to, with no separator added.
     */
    String getBase_url_user;
    /**
     * Callback for the Reply action; it receives the adapter's list, the tapped row's position and
     * the author's name exactly as tvName shows it.
     */
    public interface interfaceListener {
        void name(ArrayList<MessagesStoryResModel> commentResdata, int position,String Name);
    }

    interfaceListener onClickListener;

    /**
     * All four values are stored as given; onClickListener is called without a null check when
     * Reply is tapped, so it must not be null.
     */
    public CommentStoryAdapter(Context context, List<MessagesStoryResModel> commentModel, String getBase_url_user, interfaceListener onClickListener) {
        this.context = context;
        this.commentModel = commentModel;
        this.onClickListener = onClickListener;
        this.getBase_url_user = getBase_url_user;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Totalview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_comment, parent, false);
        return new OriginalViewHolder(Totalview);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vholder, final int position) {

        if (vholder instanceof OriginalViewHolder) {
            OriginalViewHolder holder = (OriginalViewHolder) vholder;
            // This local variable shadows the list field of the same name; the reply listener
            // below reaches the list through CommentStoryAdapter.this.
            MessagesStoryResModel commentModel = this.commentModel.get(position);
            // The full name is the first and last name joined by one space.
            String name = commentModel.getFirstname() + " " + commentModel.getLastname();
            String UrlProfile = getBase_url_user + commentModel.getUser_image();
            holder.tvName.setText(name);
            if (UrlProfile != null && UrlProfile.length() != 0) {
                // A recycled row may keep the default avatar's tint, which would colour the photo over.
                holder.ivProfile.setImageTintList(null);
                Glide
                        .with(context)
                        .load(UrlProfile)
                        .placeholder(R.mipmap.user2)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the fallback avatar is set and tinted with
                                // colorPrimary only on API 23 and later, because Context.getColor
                                // needs that level; returning false leaves the failure for Glide
                                // to handle as usual.
                                holder.ivProfile.setImageResource(R.mipmap.user2);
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
                holder.ivProfile.setBackgroundResource(R.mipmap.user2);
            }
            String CommentDesc = commentModel.getMessage();
            // A message starting with "@" is split on "~". The first part is shown in bold and the
            // second as plain text. For example, "@Ann~thanks" becomes "<b>@Ann</b> thanks". Parts
            // after a second "~" are dropped. With no "~", the message is shown as written.
            if (CommentDesc.startsWith("@") && CommentDesc.contains("~")) {
                Log.e("CommentDesc---",CommentDesc+"");
                String first="";
                String secod="";
                if(CommentDesc.contains("~")){
                    // The -1 limit keeps a trailing empty part, so "@Ann~" still yields two parts
                    // and parts[1] is an empty string, which avoids an index error.
                    String[] parts = CommentDesc.split("~", -1);
                    first = parts[0];
                    secod = parts[1];
                }
                Log.e("first---",first+"");

                String html = "<b>" + first + "</b> " + secod;
                holder.tvcmt.setText(Html.fromHtml(html));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tvcmt.setText(Html.fromHtml(commentModel.getMessage(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.tvcmt.setText(Html.fromHtml(commentModel.getMessage()));
                }

            }

            // The date is parsed in the device's default time zone; if parsing throws, millisecond
            // stays 0, so the age is measured from the epoch and shows as a very large day count.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
            long millisecond = 0;
            try {
                Date date = sdf.parse(commentModel.getCreated_at());
                //returns no of millisecond passed from January 1, 1970 (Middnight)
                millisecond = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date CurrentDate = Calendar.getInstance().getTime();
            long CurrentTime = CurrentDate.getTime();

            // Each unit is derived from the same millisecond difference; for example, 3,725,000 ms
            // gives 3725 seconds, 62 % 60 = 2 minutes, 1 % 24 = 1 hour and 0 days, so the label
            // reads "1 hours ago".
            long diff = CurrentTime - millisecond;
            long diffSeconds = diff / 1000;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            String days = String.valueOf(diffDays);
            String hours = String.valueOf(diffHours);
            String minutes = String.valueOf(diffMinutes);
            String seconds = String.valueOf(diffSeconds);
            // The largest non-zero unit is shown, checked from days down to seconds; when every
            // unit is zero, tvTime is not set on this bind.
            if (days.equalsIgnoreCase("0")) {
                if (hours.equalsIgnoreCase("0")) {
                    if (minutes.equalsIgnoreCase("0")) {
                        if (seconds.equalsIgnoreCase("0")) {
                        } else {
                            holder.tvTime.setText(seconds + " seconds ago");
                        }
                    } else {
                        holder.tvTime.setText(minutes + " minutes ago");
                    }
                } else {
                    holder.tvTime.setText(hours + " hours ago");
                }
            } else {
                holder.tvTime.setText(days + " days ago");
            }



            holder.lLytCom.setVisibility(View.VISIBLE);
            // position is the value captured at bind time. The cast needs the list given to the
            // constructor to be an ArrayList, or it throws ClassCastException.
            holder.tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = holder.tvName.getText().toString();
                    onClickListener.name((ArrayList<MessagesStoryResModel>) CommentStoryAdapter.this.commentModel, position,name);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return commentModel.size();
    }

    /**
     * Holds the comment row's views, looked up once when the row is inflated so that rebinding
     * does not search the layout again.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvReply, tvcmt, tvTime;
        ShapeableImageView ivProfile;
        LinearLayout lLytCom;

        public OriginalViewHolder(View v) {
            super(v);

            tvName = (TextView) v.findViewById(R.id.tvName);
            tvcmt = (TextView) v.findViewById(R.id.tvcmt);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvReply = (TextView) v.findViewById(R.id.tvReply);
            ivProfile = (ShapeableImageView) v.findViewById(R.id.ivProfile);
            lLytCom = (LinearLayout) v.findViewById(R.id.lLytCom);
        }
    }
}
