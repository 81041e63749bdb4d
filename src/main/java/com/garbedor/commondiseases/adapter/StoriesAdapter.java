/*
 * Shows a paged feed of stories in a RecyclerView, one row per story, with the author, text, an
 * image pager, a reaction summary, a comment count, a relative posting time and a preview of the
 * latest comment. Binding fills each row from the backing list storiesModels. User actions
 * (profile, edit, delete, comment, reactions, chat) go to an OnUpdateListener together with that
 * same list and the row position, and the reaction buttons are switched locally without waiting. A
 * trailing empty StoryListModel plus the isLoadingAdded flag turn the last row into a progress
 * spinner while more stories load. The comment preview is fetched over the network for every bound
 * row, and the holder's tag holds the story id so late answers for recycled rows are dropped.
 */
package com.garbedor.commondiseases.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.MessagesStoryResModel;
import com.garbedor.commondiseases.model.StoryImageListModel;
import com.garbedor.commondiseases.model.StoryListModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.StoryCommentResModel;
import com.garbedor.commondiseases.utils.ExpandableTextView;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.github.pgreze.reactions.ReactionPopup;
import com.github.pgreze.reactions.ReactionsConfigBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses two view types: ITEM rows inflated from row_rv_story and a LOADING footer inflated from
 * item_progress. Both are backed by entries in storiesModels, so positions and list indexes always
 * line up.
 */
public class StoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "StoriesAdapter";
    /**
     * themeColor is read from the hosting activity when the adapter is built. strUserId is the
     * signed-in user's id from shared preferences, read once. It is compared with each story's
     * user_id to show the owner's edit controls and to block chatting with oneself.
     */
    private final String themeColor, strUserId;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int LOADING = 0;
    private static final int ITEM = 1;
    /**
     * Set by GetSetRection to the story being reacted to. onBindViewHolder declares a local of the
     * same name, which hides this field there.
     */
    StoryListModel storiesModel;
    /**
     * Labels for the reaction popup, looked up by popup index 0 to 5. They must stay in the same
     * order as the drawable array built in the long-click handler.
     */
    private final String[] strings = {
            "like", "love",
            "happy", "surprise",
            "sad", "angry"};
    /**
     * Backing list for every row, including the loading footer entry. The same reference is handed
     * to the listener and returned by getStoryData, so changes made through either are seen here
     * at the next bind.
     */
    private ArrayList<StoryListModel> storiesModels = new ArrayList<>();
    Context context;
    String BaseURL;
    /**
     * Prefix handed to each row's ImageAdapter for the story's own images.
     */
    String baseUrlStory;
    private int mDisplay = 0;
    private int mTotal = 0;
    /**
     * Receives every user action from a row. Bind code calls it without a null check, so it must
     * be set before rows are tapped.
     */
    public OnUpdateListener mOnUpdateClickListener;
    /**
     * True only while the last entry of storiesModels is the placeholder added by
     * addLoadingFooter. getItemViewType reads it to decide which row is the spinner.
     */
    private boolean isLoadingAdded = false;
    /**
     * Prefix joined with each story's image name to form the author photo URL.
     */
    private String baseURL = "";

    public String getBaseUrlStory() {
        return baseUrlStory;
    }

    public void setBaseUrlStory(String baseUrlStory) {
        this.baseUrlStory = baseUrlStory;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    /**
     * Starts with an empty list; rows arrive later through add, addAll or setStoriesModels.
     */
    public StoriesAdapter(Context context, ArrayList<StoryListModel> storiesModelList, OnUpdateListener mOnUpdateClickListener, String baseURL, int mMaxDisplay_Size, int mTotal_Size, String baseUrlStory) {
        this.context = context;
        this.storiesModels = new ArrayList<>();
        this.baseURL = baseURL;
        this.baseUrlStory = baseUrlStory;
        this.mOnUpdateClickListener = mOnUpdateClickListener;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        themeColor = Utility.getThemeColor((Activity) context);
        this.mDisplay = mMaxDisplay_Size;
        this.mTotal = mTotal_Size;
        // Read once, so a user change after construction is not seen by this adapter.
        this.strUserId = SharedPrefManager.getInstance(context).getStringPref("id");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                v = inflater.inflate(R.layout.row_rv_story, parent, false);
                vh = new OriginalViewHolder(v);
                break;
            case LOADING:
                v = inflater.inflate(R.layout.item_progress, parent, false);
                vh = new LoadingViewHolder(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vholder, int position) {
        // The footer also has an entry (an empty StoryListModel), so this get succeeds for the
        // spinner row too.
        StoryListModel storiesModel = storiesModels.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                if (vholder instanceof OriginalViewHolder) {
                    final OriginalViewHolder holder = (OriginalViewHolder) vholder;
                    // Edit and delete controls appear only when the signed-in id is non-empty and
                    // matches the story's author.
                    if (strUserId != null && strUserId.length() > 0 && strUserId.equals(storiesModel.getUser_id())) {
                        holder.idRlEditStory.setVisibility(View.VISIBLE);
                    } else {
                        holder.idRlEditStory.setVisibility(View.GONE);
                    }
                    // The flag must not be null. "0" (any case) shows the real name and photo, and
                    // any other value shows "Anonymous" with the default avatar.
                    String isanonymous = storiesModels.get(position).getIsanonymous();
                    // Built by string concatenation, so profileUrl is never null and is empty only
                    // when both parts are empty. The else branch below runs only in that case.
                    final String profileUrl = getBaseURL() + storiesModel.getImage();
                    String postID = storiesModel.getId();
                    // A comment request is made on every bind, including rebinds while scrolling.
                    callCommentDataApi(postID, holder);
                    if (isanonymous.equalsIgnoreCase("0")) {
                        holder.tvName.setText(storiesModel.getFirstname() + " " + storiesModel.getLastname());
                        if (profileUrl != null && profileUrl.length() > 0) {
                            Log.e(TAG, "ProfileUrl : " + profileUrl);
                            // A recycled row may keep the default avatar's tint, which would colour the photo over.
                            holder.ivProfile.setImageTintList(null);
                            // On a failed load the default avatar is shown with the primary-colour
                            // tint. Returning false from the listener lets Glide still pass the
                            // failure on to its target.
                            Glide.with(context).load(profileUrl).placeholder(R.mipmap.user2)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            holder.ivProfile.setImageResource(R.mipmap.user2);
                                            // Context.getColor needs API 23, which is why the tint
                                            // is applied only from M upwards.
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                holder.ivProfile.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).into(holder.ivProfile);

                            // Stores the built URL on the model, which the listener later receives
                            // as part of the list.
                            storiesModels.get(position).setProfileUrl(profileUrl);

                        } else {
                            Glide.with(context).load(R.mipmap.user2).placeholder(R.mipmap.user2).into(holder.ivProfile);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                holder.ivProfile.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                            }

                        }
                    } else {
                        holder.tvName.setText("Anonymous");
                        // Anonymous stories always get the tinted default avatar, whatever image
                        // the story carries.
                        Glide.with(context).load(R.mipmap.user2).placeholder(R.mipmap.user2).into(holder.ivProfile);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            holder.ivProfile.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                        }

                    }

                    String content = storiesModel.getDescription() == null ? "" : storiesModel.getDescription();

                    // Html.fromHtml collapses plain newlines, so each one becomes <br> first to
                    // keep the author's line breaks.
                    if (content != null && content.contains("\n")) {
                        content = content.replaceAll("(\\n)", "<br>");
                    }

                    // FROM_HTML_MODE_COMPACT exists only from N; older releases use the
                    // single-argument form.
                    final Spanned content_spanned;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        content_spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        content_spanned = Html.fromHtml(content);
                    }

                    // Only the plain text reaches the expandable view, so markup such as bold is
                    // dropped while entities are decoded; for example "a &amp; b" shows as "a &
                    // b".
                    holder.tvContent.setOriginalText(content_spanned.toString());

                    String likeTxt = "";
                    int intiCount = storiesModel.getTotal_likes();
                    // getLiked must not be null. Examples: liked with 5 total gives "You and 5
                    // others", and not liked with 4 gives "4 Liked".
                    boolean isLiked = storiesModel.getLiked().equalsIgnoreCase("1");
                    if (isLiked && intiCount == 1) {
                        likeTxt = "You liked";
                    } else if (isLiked && intiCount == 2) {
                        likeTxt = "You and 1 other";
                    } else if (isLiked && intiCount > 2) {
                        likeTxt = "You and " + intiCount + " others";
                    } else if (!isLiked) {
                        likeTxt = intiCount + " Liked";
                    }

                    // When the story is liked but the count is 0 or less, no branch matches, the
                    // text stays empty, and the label keeps what the recycled view showed before.
                    if (likeTxt != null && likeTxt.length() > 0) {
                        holder.tvLikeCount.setText(likeTxt);
                    }

                    // Reaction codes "1" to "6" pick which reaction button replaces btLike. Any
                    // other value, including "0", shows the plain like button. A recycled row may
                    // still show another row's reaction, so all of them are hidden first.
                    String reaction_type = storiesModel.getReaction_type();
                    for (View button : new View[]{holder.btUnLike, holder.btLove, holder.btHaha, holder.btShock, holder.btSad, holder.btAngry}) {
                        button.setVisibility(View.GONE);
                    }
                    if (reaction_type.equalsIgnoreCase("1")) {
                        holder.btUnLike.setVisibility(View.VISIBLE);
                        holder.btLike.setVisibility(View.GONE);
                    } else if (reaction_type.equalsIgnoreCase("2")) {
                        holder.btLove.setVisibility(View.VISIBLE);
                        holder.btLike.setVisibility(View.GONE);
                    } else if (reaction_type.equalsIgnoreCase("3")) {
                        holder.btHaha.setVisibility(View.VISIBLE);
                        holder.btLike.setVisibility(View.GONE);
                    } else if (reaction_type.equalsIgnoreCase("4")) {
                        holder.btShock.setVisibility(View.VISIBLE);
                        holder.btLike.setVisibility(View.GONE);
                    } else if (reaction_type.equalsIgnoreCase("5")) {
                        holder.btSad.setVisibility(View.VISIBLE);
                        holder.btLike.setVisibility(View.GONE);
                    } else if (reaction_type.equalsIgnoreCase("6")) {
                        holder.btAngry.setVisibility(View.VISIBLE);
                        holder.btLike.setVisibility(View.GONE);
                    } else {
                        holder.btLike.setVisibility(View.VISIBLE);
                        holder.btUnLike.setVisibility(View.GONE);
                    }
                    // A zero count hides both the summary icon and label. Otherwise the icon shows
                    // the user's own reaction, and ic_like is used when the user has none.
                    if (intiCount == 0) {
                        holder.tvLikeCount.setVisibility(View.GONE);
                        holder.imLike.setVisibility(View.GONE);
                    } else {
                        holder.imLike.setVisibility(View.VISIBLE);
                        holder.tvLikeCount.setVisibility(View.VISIBLE);
                        if (reaction_type.equalsIgnoreCase("1")) {
                            holder.imLike.setImageResource(R.mipmap.like);
                        } else if (reaction_type.equalsIgnoreCase("2")) {
                            holder.imLike.setImageResource(R.drawable.ic_heart);
                        } else if (reaction_type.equalsIgnoreCase("3")) {
                            holder.imLike.setImageResource(R.drawable.haha);
                        } else if (reaction_type.equalsIgnoreCase("4")) {
                            holder.imLike.setImageResource(R.drawable.shock);
                        } else if (reaction_type.equalsIgnoreCase("5")) {
                            holder.imLike.setImageResource(R.drawable.sad);
                        } else if (reaction_type.equalsIgnoreCase("6")) {
                            holder.imLike.setImageResource(R.drawable.angry);
                        } else {
                            holder.imLike.setImageResource(R.drawable.ic_like);
                        }
                    }
                    // The count arrives as a string and must not be null. "0" hides the label, "1"
                    // gives "1 Comment" and "7" gives "7 Comments".
                    String cmpCount = storiesModel.getTotal_comment();
                    if (cmpCount.equalsIgnoreCase("0")) {
                        holder.cmpCount.setVisibility(View.GONE);
                    } else {
                        if (cmpCount.equalsIgnoreCase("1")) {
                            cmpCount = cmpCount + " Comment";
                        } else {
                            cmpCount = cmpCount + " Comments";
                        }
                        holder.cmpCount.setText(cmpCount);
                        holder.cmpCount.setVisibility(View.VISIBLE);
                    }

                    // Tapping the story body asks the listener to open the author's profile,
                    // passing the anonymous flag so it can decide what to show.
                    holder.lLytStory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = storiesModel.getUser_id();
                            String isanonymous = storiesModel.getIsanonymous();
                            // position is the one captured at bind time; it stays correct only
                            // while the list is not shifted without a rebind.
                            mOnUpdateClickListener.ViewProfile(storiesModels, id, isanonymous, position);
                        }
                    });

                    //set event
                    holder.idIvEdit.setOnClickListener(view -> {
                        // Reachable only through idRlEditStory, which is visible just for the
                        // author's own stories.
                        mOnUpdateClickListener.onStoryUpdate(storiesModels, position);
                    });

                    holder.idIvRemove.setOnClickListener(view -> {
                        mOnUpdateClickListener.onStoryDelete(storiesModels, position);
                    });

                    holder.btComment.setOnClickListener(view -> {
                        // Opens comments with frag value 1; the comment count label at cmpCount
                        // does the same.
                        mOnUpdateClickListener.Cmp(storiesModels, storiesModels.get(position), position, 1);
                    });

                    // A long press on the plain like button opens the reaction picker. Returning
                    // true consumes the long press, so the click listener below does not also
                    // fire.
                    holder.btLike.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Drawable order sets the popup index: 0 like, 1 heart, 2 happy, 3
                            // surprise, 4 sad, 5 angry. GetSetRection turns index 0 to 5 into type
                            // codes "1" to "6".
                            ReactionPopup popup = new ReactionPopup(context, new ReactionsConfigBuilder(context)
                                    .withReactions(new int[]{
                                            R.drawable.ic_like,
                                            R.drawable.ic_heart,
                                            R.drawable.ic_happy,
                                            R.drawable.ic_surprise,
                                            R.drawable.ic_sad,
                                            R.drawable.ic_angry
                                    })
                                    .withReactionTexts(pos -> strings[pos])
                                    .build());


                            // The chosen index goes to GetSetRection together with this row's
                            // holder and position.
                            popup.setReactionSelectedListener(pos -> {
                                GetSetRection(pos, holder, position);
                                return true;
                            });

                            // The popup is installed as btLike's touch listener and stays there
                            // for later touches on this holder.
                            holder.btLike.setOnTouchListener(popup);
                            return true;
                        }
                    });

                    // A plain tap sends type "1" and swaps in btUnLike at once, before any server
                    // answer. The listener must update the model so the next bind shows the same
                    // state.
                    holder.btLike.setOnClickListener(view -> {
                        String id = storiesModel.getId();
                        mOnUpdateClickListener.Like(id, "1", storiesModels, position);
                        holder.btUnLike.setVisibility(View.VISIBLE);
                        holder.btLike.setVisibility(View.GONE);
                    });

                    // Tapping whichever reaction is shown undoes it through UnLike and brings back
                    // the plain like button. The handlers for btHaha, btShock, btSad, btAngry and
                    // btUnLike follow the same pattern, each hiding its own button.
                    holder.btLove.setOnClickListener(view -> {
                        mOnUpdateClickListener.UnLike(position, storiesModel, storiesModels);
                        holder.btLike.setVisibility(View.VISIBLE);
                        holder.btUnLike.setVisibility(View.GONE);
                        holder.btLove.setVisibility(View.GONE);
                    });

                    holder.btHaha.setOnClickListener(view -> {
                        mOnUpdateClickListener.UnLike(position, storiesModel, storiesModels);
                        holder.btLike.setVisibility(View.VISIBLE);
                        holder.btUnLike.setVisibility(View.GONE);
                        holder.btHaha.setVisibility(View.GONE);
                    });

                    holder.btShock.setOnClickListener(view -> {
                        mOnUpdateClickListener.UnLike(position, storiesModel, storiesModels);
                        holder.btLike.setVisibility(View.VISIBLE);
                        holder.btUnLike.setVisibility(View.GONE);
                        holder.btShock.setVisibility(View.GONE);
                    });

                    holder.btSad.setOnClickListener(view -> {
                        mOnUpdateClickListener.UnLike(position, storiesModel, storiesModels);
                        holder.btLike.setVisibility(View.VISIBLE);
                        holder.btUnLike.setVisibility(View.GONE);
                        holder.btSad.setVisibility(View.GONE);
                    });

                    holder.btAngry.setOnClickListener(view -> {
                        mOnUpdateClickListener.UnLike(position, storiesModel, storiesModels);
                        holder.btLike.setVisibility(View.VISIBLE);
                        holder.btUnLike.setVisibility(View.GONE);
                        holder.btAngry.setVisibility(View.GONE);
                    });

                    holder.btUnLike.setOnClickListener(view -> {
                        mOnUpdateClickListener.UnLike(position, storiesModel, storiesModels);
                        holder.btLike.setVisibility(View.VISIBLE);
                        holder.btUnLike.setVisibility(View.GONE);
                    });

                    holder.btChat.setOnClickListener(view -> {
                        // Uses the same owner check as the edit controls, so an author is stopped
                        // with a toast instead of messaging themselves.
                        if (strUserId != null && strUserId.length() > 0 && strUserId.equals(storiesModel.getUser_id())) {
                            Toast.makeText(context, "Can not do direct message to self ", Toast.LENGTH_SHORT).show();
                        } else {
                            mOnUpdateClickListener.Chat(position, storiesModel, storiesModels);
                        }
                    });

                    holder.cmpCount.setOnClickListener(view -> {
                        mOnUpdateClickListener.Cmp(storiesModels, storiesModels.get(position), position, 1);
                    });

                    // The pager and its frame show only when the story has at least one image.
                    // Each image's five fields are copied into a new model, so the ImageAdapter
                    // gets its own list.
                    if (storiesModel.getStoryImageListModels() != null && storiesModel.getStoryImageListModels().size() != 0) {
                        holder.viewPagerStory.setVisibility(View.VISIBLE);
                        holder.fmViewPager.setVisibility(View.VISIBLE);
                        holder.spring_dots_indicator.setVisibility(View.VISIBLE);
                        ArrayList<StoryImageListModel> imgData = new ArrayList<>();
                        for (int i = 0; i < storiesModel.getStoryImageListModels().size(); i++) {
                            StoryImageListModel storyImageListModel = new StoryImageListModel();
                            storyImageListModel.setId(storiesModel.getStoryImageListModels().get(i).getId());
                            storyImageListModel.setStory_id(storiesModel.getStoryImageListModels().get(i).getStory_id());
                            storyImageListModel.setName(storiesModel.getStoryImageListModels().get(i).getName());
                            storyImageListModel.setCreated_at(storiesModel.getStoryImageListModels().get(i).getCreated_at());
                            storyImageListModel.setUpdated_at(storiesModel.getStoryImageListModels().get(i).getUpdated_at());
                            imgData.add(storyImageListModel);
                        }
                        // A new ImageAdapter is made on every bind, so a recycled pager always
                        // shows the current story's images.
                        ImageAdapter imageAdapter = new ImageAdapter(context, imgData, baseUrlStory);
                        holder.viewPagerStory.setAdapter(imageAdapter);
                        // With exactly one image the dots are hidden and never bound to the pager;
                        // with two or more they follow it.
                        if (imgData.size() == 1) {
                            holder.spring_dots_indicator.setVisibility(View.GONE);
                        } else {
                            holder.spring_dots_indicator.setVisibility(View.VISIBLE);
                            holder.spring_dots_indicator.setViewPager(holder.viewPagerStory);
                        }
                    } else {
                        holder.viewPagerStory.setVisibility(View.GONE);
                        holder.fmViewPager.setVisibility(View.GONE);
                        holder.spring_dots_indicator.setVisibility(View.GONE);
                    }
                    //time calculate
                    long timeInMilliseconds = 0;
                    // "M" accepts a one- or two-digit month. If parsing fails, timeInMilliseconds
                    // stays 0, the difference becomes the whole time since the epoch, and a very
                    // large day count is shown.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                    try {
                        Date mDate = sdf.parse(storiesModel.getCreated_at());
                        timeInMilliseconds = mDate.getTime();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The elapsed time is split into whole units by repeated division and
                    // remainder. Example: 90061000 ms gives 1 day, then 3661000 ms left gives 1
                    // hour, then 61000 ms gives 1 minute, and 1000 ms gives 1 second.
                    long difference = Calendar.getInstance().getTime().getTime() - timeInMilliseconds;
                    long secondsInMilli = 1000;
                    long minutesInMilli = secondsInMilli * 60;
                    long hoursInMilli = minutesInMilli * 60;
                    long daysInMilli = hoursInMilli * 24;

                    long elapsedDays = difference / daysInMilli;
                    difference = difference % daysInMilli;

                    long elapsedHours = difference / hoursInMilli;
                    difference = difference % hoursInMilli;

                    long elapsedMinutes = difference / minutesInMilli;
                    difference = difference % minutesInMilli;

                    long elapsedSeconds = difference / secondsInMilli;

                    // Writes the breakdown to standard output, which Android routes to the log.
                    System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);
                    String days = String.valueOf(elapsedDays);
                    String hours = String.valueOf(elapsedHours);
                    String minutes = String.valueOf(elapsedMinutes);
                    String seconds = String.valueOf(elapsedSeconds);
                    // Only the largest non-zero unit is shown. For example, 0 days, 0 hours and 5
                    // minutes gives "5 minutes ago", and 1 day 1 hour gives "1 days ago". When
                    // every unit is 0, tvTime is not set and keeps its earlier text.
                    if (days.equalsIgnoreCase("0")) {
                        if (hours.equalsIgnoreCase("0")) {
                            if (minutes.equalsIgnoreCase("0")) {
                                if (!seconds.equalsIgnoreCase("0")) {
                                    days = seconds + " seconds ago";
                                    holder.tvTime.setText(days);
                                }
                            } else {
                                days = minutes + " minutes ago";
                                holder.tvTime.setText(days);
                            }
                        } else {
                            days = hours + " hours ago";
                            holder.tvTime.setText(days);
                        }
                    } else {
                        days = days + " days ago";
                        holder.tvTime.setText(days);
                    }
                }
                break;
            case LOADING:

                LoadingViewHolder loadingVH = (LoadingViewHolder) vholder;
                // The footer row only shows its spinner; it reads nothing from the placeholder
                // model.
                loadingVH.loadMoreProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps a reaction popup index to a type code one higher ("1" to "6"), sends it through Like,
     * and leaves only the matching button visible in the reaction slot. An index outside 0 to 5
     * changes nothing. It also stores the reacted story in the storiesModel field.
     */
    private void GetSetRection(Integer pos, OriginalViewHolder holder, int position) {
        // pos is an Integer and is unboxed for each comparison, so a null index would throw here.
        if (pos == 0) {
            storiesModel = storiesModels.get(position);
            String id = storiesModel.getId();
            mOnUpdateClickListener.Like(id, "1", storiesModels, position);
            holder.btUnLike.setVisibility(View.VISIBLE);
            holder.btLike.setVisibility(View.GONE);
            holder.btLove.setVisibility(View.GONE);
            holder.btHaha.setVisibility(View.GONE);
            holder.btSad.setVisibility(View.GONE);
            holder.btShock.setVisibility(View.GONE);
            holder.btAngry.setVisibility(View.GONE);
        } else if (pos == 1) {
            storiesModel = storiesModels.get(position);
            String id = storiesModel.getId();
            mOnUpdateClickListener.Like(id, "2", storiesModels, position);
            holder.btLove.setVisibility(View.VISIBLE);
            holder.btLike.setVisibility(View.GONE);
            holder.btUnLike.setVisibility(View.GONE);
            holder.btHaha.setVisibility(View.GONE);
            holder.btSad.setVisibility(View.GONE);
            holder.btShock.setVisibility(View.GONE);
            holder.btAngry.setVisibility(View.GONE);
        } else if (pos == 2) {
            storiesModel = storiesModels.get(position);
            String id = storiesModel.getId();
            mOnUpdateClickListener.Like(id, "3", storiesModels, position);
            holder.btHaha.setVisibility(View.VISIBLE);
            holder.btLike.setVisibility(View.GONE);
            holder.btUnLike.setVisibility(View.GONE);
            holder.btLove.setVisibility(View.GONE);
            holder.btSad.setVisibility(View.GONE);
            holder.btShock.setVisibility(View.GONE);
            holder.btAngry.setVisibility(View.GONE);
        } else if (pos == 3) {
            storiesModel = storiesModels.get(position);
            String id = storiesModel.getId();
            mOnUpdateClickListener.Like(id, "4", storiesModels, position);
            holder.btShock.setVisibility(View.VISIBLE);
            holder.btLike.setVisibility(View.GONE);
            holder.btUnLike.setVisibility(View.GONE);
            holder.btLove.setVisibility(View.GONE);
            holder.btSad.setVisibility(View.GONE);
            holder.btHaha.setVisibility(View.GONE);
            holder.btAngry.setVisibility(View.GONE);
        } else if (pos == 4) {
            storiesModel = storiesModels.get(position);
            String id = storiesModel.getId();
            mOnUpdateClickListener.Like(id, "5", storiesModels, position);
            holder.btSad.setVisibility(View.VISIBLE);
            holder.btLike.setVisibility(View.GONE);
            holder.btUnLike.setVisibility(View.GONE);
            holder.btLove.setVisibility(View.GONE);
            holder.btShock.setVisibility(View.GONE);
            holder.btHaha.setVisibility(View.GONE);
            holder.btAngry.setVisibility(View.GONE);
        } else if (pos == 5) {
            storiesModel = storiesModels.get(position);
            String id = storiesModel.getId();
            mOnUpdateClickListener.Like(id, "6", storiesModels, position);
            holder.btAngry.setVisibility(View.VISIBLE);
            holder.btLike.setVisibility(View.GONE);
            holder.btUnLike.setVisibility(View.GONE);
            holder.btLove.setVisibility(View.GONE);
            holder.btShock.setVisibility(View.GONE);
            holder.btHaha.setVisibility(View.GONE);
            holder.btSad.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer entry too, because it sits in the same list.
        return (storiesModels == null) ? 0 : storiesModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be LOADING, and only while the flag is set. Example: ten
        // stories plus a footer give size 11, so position 10 is the spinner and positions 0 to 9
        // are stories.
        return (position == storiesModels.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Callbacks for row actions. Most receive the adapter's own list and the bound position, so an
     * implementation can change the model in place and notify the adapter.
     */
    public interface OnUpdateListener {

        void onUpdateClick(int position, StoryListModel StoryListModel, List<StoryListModel> StoryListModels);

        void UnLike(int position, StoryListModel StoryListModel, ArrayList<StoryListModel> StoryListModels);

        void ViewProfile(ArrayList<StoryListModel> StoryListModels, String id, String isanonymous, int position);

        void Cmp(ArrayList<StoryListModel> StoryListModels, StoryListModel StoryListModel, int position, int frag);

        void Chat(int position, StoryListModel StoryListModel, ArrayList<StoryListModel> StoryListModels);

        /**
         * type is the reaction code: "1" for like up to "6" for angry, as sent by the like button
         * and GetSetRection.
         */
        void Like(String id, String type, ArrayList<StoryListModel> StoryListModel, int position);

        void onStoryUpdate(ArrayList<StoryListModel> StoryListModels, int position);
        void onStoryDelete(ArrayList<StoryListModel> StoryListModels, int position);
    }

    /**
     * Looks up every row view once when the holder is created. The reaction slot holds btLike,
     * btUnLike and the five reaction layouts, and binding leaves exactly one of them visible.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvTime, tvLike, tvLikeCount, cmpCount;
        ExpandableTextView tvContent;
        ShapeableImageView ivProfile;
        ViewPager viewPagerStory;
        FrameLayout fmViewPager;
        SpringDotsIndicator spring_dots_indicator;
        RelativeLayout rl_Comment;
        LinearLayout lLytStory, btComment, btLike, btUnLike, btLove, btHaha, btSad, btShock, btAngry,
                idLLComment, btChat;
        ImageView imLike, idIvEdit, idIvRemove;
        //comment
        ShapeableImageView ivCommentUProfile;
        TextView idTvCUName, idTvComment;
        RelativeLayout idRlEditStory;

        public OriginalViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvTime = v.findViewById(R.id.tvTime);
            tvContent = v.findViewById(R.id.tvContent);
            ivProfile = v.findViewById(R.id.ivProfile);
            lLytStory = v.findViewById(R.id.lLytStory);
            rl_Comment = v.findViewById(R.id.rl_Comment);
            btComment = v.findViewById(R.id.btComment);
            btLike = v.findViewById(R.id.btLike);
            btUnLike = v.findViewById(R.id.btUnLike);
            btChat = v.findViewById(R.id.btChat);
            tvLike = v.findViewById(R.id.tvLike);
            tvLikeCount = v.findViewById(R.id.tvLikeCount);
            imLike = v.findViewById(R.id.imLike);
            cmpCount = v.findViewById(R.id.cmpCount);
            viewPagerStory = v.findViewById(R.id.viewPagerStory);
            spring_dots_indicator = v.findViewById(R.id.spring_dots_indicator);
            fmViewPager = v.findViewById(R.id.fmViewPager);
            btLove = v.findViewById(R.id.btLove);
            btHaha = v.findViewById(R.id.btHaha);
            btSad = v.findViewById(R.id.btSad);
            btShock = v.findViewById(R.id.btShock);
            btAngry = v.findViewById(R.id.btAngry);
            //comment
            idLLComment = v.findViewById(R.id.idLLComment);
            ivCommentUProfile = v.findViewById(R.id.ivCommentUProfile);
            idTvCUName = v.findViewById(R.id.idTvCUName);
            idTvComment = v.findViewById(R.id.idTvComment);
            idRlEditStory = v.findViewById(R.id.idRlEditStory);
            idIvEdit = v.findViewById(R.id.idIvEdit);
            idIvRemove = v.findViewById(R.id.idIvRemove);
        }
    }

    /**
     * Footer holder; it only needs the progress bar, so it is static and holds no reference to the
     * adapter.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar loadMoreProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadMoreProgress = itemView.findViewById(R.id.loadMoreProgress);
        }
    }

    /**
     * The flag is set before the placeholder is added, so when the insert is bound the new last
     * position already reports LOADING. Call removeLoadingFooter before adding the next page;
     * otherwise new stories land after the placeholder and it stops being last.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StoryListModel());
    }

    /**
     * Clears the flag and then removes the last entry, whatever it holds; only a null entry is
     * skipped. Call it only while a footer is present, or a real story is removed. An empty list
     * returns early.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (storiesModels.size() == 0) {
            return;
        }

        int position = storiesModels.size() - 1;
        StoryListModel item = getItem(position);

        if (item != null) {
            storiesModels.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Appends one entry and reports a single insertion at the new last index.
     */
    public void add(StoryListModel storyListModel) {
        storiesModels.add(storyListModel);
        notifyItemInserted(storiesModels.size() - 1);
    }

    /**
     * Adds entries one at a time, so each one triggers its own insert notification.
     */
    public void addAll(ArrayList<StoryListModel> results) {
        for (StoryListModel result : results) {
            add(result);
        }
    }

    /**
     * Returns the backing list itself, not a copy; changes to it reach the adapter without any
     * notification.
     */
    public ArrayList<StoryListModel> getStoryData() {
        return storiesModels;
    }

    /**
     * Keeps the caller's list as the backing list, so later changes to that list show up here too.
     */
    public void setStoriesModels(ArrayList<StoryListModel> storiesModels) {
        this.storiesModels = storiesModels;
        // The new list has no loading footer.
        isLoadingAdded = false;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public StoryListModel getItem(int position) {
        return storiesModels.get(position);
    }

    // Loads the latest comment of a story into the row's comment preview. A holder rebound to
    // another story drops the last story's preview, and an answer for a story the holder no
    // longer shows is ignored.
    private void callCommentDataApi(String postID, OriginalViewHolder holder) {
        // The preview is hidden only when the holder moves to a different story. Rebinding the
        // same story keeps the preview it already shows until the new answer arrives.
        if (!postID.equals(holder.idLLComment.getTag())) {
            holder.idLLComment.setVisibility(View.GONE);
            holder.idLLComment.setTag(postID);
        }
        // Without a connection no request is made, so a new story's preview stays hidden and a
        // re-shown story keeps its old preview.
        if (!ConnectionManager.checkInternetConnection(context)) {
            return;
        }

        ApiClient.getCommant(context, postID, new Callback<StoryCommentResModel>() {
            @Override
            public void onResponse(Call<StoryCommentResModel> call, Response<StoryCommentResModel> response) {
                // Drops answers that arrive after the holder has been rebound to another story.
                if (!postID.equals(holder.idLLComment.getTag())) {
                    return;
                }
                if (response.isSuccessful()) {
                    // A successful response is assumed to carry a body and a non-null status; only
                    // status "1" can show a preview.
                    String status = response.body().getStatus();
                    if (status.equalsIgnoreCase("1")) {
                        Log.e(TAG, "" + response.body().getStatus());
                        ArrayList<MessagesStoryResModel> CommentModels = response.body().getMessagesStoryResModels();
                        if (CommentModels != null && CommentModels.size() > 0) {
                            String BaseURLUser = response.body().getBase_url_user();
                            // The last element of the returned list is shown as the preview.
                            MessagesStoryResModel model = CommentModels.get(CommentModels.size() - 1);
                            if (model != null) {
                                holder.idLLComment.setVisibility(View.VISIBLE);
                                // Built by string concatenation, so strUProfile is never null and
                                // is empty only if both parts are empty.
                                String strUProfile = BaseURLUser + model.getUser_image();
                                if (strUProfile != null && strUProfile.length() != 0) {
                                    // Clears any tint left by an earlier default avatar before
                                    // loading the photo; on failure the tinted default avatar
                                    // comes back.
                                    holder.ivCommentUProfile.setImageTintList(null);
                                    Glide.with(context).load(strUProfile).placeholder(R.mipmap.user2)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    holder.ivCommentUProfile.setImageResource(R.mipmap.user2);
                                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                        holder.ivCommentUProfile.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                                                    }
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    return false;
                                                }
                                            }).into(holder.ivCommentUProfile);
                                } else {
                                    holder.ivCommentUProfile.setBackgroundResource(R.mipmap.user2);
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        holder.ivCommentUProfile.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)));
                                    }
                                }
                                String UserName = model.getFirstname() + " " + model.getLastname();
                                // The name is shown as first and last name joined with one space.
                                holder.idTvCUName.setText("" + UserName);
                                String message = model.getMessage();
                                // Mentions arrive as "@name~text". The part before the first "~"
                                // is shown bold and the part after it follows. For example,
                                // "@name~hi" shows a bold "@name" followed by " hi". Any text
                                // after a second "~" is dropped. Without a "~", the message is
                                // shown as written.
                                if (message.startsWith("@") && message.contains("~")) {
                                    String mentionName = "";
                                    String commentBody = "";
                                    if (message.contains("~")) {
                                        // The -1 limit keeps empty trailing parts, so "@name~"
                                        // yields an empty body instead of a missing second
                                        // element.
                                        String[] bits = message.split("~", -1);
                                        mentionName = bits[0];
                                        commentBody = bits[1];
                                    }
                                    message = "<b>" + mentionName + "</b> " + commentBody;
                                    // The mention path always uses the single-argument fromHtml,
                                    // on every API level.
                                    holder.idTvComment.setText(Html.fromHtml(message));
                                } else {
                                    // Other messages are parsed as HTML from N upwards and shown
                                    // as raw text on older releases.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        holder.idTvComment.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        holder.idTvComment.setText(message);
                                    }
                                }
                            } else {
                                // No preview is shown when the chosen entry is null, the list is
                                // empty, the status is not "1", or the response failed.
                                holder.idLLComment.setVisibility(View.GONE);
                            }
                        } else {
                            holder.idLLComment.setVisibility(View.GONE);
                        }
                    } else {
                        holder.idLLComment.setVisibility(View.GONE);
                    }
                } else {
                    holder.idLLComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<StoryCommentResModel> call, Throwable t) {
                Log.e(TAG, "callCommentData Error : " + t.getMessage());
                if (postID.equals(holder.idLLComment.getTag())) {
                    holder.idLLComment.setVisibility(View.GONE);
                }
            }
        });
    }

}
