/*
 * Tests the community feed, shown both by PostActivity and by CommunityFragment, and the add/edit
 * post screen. Each test first creates users and posts by calling ApiClient directly through
 * answer, which returns the callback's model, and then drives the screens and checks adapters,
 * toasts, dialogs, popups and started intents. openFeed stores the feed's controller in
 * feedController so tests can pause and resume the same feed. The inherited server field's fail
 * and reset make endpoints answer with errors or start again. Rows are read by creating and
 * binding a new holder, so any adapter position can be checked whether or not it is on screen.
 */
package com.garbedor.commondiseases.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.AddPostActivity;
import com.garbedor.commondiseases.activity.ChatActivity;
import com.garbedor.commondiseases.activity.LoginActivity;
import com.garbedor.commondiseases.activity.PostActivity;
import com.garbedor.commondiseases.activity.ProfileActivity;
import com.garbedor.commondiseases.adapter.ViewPostAdapter;
import com.garbedor.commondiseases.model.AddPostResModel;
import com.garbedor.commondiseases.model.PostCommentResModel;
import com.garbedor.commondiseases.model.PostListModel;
import com.garbedor.commondiseases.model.PostResModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.DeleteModel;
import com.garbedor.commondiseases.retrofitResModel.LoginResModel;
import com.garbedor.commondiseases.retrofitResModel.ProfileListModel;
import com.garbedor.commondiseases.retrofitResModel.SignResModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The community feed and the add/edit post screen against the backend stand-in. */
public class PostsTest extends AppTest {

    /**
     * The application context used for every ApiClient and SharedPrefManager call.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openFeed; tests pause and resume it to act as a return to the feed.
     */
    private ActivityController<PostActivity> feedController;

    @Before
    public void grantPhotoPermissions() {
        // Granted before each test so that the camera and gallery choices go ahead without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void feedListsNewestFirstPagesOnScrollAndStartsOverOnRefreshAndReturn() throws Exception {
        ProfileListModel bob = user("Bob");
        // Only the twelfth and newest post is flagged anonymous ("1"); all the others use "0".
        for (int i = 1; i <= 12; i++) post(bob, "Post " + i, i == 12 ? "1" : "0");
        PostActivity feed = openFeed();
        ViewPostAdapter posts = adapter(feed);
        // 12 posts give a first page of 10 plus the footer, 11 items; the second page adds the
        // last 2 and drops the footer, giving 12.
        assertEquals(11, posts.getItemCount()); // 10 posts and the loading footer
        List<String> newest = visibleTexts(row(feed, 0));
        // The anonymous newest post shows "Anonymous" in place of its author.
        assertTrue(newest.toString(), newest.contains("Anonymous") && newest.contains("Post 12"));
        // Row 1 is Post 11, which names its author by first name and the "Doe" surname that user()
        // gives at sign-up.
        assertTrue(visibleTexts(row(feed, 1)).contains("Bob Doe"));

        RecyclerView list = feed.findViewById(R.id.rvPost);
        // Position 10 is the loading footer; scrolling to it asks for the next page.
        list.scrollToPosition(10);
        waitFor("the second page", () -> posts.getItemCount() == 12);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0); // place kept
        // The oldest post sits last at index 11, which confirms newest-first order across both
        // pages.
        assertEquals("Post 1", title(row(feed, 11)));

        // SwipeRefreshLayout keeps its listener in the private field mListener; the test reads it
        // by reflection to run the screen's refresh handler as if the user had swiped.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.findViewById(R.id.swipeContainer))).onRefresh();
        // After a refresh the feed is back to one page: 10 posts plus the footer.
        waitFor("the refreshed feed", () -> posts.getItemCount() == 11);
        waitForFeed(feed);

        list.scrollToPosition(10);
        waitFor("the second page", () -> posts.getItemCount() == 12);
        // Resuming after paging must reload from page one, which puts Post 12 back at the top.
        feedController.pause().resume();
        waitForFeed(feed);
        assertEquals("Post 12", title(row(feed, 0)));
    }

    @Test
    public void guestWhoPostsReactsCommentsOrChatsIsSentToLogIn() {
        post(user("Bob"), "Hello", "0");
        PostActivity feed = openFeed();
        // -1 marks the feed's own add-post button rather than a button in row 0; no one is signed
        // in.
        for (int id : new int[]{R.id.btLike, R.id.btComment, R.id.btChat, -1}) {
            (id == -1 ? feed.findViewById(R.id.ivAddPost) : row(feed, 0).findViewById(id)).performClick();
            Intent next = shadowOf(feed).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("back"));
        }
    }

    @Test
    public void postAddedWithTwoGalleryPhotosAppearsInTheFeed() throws Exception {
        signIn(user("Ann"));
        PostActivity feed = openFeed();
        feed.findViewById(R.id.ivAddPost).performClick();
        AddPostActivity add = (AddPostActivity) follow(feed);
        pickFromGallery(add, photo("a.png"), photo("b.png"));
        ((EditText) add.findViewById(R.id.etTitle)).setText("Two photos");
        ((EditText) add.findViewById(R.id.etDescription)).setText("Seen today");
        add.findViewById(R.id.btnSubmit).performClick();
        // The add screen finishing is taken as the sign that the post was saved.
        waitFor("the add screen to close", add::isFinishing);

        feedController.pause().resume();
        waitForFeed(feed);
        View row = row(feed, 0);
        assertEquals("Two photos", title(row));
        // The row's ViewPager has one page per stored image, so 2 here.
        assertEquals(2, ((ViewPager) row.findViewById(R.id.viewPagerStory)).getAdapter().getCount());
    }

    @Test
    public void failedSubmitKeepsThePhotos() throws Exception {
        ProfileListModel ann = user("Ann");
        signIn(ann);
        // Ann's account is deleted on the server before she submits, so the add gets the "Fail"
        // answer.
        PostsTest.<DeleteModel>answer(cb -> ApiClient.deleteAccount(app, ann.getId(), cb));
        AddPostActivity add = launch(AddPostActivity.class, null);
        pickFromGallery(add, photo("a.png"), photo("b.png"));
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor("the answer", () -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
        // The two picked photos plus one extra page make 3, so the failed submit dropped neither
        // photo.
        assertEquals(3, ((ViewPager) add.findViewById(R.id.ivPost)).getAdapter().getCount());
    }

    @Test
    public void editedPostLosesAConfirmedStoredPhotoAndGainsACameraOne() throws Exception {
        ProfileListModel ann = user("Ann");
        signIn(ann);
        post(ann, "Old title", "0", photo("a.png"), photo("b.png"));
        // Index 1 is the second stored photo, the one that should survive removing the first.
        String kept = firstPost(ann).getPostImageModels().get(1).getId();
        PostActivity feed = openFeed();
        row(feed, 0).findViewById(R.id.idIvEdit).performClick();
        AddPostActivity edit = (AddPostActivity) follow(feed);
        ViewPager pager = edit.findViewById(R.id.ivPost);
        assertEquals("Old title", ((EditText) edit.findViewById(R.id.etTitle)).getText().toString());
        // The two stored photos plus one extra page.
        assertEquals(3, pager.getAdapter().getCount());

        // Only the pager's laid-out children are searched, and the loop stops at the first visible
        // remove control so that exactly one photo is removed.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View remove = pager.getChildAt(i).findViewById(R.id.remove);
            if (remove.getVisibility() == View.VISIBLE) { // the first stored photo's page
                remove.performClick();
                break;
            }
        }
        // The photo is removed only after the confirm dialog is accepted, which brings the count
        // from 3 to 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.iosDialogPositive).performClick();
        assertEquals(2, pager.getAdapter().getCount());

        edit.findViewById(R.id.cvImageView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The camera result carries a small bitmap in the "data" extra, the way a camera thumbnail
        // comes back.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888)));
        ((EditText) edit.findViewById(R.id.etTitle)).setText("New title");
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor("the edit screen to close", edit::isFinishing);

        // Read back from the server, which shows that the edit was stored and not only displayed.
        PostListModel saved = firstPost(ann);
        assertEquals("New title", saved.getTitle());
        assertEquals(2, saved.getPostImageModels().size());
        // The surviving stored photo comes first, followed by the new camera photo.
        assertEquals(kept, saved.getPostImageModels().get(0).getId());
    }

    @Test
    public void deletedPostLeavesTheFeedReloadedWithEveryRowAPost() {
        ProfileListModel ann = user("Ann");
        signIn(ann);
        // 11 posts fill a first page of 10 plus a footer, so the reload after the delete can be
        // told apart by its count.
        for (int i = 1; i <= 11; i++) post(ann, "Post " + i, "0");
        PostActivity feed = openFeed();
        ViewPostAdapter posts = adapter(feed);
        row(feed, 0).findViewById(R.id.idIvRemove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iosDialogPositive).performClick();
        // After the newest post is deleted, the 10 remaining posts fit on one page, so the count
        // is 10 with no footer.
        waitFor("the reloaded feed", () -> posts.getItemCount() == 10);
        waitForFeed(feed);
        assertEquals("Post 10", title(row(feed, 0)));
        assertEquals("Post 1", title(row(feed, 9)));
    }

    @Test
    public void commentsAndARepliesAreAddedAndCounted() {
        ProfileListModel ann = user("Ann");
        signIn(ann);
        post(ann, "Hello", "0");
        PostActivity feed = openFeed();
        row(feed, 0).findViewById(R.id.btComment).performClick();
        // The comment list opens as a popup window; the latest popup on the application is that
        // popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText comment = popup.findViewById(R.id.etCommnet);
        popup.findViewById(R.id.sendComment).performClick();
        // An empty comment is refused with a toast and nothing is sent.
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());

        comment.setText("Nice post");
        popup.findViewById(R.id.sendComment).performClick();
        RecyclerView comments = popup.findViewById(R.id.commentsListView);
        waitFor("the comment", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        // The count label keeps the word "Comment" whatever the number, as "2 Comment" below
        // shows.
        assertEquals("1 Comment", ((TextView) row(feed, 0).findViewById(R.id.cmpCount)).getText().toString());

        // A holder for comment 0 is bound by hand so that its reply control can be clicked.
        RecyclerView.ViewHolder first = comments.getAdapter().createViewHolder(comments, 0);
        comments.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.tvReply).performClick();
        // Reply prefills the field with a mention of the author, so appending "thanks" sends "@Ann
        // Doe~ thanks", as checked below.
        comment.append("thanks");
        popup.findViewById(R.id.sendComment).performClick();
        waitFor("the reply", () -> comments.getAdapter().getItemCount() == 2);
        assertEquals("2 Comment", ((TextView) row(feed, 0).findViewById(R.id.cmpCount)).getText().toString());
        String postId = firstPost(ann).getId();
        String reply = PostsTest.<PostCommentResModel>answer(cb -> ApiClient.getPostCommant(app, postId, cb))
                .getMessagesResModels().get(1).getMessage();
        assertEquals("@Ann Doe~ thanks", reply);

        // A mention typed by hand is sent exactly as written.
        comment.setText("@everyone remember to hydrate");
        popup.findViewById(R.id.sendComment).performClick();
        waitFor("the comment to everyone", () -> comments.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder third = comments.getAdapter().createViewHolder(comments, 0);
        comments.getAdapter().bindViewHolder(third, 2);
        assertEquals("@everyone remember to hydrate", ((TextView) third.itemView.findViewById(R.id.tvcmt)).getText().toString());
    }

    @Test
    public void reactionsAreCountedShownAndKept() {
        ProfileListModel ann = user("Ann");
        signIn(ann);
        post(ann, "Older", "0");
        post(ann, "Hello", "0");
        PostActivity feed = openFeed();
        row(feed, 0).findViewById(R.id.btLike).performClick();
        waitFor("the like", () -> "You liked".equals(likeCount(row(feed, 0))));
        row(feed, 0).findViewById(R.id.btUnLike).performClick();
        // Unliking the only reaction hides the count altogether.
        waitFor("the unlike", () -> row(feed, 0).findViewById(R.id.tvLikeCount).getVisibility() == View.GONE);

        View likeButton = row(feed, 1).findViewById(R.id.btLike);
        // A long press on like opens the reactions popup, from which child 1 (love) is chosen.
        likeButton.performLongClick();
        likeButton.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        PopupWindow reactions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) reactions.getContentView()).getChildAt(1).performClick(); // love
        waitFor("the love", () -> "You liked".equals(likeCount(row(feed, 1))));

        feedController.pause().resume();
        waitForFeed(feed);
        // one holder bound to the loved post, then recycled for the other one
        RecyclerView list = feed.findViewById(R.id.rvPost);
        RecyclerView.ViewHolder holder = adapter(feed).createViewHolder(list, adapter(feed).getItemViewType(1));
        adapter(feed).bindViewHolder(holder, 1);
        // Row 1 is "Older", the loved post, so only the love button shows; rebinding the same
        // holder to row 0 shows only like, which proves the love state is not carried over when a
        // holder is recycled.
        assertEquals(List.of(R.id.btLove), shownReactions(holder.itemView));
        adapter(feed).bindViewHolder(holder, 0);
        assertEquals(List.of(R.id.btLike), shownReactions(holder.itemView));
    }

    @Test
    public void authorCanBeChattedWithAndTheirProfileViewed() {
        ProfileListModel bob = user("Bob");
        post(bob, "Hello", "0");
        signIn(user("Ann"));
        PostActivity feed = openFeed();
        row(feed, 0).findViewById(R.id.btChat).performClick();
        Intent chat = shadowOf(feed).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob Doe", chat.getStringExtra("Name"));
        assertEquals(bob.getId(), chat.getStringExtra("Id"));

        row(feed, 0).findViewById(R.id.ll_user).performClick();
        Intent profile = shadowOf(feed).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.getId(), profile.getStringExtra("ProfileId"));
    }

    // ------------------------------------------------------------------ helpers

    private ProfileListModel user(String name) {
        String email = name.toLowerCase() + "@example.org";
        // The user is signed up with "Doe" as the surname, then logged in, and the profile from
        // the login answer is returned; that is why names show as "Ann Doe".
        PostsTest.<SignResModel>answer(cb -> ApiClient.signUp(app, name, email, "secret", "India", "98765", 0, 0, "token", "Doe", "4", "", cb));
        return PostsTest.<LoginResModel>answer(cb -> ApiClient.login(app, email, "secret", "token", "4", cb)).getProfileListModel();
    }

    private void signIn(ProfileListModel user) {
        // Saving the profile to SharedPrefManager is what the screens treat as being signed in.
        SharedPrefManager.getInstance(app).saveModelPref(user);
    }

    private void post(ProfileListModel user, String title, String anonymous, File... photos) {
        // One "image[]" part per file; with no photos the array is empty and the post has no
        // images.
        MultipartBody.Part[] parts = new MultipartBody.Part[photos.length];
        for (int i = 0; i < photos.length; i++) {
            parts[i] = MultipartBody.Part.createFormData("image[]", photos[i].getName(), RequestBody.create(MediaType.parse("image/*"), photos[i]));
        }
        // The description is "About " plus the title; anonymous is "1" to hide the author and "0"
        // to show them.
        PostsTest.<AddPostResModel>answer(cb -> ApiClient.addPost(app, parts, text(user.getId()), text("About " + title), text(anonymous), text(title), text("4"), cb));
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/*"), value);
    }

    private PostListModel firstPost(ProfileListModel viewer) {
        // Asks for page 1 as seen by the viewer and takes its first entry, the newest post.
        return PostsTest.<PostResModel>answer(cb -> ApiClient.getPost(app, viewer.getId(), "0", "4", 1, cb)).getPostListModels().get(0);
    }

    private File photo(String name) throws Exception {
        // Writes an 8×8 PNG into the cache directory; a second call with the same name replaces
        // the file.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the files through the add-photo placeholder, the gallery choice and its result. */
    private static void pickFromGallery(AddPostActivity screen, File... files) {
        screen.findViewById(R.id.cvImageView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Gallery
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The first file starts the ClipData and the rest are added to it, so at least one file
        // must be given.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivered as the result of the gallery intent the screen started.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, data);
    }

    private PostActivity openFeed() {
        feedController = Robolectric.buildActivity(PostActivity.class).setup();
        // The feed counts as loaded once its list holds a ViewPostAdapter.
        waitForFeed(feedController.get());
        return feedController.get();
    }

    private static void waitForFeed(PostActivity feed) {
        waitFor("the feed", () -> ((RecyclerView) feed.findViewById(R.id.rvPost)).getAdapter() instanceof ViewPostAdapter);
    }

    private static ViewPostAdapter adapter(PostActivity feed) {
        return (ViewPostAdapter) ((RecyclerView) feed.findViewById(R.id.rvPost)).getAdapter();
    }

    /** The feed's row at a position, as its adapter binds it now. */
    private static View row(PostActivity feed, int position) {
        RecyclerView list = feed.findViewById(R.id.rvPost);
        // A new holder is made on every call, so the returned view is not the one on screen, but
        // its click listeners come from the same adapter binding.
        RecyclerView.ViewHolder holder = adapter(feed).createViewHolder(list, adapter(feed).getItemViewType(position));
        adapter(feed).bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String title(View row) {
        TextView title = row.findViewById(R.id.tvTitle);
        // Null for a row with no title view, such as the loading footer.
        return title == null ? null : title.getText().toString();
    }

    private static String likeCount(View row) {
        TextView count = row.findViewById(R.id.tvLikeCount);
        // Null when the count is hidden.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    private static List<Integer> shownReactions(View row) {
        List<Integer> shown = new ArrayList<>();
        // The ids are always checked in this fixed order, so the lists can be compared with
        // equals.
        for (int id : new int[]{R.id.btLike, R.id.btUnLike, R.id.btLove, R.id.btHaha, R.id.btShock, R.id.btSad, R.id.btAngry}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) shown.add(id);
        }
        return shown;
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndPagingComesBackAfterAFailedPage() throws Exception {
        ProfileListModel bob = user("Bob");
        for (int i = 1; i <= 12; i++) post(bob, "Post " + i, "0");
        PostActivity feed = openFeed();
        ViewPostAdapter posts = adapter(feed);
        RecyclerView list = feed.findViewById(R.id.rvPost);
        // From here on the page request fails with HTTP 500.
        server.fail("getPost", 500);
        list.scrollToPosition(10);
        // The failed page removes the footer and adds nothing, leaving the first 10 posts.
        waitFor("the failed page", () -> posts.getItemCount() == 10);

        SwipeRefreshLayout swipe = feed.findViewById(R.id.swipeContainer);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        server.fail("getPost", 0);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A failed refresh shows the server-error header and must also stop the refresh spinner.
        waitFor("the server error", () -> feed.findViewById(R.id.headerServer).getVisibility() == View.VISIBLE);
        org.junit.Assert.assertFalse(swipe.isRefreshing());

        server.reset(); // the server answers again (and starts over)
        // After reset the users and posts are created again before the next refresh.
        bob = user("Bob");
        for (int i = 1; i <= 12; i++) post(bob, "Post " + i, "0");
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the refreshed feed", () -> posts.getItemCount() == 11);
        waitForFeed(feed);
        list.scrollToPosition(10);
        waitFor("the second page", () -> posts.getItemCount() == 12);
    }

    @Test
    public void galleryPickWithAnUnreadableFileKeepsTheGoodPhotoAndAFailedAddSaysSo() throws Exception {
        signIn(user("Ann"));
        AddPostActivity add = launch(AddPostActivity.class, null);
        File notAPhoto = new File(app.getCacheDir(), "notes.txt");
        java.nio.file.Files.writeString(notAPhoto.toPath(), "not a picture");
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device
        // The text file cannot be decoded, so it is reported in a toast while the PNG is still
        // added.
        pickFromGallery(add, photo("a.png"), notAPhoto);
        assertEquals("An error occurred in file", ShadowToast.getTextOfLatestToast());
        ViewPager pager = add.findViewById(R.id.ivPost);
        pager.setCurrentItem(1); // swiped to the picked photo
        // The good photo plus one extra page give 2.
        assertEquals(2, pager.getAdapter().getCount());

        server.fail("addpost", 0);
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor("the failure", () -> "No Inserted Data Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed add, the progress dialog must not be left showing.
        org.junit.Assert.assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The community tab's feed, hosted on its own. */
    private static ActivityController<androidx.appcompat.app.AppCompatActivity> host(androidx.fragment.app.Fragment fragment) {
        ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        // commitNow adds the fragment right away, so requireView works on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void communityFeedKeepsThePlaceStartsOverOnReturnAndIgnoresAnAnswerAfterLeaving() {
        ProfileListModel bob = user("Bob");
        for (int i = 1; i <= 12; i++) post(bob, "Post " + i, "0");
        com.garbedor.commondiseases.fragment.CommunityFragment community = new com.garbedor.commondiseases.fragment.CommunityFragment();
        ActivityController<androidx.appcompat.app.AppCompatActivity> host = host(community);
        RecyclerView list = community.requireView().findViewById(R.id.rvPost);
        // 11 is the first page of 10 plus the footer.
        waitFor("the feed", () -> list.getAdapter() instanceof ViewPostAdapter && list.getAdapter().getItemCount() == 11);
        ViewPostAdapter posts = (ViewPostAdapter) list.getAdapter();
        list.scrollToPosition(10);
        waitFor("the second page", () -> posts.getItemCount() == 12);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        host.pause().resume();
        // A new adapter instance after resume shows that the feed started over instead of keeping
        // the old pages.
        waitFor("the feed again", () -> list.getAdapter() instanceof ViewPostAdapter && list.getAdapter() != posts
                && list.getAdapter().getItemCount() > 0);
        ViewPostAdapter again = (ViewPostAdapter) list.getAdapter();
        RecyclerView.ViewHolder first = again.createViewHolder(list, again.getItemViewType(0));
        again.bindViewHolder(first, 0);
        assertEquals("Post 12", title(first.itemView));

        // A resume with getPost failing starts a reload, and the fragment is removed before its
        // answer comes back; settle gives that answer time to arrive, and the test passes if
        // handling it does nothing after the fragment has left.
        server.fail("getPost", 500);
        host.pause().resume();
        host.get().getSupportFragmentManager().beginTransaction().remove(community).commitNow();
        settle(1000);
    }

    @Test
    public void communityJobsAnsweredWithAnHttpErrorSaySo() {
        ProfileListModel ann = user("Ann");
        signIn(ann);
        post(ann, "Hello", "0");
        com.garbedor.commondiseases.fragment.CommunityFragment community = new com.garbedor.commondiseases.fragment.CommunityFragment();
        ActivityController<androidx.appcompat.app.AppCompatActivity> host = host(community);
        RecyclerView list = community.requireView().findViewById(R.id.rvPost);
        waitFor("the feed", () -> list.getAdapter() instanceof ViewPostAdapter && list.getAdapter().getItemCount() == 1);
        ViewPostAdapter posts = (ViewPostAdapter) list.getAdapter();
        // Loading comments, adding a comment and deleting the post all fail with HTTP 500.
        for (String endpoint : new String[]{"postComment", "addComment", "deletePost"}) server.fail(endpoint, 500);
        RecyclerView.ViewHolder row = posts.createViewHolder(list, posts.getItemViewType(0));
        posts.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.btComment).performClick();
        // Each failed job shows one toast, so the toast count goes 1, 2, 3 as the three requests
        // answer.
        waitFor("the comments' answer", () -> ShadowToast.shownToastCount() == 1);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.etCommnet)).setText("Nice post");
        popup.findViewById(R.id.sendComment).performClick();
        waitFor("the comment's answer", () -> ShadowToast.shownToastCount() == 2);
        row.itemView.findViewById(R.id.idIvRemove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iosDialogPositive).performClick();
        waitFor("the delete's answer", () -> ShadowToast.shownToastCount() == 3);
        // The toast shows the HTTP reason phrase of the 500 answer.
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }
}
