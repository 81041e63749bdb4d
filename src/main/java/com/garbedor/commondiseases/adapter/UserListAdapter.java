/*
 * Lists chat partners with full name, last message, avatar and how long ago the last message was
 * sent. Binding a row with an image also writes the full avatar URL back into that row's model
 * with setProfileImage. A tap reads that URL and passes it to the chat screen, so a tap sees only
 * what binding wrote. A tap opens the chat screen only when CommonDisease reports chat support.
 * Relative time is computed from the row's time text and the device clock each time the row is
 * bound, so it changes only when the row is bound again.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.ChatActivity;
import com.garbedor.commondiseases.activity.ChatHistoryActivity;
import com.garbedor.commondiseases.model.ChatuserListModel;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ViewPosttAdapter";
    Context ctx;
    /**
     * The empty list is replaced by the constructor's argument, which is then kept without
     * copying.
     */
    ArrayList<ChatuserListModel> userList = new ArrayList<>();
    String BaseURl;
    ChatuserListModel chatUser;


    public UserListAdapter(Context context, ArrayList<ChatuserListModel> userList,String baseURL, ChatHistoryActivity chathistoryActivity) {
        this.ctx = context;
        this.userList = userList;
        this.BaseURl = baseURL;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_user, parent, false);
        return new OriginalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder holderr = (OriginalViewHolder) holder;
            // chatUser is a field shared by all rows, so it holds whichever row was bound last. The reads
            // below happen before the next bind, so they see this row.
            chatUser = userList.get(position);

            // First and last name are joined with one space.
            holderr.tvUserName.setText(chatUser.getFirstname() +" "+chatUser.getLastname());
            holderr.tvmsg.setText(chatUser.getLast_message());
            String image = chatUser.getImage();

            // A null or empty path takes the no-image branch and gets no network load.
            if (image != null && image.length() != 0) {
                // A recycled row may carry the no-image row's tint and background
                holderr.civUser.setImageTintList(null);
                holderr.civUser.setBackgroundResource(0);

                Glide.with(ctx)
                        .load(BaseURl + image).placeholder(R.mipmap.user2).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        holderr.civUser.setImageResource(R.mipmap.user2);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holderr.civUser.setImageTintList(ColorStateList.valueOf(ctx.getColor(R.color.colorPrimary)));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                        .into(holderr.civUser);

                // Saves the full URL on the model for the tap handler. Rows without an image never
                // get this call, so they pass whatever getProfileImage already holds.
                userList.get(position).setProfileImage(BaseURl + image);

            } else {
                // A recycled row's avatar, or its load still on the way, is dropped first.
                Glide.with(ctx).clear(holderr.civUser);
                holderr.civUser.setImageDrawable(null);
                // getColor on a Context needs API 23, which this line calls with no version check,
                // unlike the failure listener above.
                holderr.civUser.setImageTintList(ColorStateList.valueOf(ctx.getColor(R.color.colorPrimary)));
                // The placeholder is set as the background, not the image, so a later image-branch
                // bind must reset it with setBackgroundResource(0).
                holderr.civUser.setBackgroundResource(R.mipmap.user2);
            }

            holderr.llChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With chat support off, taps do nothing.
                    if (CommonDisease.getInstance().hasChatSupport()) {

                        // chatUser is reloaded from the position captured at bind time, because by the
                        // time of the tap the field may point at another row.
                        chatUser = userList.get(position);
                        // Open Chat Activity
                        Intent intent = new Intent(ctx, ChatActivity.class);
                        // These extra keys must match the ones the receiving activity reads.
                        intent.putExtra("chatWith", chatUser.getMobile());
                        intent.putExtra("Name", chatUser.getFirstname()+" "+chatUser.getLastname());
                        intent.putExtra("Id", chatUser.getReceiver_id());
                        intent.putExtra("image",chatUser.getProfileImage());
                        ctx.startActivity(intent);
                    }

                }
            });

            // Month may be one or two digits. The text is parsed in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
            // Stays 0 if parsing fails, so diff becomes the whole time since the epoch and the row
            // shows a very large day count.
            long dateInMillis = 0;
            try {
                Date date = dateFormat.parse(chatUser.getLast_message_time());
                dateInMillis = date.getTime();
            } catch (ParseException e) {

                e.printStackTrace();
            }
            // Current time in milliseconds since the epoch, the same scale as dateInMillis.
            long now = Calendar.getInstance().getTime().getTime();

            // Splits the elapsed time into units. For example, 90,061,000 ms gives 1 day, 25 % 24
            // = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second. All divisions are on long
            // values, so the days count does not overflow.
            long diff = (now - dateInMillis);
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            String day = String.valueOf(diffDays);
            String hr = String.valueOf(diffHours);
            String min = String.valueOf(diffMinutes);
            String sec = String.valueOf(diffSeconds);

            // Only the largest nonzero unit is shown. For example, 0 days, 2 hours and 30 minutes
            // shows "2 hours ago".
            if (day.equalsIgnoreCase("0")) {
                if (hr.equalsIgnoreCase("0")) {
                    if (min.equalsIgnoreCase("0")) {
                        // When less than one second has passed, the time text is left unchanged.
                        if (sec.equalsIgnoreCase("0")) {
                        } else {
                            holderr.tvmsgTime.setText(sec + " seconds ago");
                        }
                    } else {
                        holderr.tvmsgTime.setText(min + " minutes ago");
                    }
                } else {
                    holderr.tvmsgTime.setText(hr + " hours ago");
                }
            } else {
                holderr.tvmsgTime.setText(day + " days ago");
            }
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every later bind.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUserName, tvmsg, tvmsgTime;
        ShapeableImageView civUser;
        LinearLayout llChatLayout;

        public OriginalViewHolder(View v) {
            super(v);
            tvUserName = (TextView) v.findViewById(R.id.tvUserName);
            civUser = (ShapeableImageView) v.findViewById(R.id.civUser);
            tvmsg = (TextView) v.findViewById(R.id.tvmsg);
            tvmsgTime = (TextView) v.findViewById(R.id.tvmsgTime);
            llChatLayout = (LinearLayout) v.findViewById(R.id.llChatLayout);

        }
    }
}
