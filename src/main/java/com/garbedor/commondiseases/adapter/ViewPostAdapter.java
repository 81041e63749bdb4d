/*
 * Binds a feed of posts to a RecyclerView, with an optional progress row as the last item while
 * another page loads. onBindViewHolder fills each post row with owner-only edit controls, the
 * description decoded from HTML, an image pager with dots, the comment count, a like summary, the
 * user's own reaction button, the post's age and the author. Every user action goes to
 * interfaceListener, along with the adapter's shared postList and the position the row was bound
 * at, so the host can change that item. For paging, addLoadingFooter appends an empty placeholder
 * and sets isLoadingAdded, which makes getItemViewType treat the last position as LOADING.
 * removeLoadingFooter has to run before the next page is added, or the placeholder would sit
 * mid-list and be bound as a post row.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.PostImageModel;
import com.garbedor.commondiseases.model.PostListModel;
import com.garbedor.commondiseases.utils.ExpandableTextView;
import com.garbedor.commondiseases.utils.PopoverView;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.github.pgreze.reactions.ReactionPopup;
import com.github.pgreze.reactions.ReactionsConfigBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter ListPost
 */
public class ViewPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnLongClickListener, PopoverView.PopoverViewDelegate {
    private static final String TAG = "ViewPosttAdapter";
    Context ctx;
    ArrayList<PostListModel> postList = new ArrayList<>();
    interfaceListener onClickListener;
    String BaseURl;
    String UserBaseURl;
    FirebaseFirestore mDatabase;
    /**
     * The signed-in user's id, read once in the constructor. It is compared with each post's
     * user_id to decide ownership and to block messaging yourself.
     */
    private String strUserId = "0";
    /**
     * While true, the last list entry is the placeholder that addLoadingFooter appended, and it is
     * drawn as the progress row.
     */
    private boolean isLoadingAdded = false;
    private static final int LOADING = 0;
    private static final int ITEM = 1;
    RelativeLayout rlLike;
    /**
     * Labels for the reaction popup, indexed 0..5 in the same order as its drawables. Index i is
     * sent as reaction code i+1 by GetSetRection.
     */
    private String[] strings = {"like", "love", "happy", "surprise", "sad", "angry"};

    /**
     * BaseURl is the prefix handed to each ImagePostAdapter for post images. A new value only
     * affects rows bound after the change.
     */
    public String getBaseUrlStory() {
        return BaseURl;
    }

    public void setBaseUrlStory(String baseUrlStory) {
        this.BaseURl = baseUrlStory;
    }


    /**
     * UserBaseURl is prefixed to each post's image name to build the author avatar URL.
     */
    public String getBaseURL() {
        return UserBaseURl;
    }


    public void setBaseURL(String baseURL) {
        this.UserBaseURl = baseURL;
    }


    /**
     * Host callbacks. Each one receives the adapter's live postList and the bound position, so the
     * host can update that item. like() also gets the post id and a reaction code from "1" to "6".
     * The adapter always passes 1 as the last int of Chat and Com.
     */
    public interface interfaceListener {
        void Longlike(ArrayList<PostListModel> postList, int pos, RelativeLayout longLike, View view);

        void like(ArrayList<PostListModel> postList, String id, String s, int pos);

        void unlike(ArrayList<PostListModel> postList, int pos);

        void Chat(ArrayList<PostListModel> postList, int pos, int i);

        void Image(ArrayList<PostListModel> postList, int pos, int i);

        void Com(ArrayList<PostListModel> postList, PostListModel postModel, int pos, int i);

        void ViewProfile(ArrayList<PostListModel> postList, String user_id, String isanonymous, int pos);

        void onStoryUpdate(ArrayList<PostListModel> postList, int pos);

        void onStoryDelete(ArrayList<PostListModel> postList, int pos);
    }

    public ViewPostAdapter(Context context, ArrayList<PostListModel> postList, String BaseUrl,
                           String BaseURL, interfaceListener onClickListener) {
        this.ctx = context;
        this.postList = postList;
        this.BaseURl = BaseUrl;
        this.UserBaseURl = BaseURL;
        this.onClickListener = onClickListener;
        // Read only here, so a change to the stored id shows up only in a newly built adapter.
        strUserId = SharedPrefManager.getInstance(ctx).getStringPref("id");
        this.mDatabase = FirebaseFirestore.getInstance();
    }


    /**
     * Shows the demodialog layout in a 320x340 PopoverView, anchored at the long-pressed view's
     * frame inside rlLike. The adapter is the delegate, and all its delegate callbacks do nothing.
     * Returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        PopoverView pv = new PopoverView(ctx, R.layout.demodialog);

        pv.setContentSizeForViewInPopover(new Point(320, 340));
        pv.setDelegate(this);
        pv.showPopoverFromRectInViewGroup(rlLike, PopoverView.getFrameForView(v), 15, true);
        return true;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1;

        // Only LOADING and ITEM come from getItemViewType, so the null result for any other type
        // is never reached.
        switch (viewType) {
            case ITEM:
                v1 = inflater.inflate(R.layout.row_rv_post, parent, false);
                viewHolder = new OriginalViewHolder(v1);
                break;
            case LOADING:
                v1 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(v1);
                break;
        }
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Read for both view types. For a LOADING row this is the empty placeholder model.
        PostListModel postModel = postList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                if (!(holder instanceof OriginalViewHolder)) {
                    break;
                }

                OriginalViewHolder holderr = (OriginalViewHolder) holder;
                // Edit and remove controls show only when a non-empty stored user id equals the
                // post's author id.
                if ((strUserId != null && strUserId.length() > 0) && strUserId.equals(postModel.getUser_id())) {
                    holderr.idRlEditStory.setVisibility(View.VISIBLE);
                } else {
                    holderr.idRlEditStory.setVisibility(View.GONE);
                }

                holderr.tvTitle.setText(postModel.getTitle());
                String str = postModel.getDescription() == null ? "" : postModel.getDescription();
                // Html.fromHtml treats raw newlines as whitespace, so they become <br> first.
                // toString then drops the spans and keeps the line breaks. For example
                // "Fever\nCough" becomes "Fever<br>Cough" and then the plain text "Fever\nCough".
                if (str != null && str.contains("\n")) {
                    str = str.replaceAll("(\\n)", "<br>");
                }
                Spanned result;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    result = Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT);
                } else {
                    result = Html.fromHtml(str);
                }
                holderr.tvContent.setOriginalText(result.toString());
                if (postModel.getPostImageModels() != null && postModel.getPostImageModels().size() != 0) {
                    holderr.viewPagerStory.setVisibility(View.VISIBLE);
                    holderr.fmViewPager.setVisibility(View.VISIBLE);
                    holderr.spring_dots_indicator.setVisibility(View.VISIBLE);
                    // Each image's id, post_id and name are copied into new models. A fresh
                    // ImagePostAdapter is then built on every bind, using the story base URL.
                    ArrayList<PostImageModel> postImageModels = new ArrayList<>();
                    for (int i = 0; i < postModel.getPostImageModels().size(); i++) {
                        PostImageModel postImageModel = new PostImageModel();
                        postImageModel.setId(postModel.getPostImageModels().get(i).getId());
                        postImageModel.setPost_id(postModel.getPostImageModels().get(i).getPost_id());
                        postImageModel.setName(postModel.getPostImageModels().get(i).getName());
                        postImageModels.add(postImageModel);
                    }

                    ImagePostAdapter imagePostAdapter = new ImagePostAdapter(ctx, postImageModels, BaseURl);
                    holderr.viewPagerStory.setAdapter(imagePostAdapter);
                    // With a single image there is nothing to page, so the dots are hidden. With
                    // two or more they are attached to this row's pager.
                    if (postImageModels.size() == 1) {
                        holderr.spring_dots_indicator.setVisibility(View.GONE);
                    } else {
                        holderr.spring_dots_indicator.setVisibility(View.VISIBLE);
                        holderr.spring_dots_indicator.setViewPager(holderr.viewPagerStory);
                    }
                } else {
                    holderr.viewPagerStory.setVisibility(View.GONE);
                    holderr.fmViewPager.setVisibility(View.GONE);
                    holderr.spring_dots_indicator.setVisibility(View.GONE);
                }
                // The count comes as a string. "0" hides the label, and "3" shows "3 Comment".
                String CmpCount = postModel.getTotal_comment();
                if (CmpCount.equalsIgnoreCase("0")) {
                    holderr.cmpCount.setVisibility(View.GONE);
                } else {
                    holderr.cmpCount.setVisibility(View.VISIBLE);
                    holderr.cmpCount.setText(CmpCount + " Comment");
                }
                int Like = postModel.getTotal_likes();
                boolean Liked = postModel.getLiked().equalsIgnoreCase("1");
                String LikeCount;
                // Liked with 1 gives "You liked", with 2 gives "You and 1 other", and with 5 gives
                // "You and 5 others". Not liked with 4 gives "4 Liked". Liked with a count of 0 or
                // less yields "", so the text is left as it was, though a count of 0 hides the
                // view below anyway.
                if (Liked && Like == 1) {
                    LikeCount = "You liked";
                } else if (Liked && Like == 2) {
                    LikeCount = "You and 1 other";
                } else if (Liked && Like > 2) {
                    LikeCount = "You and " + Like + " others";
                } else if (!Liked) {
                    LikeCount = Like + " Liked";
                } else {
                    LikeCount = "";
                }
                if (LikeCount != null && LikeCount.length() > 0) {
                    holderr.tvLikeCount.setText(LikeCount);
                }

                // Codes "1".."6" follow the same order as GetSetRection and the popup. Any other
                // value, including "0", shows the plain btLike. A recycled row may still show
                // another post's reaction, so every button is hidden before the matching one shows.
                for (View button : new View[]{holderr.btLike, holderr.btUnLike, holderr.btLove, holderr.btHaha, holderr.btShock, holderr.btSad, holderr.btAngry}) {
                    button.setVisibility(View.GONE);
                }
                String ReactionType = postModel.getReaction_type();
                if (ReactionType.equalsIgnoreCase("1")) {
                    holderr.btUnLike.setVisibility(View.VISIBLE);
                    holderr.btLike.setVisibility(View.GONE);
                } else if (ReactionType.equalsIgnoreCase("2")) {
                    holderr.btLove.setVisibility(View.VISIBLE);
                    holderr.btLike.setVisibility(View.GONE);
                } else if (ReactionType.equalsIgnoreCase("3")) {
                    holderr.btHaha.setVisibility(View.VISIBLE);
                    holderr.btLike.setVisibility(View.GONE);
                } else if (ReactionType.equalsIgnoreCase("4")) {
                    holderr.btShock.setVisibility(View.VISIBLE);
                    holderr.btLike.setVisibility(View.GONE);
                } else if (ReactionType.equalsIgnoreCase("5")) {
                    holderr.btSad.setVisibility(View.VISIBLE);
                    holderr.btLike.setVisibility(View.GONE);
                } else if (ReactionType.equalsIgnoreCase("6")) {
                    holderr.btAngry.setVisibility(View.VISIBLE);
                    holderr.btLike.setVisibility(View.GONE);
                } else {
                    holderr.btLike.setVisibility(View.VISIBLE);
                    holderr.btUnLike.setVisibility(View.GONE);
                }
                // Also saved into the model's profileUrl when chat is tapped, so the host gets the
                // full avatar URL.
                String strUImage = UserBaseURl + postModel.getImage();
                String strName = postModel.getFirstname() + " " + postModel.getLastname();
                String strType = String.valueOf(postModel.getIsanonymous());
                // The summary icon is hidden when there are no likes. Otherwise it shows the
                // current user's own reaction icon, or ic_like when the user has none.
                if (Like == 0) {
                    holderr.tvLikeCount.setVisibility(View.GONE);
                    holderr.imLike.setVisibility(View.GONE);
                } else {
                    holderr.imLike.setVisibility(View.VISIBLE);
                    holderr.tvLikeCount.setVisibility(View.VISIBLE);
                    if (ReactionType.equalsIgnoreCase("1")) {
                        holderr.imLike.setImageResource(R.mipmap.like);
                    } else if (ReactionType.equalsIgnoreCase("2")) {
                        holderr.imLike.setImageResource(R.drawable.ic_heart);
                    } else if (ReactionType.equalsIgnoreCase("3")) {
                        holderr.imLike.setImageResource(R.drawable.haha);
                    } else if (ReactionType.equalsIgnoreCase("4")) {
                        holderr.imLike.setImageResource(R.drawable.shock);
                    } else if (ReactionType.equalsIgnoreCase("5")) {
                        holderr.imLike.setImageResource(R.drawable.sad);
                    } else if (ReactionType.equalsIgnoreCase("6")) {
                        holderr.imLike.setImageResource(R.drawable.angry);
                    } else {
                        holderr.imLike.setImageResource(R.drawable.ic_like);
                    }
                }
                // Sends reaction code "1" and swaps to btUnLike at once, without waiting for the
                // host. The next bind shows whatever reaction_type the model then holds.
                holderr.btLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = postModel.getId();
                        onClickListener.like(postList, id, "1", position);
                        holderr.btUnLike.setVisibility(View.VISIBLE);
                        holderr.btLike.setVisibility(View.GONE);

                    }
                });
                // The six drawables follow the order of strings, so popup index i matches label
                // strings[i]. The popup is set as the button's touch listener here, on the first
                // long press, and keeps handling that button's touches afterwards.
                holderr.btLike.setOnLongClickListener(v -> {
                    ReactionPopup popup = new ReactionPopup(ctx, new ReactionsConfigBuilder(ctx)
                            .withReactions(new int[]{R.drawable.ic_like,
                                    R.drawable.ic_heart,
                                    R.drawable.ic_happy,
                                    R.drawable.ic_surprise,
                                    R.drawable.ic_sad,
                                    R.drawable.ic_angry
                            })
                            .withReactionTexts(i -> strings[i])
                            .withPopupColor(Color.LTGRAY)
                            .withTextBackground(new ColorDrawable(Color.TRANSPARENT))
                            .withTextColor(Color.BLACK)
                            .build());
                    popup.setReactionSelectedListener(i -> {
                        GetSetRection(i, holderr, position);
                        return true;
                    });
                    holderr.btLike.setOnTouchListener(popup);
                    return true;
                });

                // Tapping an active reaction undoes it: unlike() is sent and the plain like button
                // returns.
                holderr.btUnLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.unlike(postList, position);
                        holderr.btLike.setVisibility(View.VISIBLE);
                        holderr.btUnLike.setVisibility(View.GONE);
                    }
                });

                // Each reaction button works as an undo in the same way: it calls unlike, shows
                // btLike and hides itself.
                holderr.btLove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.unlike(postList, position);
                        holderr.btLike.setVisibility(View.VISIBLE);
                        holderr.btUnLike.setVisibility(View.GONE);
                        holderr.btLove.setVisibility(View.GONE);
                    }
                });
                holderr.btHaha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.unlike(postList, position);
                        holderr.btLike.setVisibility(View.VISIBLE);
                        holderr.btUnLike.setVisibility(View.GONE);
                        holderr.btHaha.setVisibility(View.GONE);
                    }
                });

                holderr.btShock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.unlike(postList, position);
                        holderr.btLike.setVisibility(View.VISIBLE);
                        holderr.btUnLike.setVisibility(View.GONE);
                        holderr.btShock.setVisibility(View.GONE);
                    }
                });

                holderr.btSad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.unlike(postList, position);
                        holderr.btLike.setVisibility(View.VISIBLE);
                        holderr.btUnLike.setVisibility(View.GONE);
                        holderr.btSad.setVisibility(View.GONE);
                    }
                });
                holderr.btAngry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.unlike(postList, position);
                        holderr.btLike.setVisibility(View.VISIBLE);
                        holderr.btUnLike.setVisibility(View.GONE);
                        holderr.btAngry.setVisibility(View.GONE);
                    }
                });
                // Comment button and comment count open the same comment flow. The position is the
                // one captured when this row was bound.
                holderr.btComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.Com(postList, postList.get(position), position, 1);

                    }
                });
                holderr.ll_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userId = postModel.getUser_id();
                        String isAnonymous = postModel.getIsanonymous();
                        onClickListener.ViewProfile(postList, userId, isAnonymous, position);
                    }
                });

                holderr.btChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Messaging your own post only shows a toast. For other authors the avatar
                        // URL is stored on the item before Chat is called.
                        if ((strUserId != null && strUserId.length() > 0) && strUserId.equals(postModel.getUser_id())) {
                            Toast.makeText(ctx, "Can not do direct message to self ", Toast.LENGTH_SHORT).show();
                        } else {
                            postList.get(position).setProfileUrl(strUImage);
                            onClickListener.Chat(postList, position, 1);
                        }
                    }
                });
                holderr.cmpCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.Com(postList, postList.get(position), position, 1);
                    }
                });
                // These controls are reachable only on the owner's posts, since idRlEditStory is
                // hidden otherwise.
                holderr.idIvEdit.setOnClickListener(view -> onClickListener.onStoryUpdate(postList, position));
                holderr.idIvRemove.setOnClickListener(view -> onClickListener.onStoryDelete(postList, position));
                // The created_at text is parsed in the device's default time zone. If parsing
                // fails, createdMillis stays 0, so the age is measured from the epoch and shows a
                // very large day count.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                long createdMillis = 0;
                try {
                    createdMillis = simpleDateFormat.parse(postModel.getCreated_at()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long millis = Calendar.getInstance()
                        .getTime().getTime();
                long totalMilliSeconds = millis - createdMillis;
                // Splits the age into whole units. For example 90,061,000 ms gives days 1, then
                // the remainder 3,661,000 gives hours 1, min 1 and sec 1.
                long days = totalMilliSeconds / (24 * 60 * 60 * 1000);
                long hours = (totalMilliSeconds % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long min = ((totalMilliSeconds % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
                long sec = (((totalMilliSeconds % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
                // Writes the breakdown to standard output only. It does not change the row.
                System.out.printf(
                        "%d days, %d hours, %d minutes, %d seconds%n",
                        days,
                        hours,
                        min,
                        sec);
                String sdays = String.valueOf(days);
                String shours = String.valueOf(hours);
                String smin = String.valueOf(min);
                String ssec = String.valueOf(sec);

                // Only the largest non-zero unit is shown. 1 day 1 hour gives "1 days ago", and 0
                // days 0 hours 5 minutes gives "5 minutes ago". When every unit is zero the text
                // is not set, so a recycled row keeps its previous time.
                if (sdays.equalsIgnoreCase("0")) {
                    if (shours.equalsIgnoreCase("0")) {
                        if (smin.equalsIgnoreCase("0")) {
                            if (ssec.equalsIgnoreCase("0")) {
                            } else {
                                holderr.tvPostTime.setText(ssec + " seconds ago");
                            }
                        } else {
                            holderr.tvPostTime.setText(smin + " minutes ago");
                        }
                    } else {
                        holderr.tvPostTime.setText(shours + " hours ago");
                    }
                } else {
                    holderr.tvPostTime.setText(sdays + " days ago");
                }
                // Runs last and sets the author name and avatar, or the anonymous look.
                setUserdata(strName, strUImage, strType, position, holderr);

                break;

            // The progress row has nothing to bind beyond making its spinner visible.
            case LOADING:
                LoadingViewHolder loadingVH = (LoadingViewHolder) holder;
                loadingVH.loadMoreProgress.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Maps popup index 0..5 to server reaction code index+1 and reports it through like(). It then
     * shows only the matching button and hides the other six. For example index 3 sends "4" and
     * shows btShock. Any other index does nothing.
     */
    private void GetSetRection(Integer pos, OriginalViewHolder holderr, int position) {
        if (pos == 0) {
            String id = postList.get(position).getId();
            onClickListener.like(postList, id, "1", position);
            holderr.btUnLike.setVisibility(View.VISIBLE);
            holderr.btLike.setVisibility(View.GONE);
            holderr.btLove.setVisibility(View.GONE);
            holderr.btHaha.setVisibility(View.GONE);
            holderr.btSad.setVisibility(View.GONE);
            holderr.btShock.setVisibility(View.GONE);
            holderr.btAngry.setVisibility(View.GONE);
        } else if (pos == 1) {
            String id = postList.get(position).getId();
            onClickListener.like(postList, id, "2", position);
            holderr.btLove.setVisibility(View.VISIBLE);
            holderr.btLike.setVisibility(View.GONE);
            holderr.btUnLike.setVisibility(View.GONE);
            holderr.btHaha.setVisibility(View.GONE);
            holderr.btSad.setVisibility(View.GONE);
            holderr.btShock.setVisibility(View.GONE);
            holderr.btAngry.setVisibility(View.GONE);
        } else if (pos == 2) {
            String id = postList.get(position).getId();
            onClickListener.like(postList, id, "3", position);
            holderr.btHaha.setVisibility(View.VISIBLE);
            holderr.btLike.setVisibility(View.GONE);
            holderr.btUnLike.setVisibility(View.GONE);
            holderr.btLove.setVisibility(View.GONE);
            holderr.btSad.setVisibility(View.GONE);
            holderr.btShock.setVisibility(View.GONE);
            holderr.btAngry.setVisibility(View.GONE);
        } else if (pos == 3) {
            String id = postList.get(position).getId();
            onClickListener.like(postList, id, "4", position);
            holderr.btShock.setVisibility(View.VISIBLE);
            holderr.btLike.setVisibility(View.GONE);
            holderr.btUnLike.setVisibility(View.GONE);
            holderr.btLove.setVisibility(View.GONE);
            holderr.btSad.setVisibility(View.GONE);
            holderr.btHaha.setVisibility(View.GONE);
            holderr.btAngry.setVisibility(View.GONE);
        } else if (pos == 4) {
            String id = postList.get(position).getId();
            onClickListener.like(postList, id, "5", position);
            holderr.btSad.setVisibility(View.VISIBLE);
            holderr.btLike.setVisibility(View.GONE);
            holderr.btUnLike.setVisibility(View.GONE);
            holderr.btLove.setVisibility(View.GONE);
            holderr.btShock.setVisibility(View.GONE);
            holderr.btHaha.setVisibility(View.GONE);
            holderr.btAngry.setVisibility(View.GONE);
        } else if (pos == 5) {
            String id = postList.get(position).getId();
            onClickListener.like(postList, id, "6", position);
            holderr.btAngry.setVisibility(View.VISIBLE);
            holderr.btLike.setVisibility(View.GONE);
            holderr.btUnLike.setVisibility(View.GONE);
            holderr.btLove.setVisibility(View.GONE);
            holderr.btShock.setVisibility(View.GONE);
            holderr.btHaha.setVisibility(View.GONE);
            holderr.btSad.setVisibility(View.GONE);
        }
    }

    /**
     * strType "1" means anonymous. The generic avatar tinted with colorPrimary (only on API 23+,
     * where Context.getColor exists) and the label "Anonymous" replace the real name and photo.
     */
    private void setUserdata(String strName, String strImage, String strType, int position, OriginalViewHolder holderr) {
        if (strType.equalsIgnoreCase("1")) {
            holderr.civUser.setImageResource(R.mipmap.user2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holderr.civUser.setImageTintList(ColorStateList.valueOf(ctx.getColor(R.color.colorPrimary)));
            }
            holderr.tvUserName.setText("Anonymous");

        } else {
            holderr.ll_user.setVisibility(View.VISIBLE);
            holderr.tvUserName.setText(strName);
            // A recycled row may keep the default avatar's tint, which would colour the photo over.
            holderr.civUser.setImageTintList(null);
            Glide.with(ctx).load(strImage)
                    .placeholder(R.mipmap.user2)
                    .listener(new RequestListener<Drawable>() {
                        // When the load fails, the tinted default avatar is put back. Returning
                        // false leaves Glide's own failure handling in place.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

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
                    }).into(holderr.civUser);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return postList == null ? 0 : postList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while the footer flag is set, is LOADING. For example,
        // 11 items with the footer added make position 10 the progress row.
        return (position == postList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Replaces the list reference but leaves isLoadingAdded unchanged. If the flag is set, the new
     * list's last entry is drawn as the progress row.
     */
    public void setPostList(ArrayList<PostListModel> postListn) {
        postList = postListn;
        notifyDataSetChanged();
    }

    /**
     * PopoverView lifecycle callbacks from onLongClick's popover. No extra work is needed at any
     * stage.
     */
    @Override
    public void popoverViewWillShow(PopoverView view) {
// Do nothing
    }

    @Override
    public void popoverViewDidShow(PopoverView view) {
// Do nothing
    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {
// Do nothing
    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {
// Do nothing
    }


    /**
     * The flag is set before the placeholder is inserted, so the insertion notice binds the new
     * last row as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new PostListModel());
    }

    /**
     * Clears the flag and removes whatever is last, so call it only after addLoadingFooter. On an
     * empty list only the flag is cleared.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (postList.size() == 0) {
            return;
        }

        int position = postList.size() - 1;
        PostListModel item = getItem(position);

        if (item != null) {
            postList.remove(position);

            notifyItemRemoved(position);
        }
    }

    /**
     * Appends to the shared list and notifies a single insertion at the new last index.
     */
    public void add(PostListModel postListModel) {
        postList.add(postListModel);

        notifyItemInserted(postList.size() - 1);
    }

    /**
     * Sends one insertion notice per item, in order.
     */
    public void addAll(ArrayList<PostListModel> results) {
        for (PostListModel result : results) {
            add(result);
        }
    }

    /**
     * Returns the same list object the adapter draws from. Changes made through it reach the rows
     * only after a notify call.
     */
    public ArrayList<PostListModel> getPostData() {
        return postList;
    }

    public void setPostModels(ArrayList<PostListModel> postModels) {
        this.postList = postModels;
        // The new list has no loading footer.
        isLoadingAdded = false;
        notifyDataSetChanged();
    }


    /**
     * Plain ArrayList access, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public PostListModel getItem(int position) {
        return postList.get(position);
    }


    /**
     * Holds the spinner of the progress row inflated from item_progress.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar loadMoreProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            loadMoreProgress = itemView.findViewById(R.id.loadMoreProgress);
        }
    }

    /**
     * Looks up every row_rv_post view once per inflated row, so binding never calls findViewById.
     * Its rlLike is separate from the adapter's field of the same name.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, cmpCount, tvLikeCount, tvUserName, tvPostTime;
        ExpandableTextView tvContent;
        LinearLayout lLytPost, btChat,
                btComment, btLove, btLike,
                btUnLike, btHaha, btShock, btAngry, btSad;
        ImageView imLike;
        ShapeableImageView civUser;
        ViewPager viewPagerStory;
        RelativeLayout rlLike, idRlEditStory;
        LinearLayout ll_user;
        SpringDotsIndicator spring_dots_indicator;
        FrameLayout fmViewPager;
        ImageView idIvEdit, idIvRemove;

        public OriginalViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvContent = v.findViewById(R.id.tvContent);
            cmpCount = v.findViewById(R.id.cmpCount);
            tvLikeCount = v.findViewById(R.id.tvLikeCount);
            lLytPost = v.findViewById(R.id.lLytPost);
            btChat = v.findViewById(R.id.btChat);
            btComment = v.findViewById(R.id.btComment);
            rlLike = v.findViewById(R.id.rlLike);
            btLove = v.findViewById(R.id.btLove);
            btHaha = v.findViewById(R.id.btHaha);
            btSad = v.findViewById(R.id.btSad);
            btShock = v.findViewById(R.id.btShock);
            btAngry = v.findViewById(R.id.btAngry);
            imLike = v.findViewById(R.id.imLike);
            btLike = v.findViewById(R.id.btLike);
            btUnLike = v.findViewById(R.id.btUnLike);
            tvUserName = v.findViewById(R.id.tvUserName);
            civUser = v.findViewById(R.id.civUser);
            ll_user = v.findViewById(R.id.ll_user);
            tvPostTime = v.findViewById(R.id.tvPostTime);
            viewPagerStory = v.findViewById(R.id.viewPagerStory);
            spring_dots_indicator = v.findViewById(R.id.spring_dots_indicator);
            fmViewPager = v.findViewById(R.id.fmViewPager);
            idRlEditStory = v.findViewById(R.id.idRlEditStory);
            idIvEdit = v.findViewById(R.id.idIvEdit);
            idIvRemove = v.findViewById(R.id.idIvRemove);

        }
    }
}
