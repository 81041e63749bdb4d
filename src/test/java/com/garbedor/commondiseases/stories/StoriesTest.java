/*
 * Exercises the stories feed (StoryMainActivity), AddStoryActivity and the comments popup against
 * the test server that AppTest provides as server, along with the waitFor, settle, launch and
 * follow helpers. Before each test two users, Ann and Bob, are signed up; tests seed stories,
 * comments and reactions with direct HTTP calls, sign a user in by storing the model in
 * SharedPrefManager, open the feed and act on its rows. Results are checked both on screen and in
 * what feed() and comments() read back from the server. Rows are looked up by adapter position and
 * only count once a story view is bound, so most steps wait rather than assert at once.
 */
package com.garbedor.commondiseases.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.AddStoryActivity;
import com.garbedor.commondiseases.activity.ChatActivity;
import com.garbedor.commondiseases.activity.LoginActivity;
import com.garbedor.commondiseases.activity.ProfileActivity;
import com.garbedor.commondiseases.activity.StoryMainActivity;
import com.garbedor.commondiseases.retrofitResModel.ProfileListModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The stories feed and its jobs, against the backend stand-in. */
public class StoriesTest extends AppTest {
    /**
     * The data objects that signUp returned; signIn turns them into ProfileListModel, and id()
     * reads their id field.
     */
    private Application app;
    private JsonObject ann, bob;

    @Before
    public void twoUsers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The emails differ so the server creates two separate accounts.
        ann = signUp("Ann", "ann@example.org");
        bob = signUp("Bob", "bob@example.org");
    }

    // ---------------------------------------------------------------- the stand-in's API

    private static JsonObject call(String endpoint, RequestBody body) throws Exception {
        // Every call is a POST to server.baseUrl plus the backend path, run synchronously on the
        // test thread with its own OkHttpClient; the body must parse as a JSON object or parsing
        // throws.
        Request request = new Request.Builder().url(server.baseUrl() + "development/raredisease/" + endpoint).post(body).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    private static JsonObject call(String endpoint, JsonObject body) throws Exception {
        // JSON bodies go as application/json text through the multipart-capable overload above.
        return call(endpoint, RequestBody.create(MediaType.parse("application/json"), body.toString()));
    }

    private static JsonObject signUp(String name, String email) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("firstname", name);
        body.addProperty("lastname", "Lee");
        body.addProperty("email", email);
        body.addProperty("password", "secret1");
        body.addProperty("mobile", "+1555" + name.length());
        body.addProperty("disease_id", "4");
        // Returns only the data object, the user as the server stored it, including the id that
        // other calls need.
        return call("signUp", body).getAsJsonObject("data");
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static void addStory(JsonObject user, String text, String anonymous, int photos) throws Exception {
        // Sent as a multipart form like the app's upload; each photo is a three-byte part named
        // image[] with file names p0.png, p1.png and so on, and tests count the stored images
        // rather than read them.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", id(user)).addFormDataPart("description", text)
                .addFormDataPart("isanonymous", anonymous).addFormDataPart("disease_id", "4");
        for (int i = 0; i < photos; i++) {
            body.addFormDataPart("image[]", "p" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        }
        call("addStory", body.build());
    }

    private static void comment(JsonObject user, String storyId, String text) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", id(user));
        body.addProperty("story_id", storyId);
        body.addProperty("message_id", "0");
        body.addProperty("message", text);
        call("addstorycomment", body);
    }

    private static void react(JsonObject user, String storyId, String type) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("story_id", storyId);
        body.addProperty("user_id", id(user));
        body.addProperty("reaction_type", type);
        body.addProperty("flag", "1");
        call("addstorylike", body);
    }

    /** The first page of the feed as the user sees it (newest first); empty when there are none. */
    private static JsonArray feed(JsonObject viewer) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", id(viewer));
        body.addProperty("disease_id", "4");
        // Only page 1 is read, so callers see at most the newest page of stories.
        body.addProperty("page", 1);
        JsonObject answer = call("getstory", body);
        return answer.has("data") ? answer.getAsJsonArray("data") : new JsonArray();
    }

    private static JsonArray comments(String storyId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("story_id", storyId);
        return call("comment", body).getAsJsonArray("data");
    }

    private static String field(JsonArray list, int index, String key) {
        // getAsString reads numbers as strings too, so ids and flags compare as text such as "0"
        // or "1".
        return list.get(index).getAsJsonObject().get(key).getAsString();
    }

    // ---------------------------------------------------------------- the app

    private void signIn(JsonObject user) {
        // Signing in is just storing the user model; Gson maps the signUp data onto
        // ProfileListModel's fields.
        SharedPrefManager.getInstance(app).saveModelPref(new Gson().fromJson(user, ProfileListModel.class));
    }

    private ActivityController<StoryMainActivity> openFeed() {
        ActivityController<StoryMainActivity> feed = Robolectric.buildActivity(StoryMainActivity.class).setup();
        // Ready once row 0 is bound or the no-data header shows, so opening an empty feed does not
        // hang.
        waitFor("the feed", () -> row(feed.get(), 0) != null || feed.get().findViewById(R.id.headerNoData).getVisibility() == View.VISIBLE);
        return feed;
    }

    private static RecyclerView list(Activity feed) {
        return feed.findViewById(R.id.rvStory);
    }

    /** The story row at the position, when it is laid out. */
    private static View row(Activity feed, int position) {
        RecyclerView.ViewHolder holder = list(feed).findViewHolderForAdapterPosition(position);
        // A holder without tvName is not a story row, such as the loading row, so it counts as
        // absent and callers keep waiting.
        return holder == null || holder.itemView.findViewById(R.id.tvName) == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void confirm(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Presses the positive or negative button of the newest dialog, so it must be called right
        // after the confirmation opens.
        dialog.findViewById(yes ? R.id.iosDialogPositive : R.id.iosDialogNegative).performClick();
    }

    /** Bob's story with his comment, Ann signed in: the story's id. */
    private String bobsCommentedStory(String text) throws Exception {
        // The newest story in Bob's feed is the one just added; Ann is signed in only afterwards,
        // so the app acts as her.
        addStory(bob, "Bob's story", "0", 0);
        String story = id(feed(bob).get(0).getAsJsonObject());
        comment(bob, story, text);
        signIn(ann);
        return story;
    }

    private PopupWindow commentsOf(Activity feed) {
        row(feed, 0).findViewById(R.id.btComment).performClick();
        // Tapping the comment button opens a PopupWindow, taken as the latest one the application
        // shows.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The list gets its adapter only when the comments answer arrives, which marks the popup
        // as loaded.
        waitFor("the comments", () -> ((RecyclerView) popup.getContentView().findViewById(R.id.commentsListView)).getAdapter() != null);
        return popup;
    }

    private static void send(PopupWindow popup, String text) {
        ((EditText) popup.getContentView().findViewById(R.id.etCommnet)).setText(text);
        popup.getContentView().findViewById(R.id.sendComment).performClick();
    }

    private static View commentRow(PopupWindow popup, int position) {
        RecyclerView comments = popup.getContentView().findViewById(R.id.commentsListView);
        // The popup's list is never laid out by a window, so it is measured and laid out at 480 by
        // 800 by hand to bind holders for findViewHolderForAdapterPosition.
        comments.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        comments.layout(0, 0, 480, 800);
        return comments.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A small picture in the app's cache, as the gallery hands it over. */
    private Intent pickedPhoto() throws Exception {
        File file = new File(app.getCacheDir(), "picked.png");
        // A real 40 by 30 PNG is written so the app can decode it; the Intent carries only its
        // file Uri, as a gallery result would.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return new Intent().setData(Uri.fromFile(file));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void feedIsNewestFirstPagedAndRefreshedAndSendsGuestsToLogin() throws Exception {
        // Eleven stories in all: Bob's first with one photo and Ann's comment, nine of Ann's, then
        // Bob's anonymous one on top, so the first story lands alone on page 2.
        addStory(bob, "The first story", "0", 1);
        comment(ann, id(feed(ann).get(0).getAsJsonObject()), "Hang in there");
        for (int i = 2; i <= 10; i++) addStory(ann, "Story " + i, "0", 0);
        addStory(bob, "Told anonymously", "1", 0);

        ActivityController<StoryMainActivity> controller = openFeed();
        StoryMainActivity feed = controller.get();
        View top = row(feed, 0);
        assertEquals("Anonymous", text(top, R.id.tvName));
        assertEquals("Told anonymously", text(top, R.id.tvContent));
        assertEquals(11, list(feed).getAdapter().getItemCount()); // a page of 10 and the loading row
        assertTrue(list(feed).getChildCount() < 5); // the list scrolls itself: only the rows on screen

        // the next page comes when the list is scrolled to its end, and the reader keeps the place
        list(feed).scrollToPosition(9);
        // Page 2 turns the loading row at position 10 into the oldest story (type 1) and, with
        // nothing more on the server, adds no new loading row, so the count stays 11.
        waitFor("page 2", () -> list(feed).getAdapter().getItemCount() == 11 && list(feed).getAdapter().getItemViewType(10) == 1);
        // A first visible position above 0 shows the list was not sent back to the top when the
        // page was appended.
        assertTrue(((LinearLayoutManager) list(feed).getLayoutManager()).findFirstVisibleItemPosition() > 0);
        list(feed).scrollToPosition(10);
        waitFor("the oldest story", () -> row(feed, 10) != null);
        View oldest = row(feed, 10);
        assertEquals("Bob Lee", text(oldest, R.id.tvName));
        // One comment uses the singular label; later tests expect "2 Comments" and "3 Comments".
        assertEquals("1 Comment", text(oldest, R.id.cmpCount));
        assertTrue(shown(oldest, R.id.fmViewPager));
        // The latest comment is filled in by its own request after the row is bound, hence the
        // wait.
        waitFor("the latest comment", () -> shown(oldest, R.id.idLLComment));
        assertEquals("Hang in there", text(oldest, R.id.idTvComment));

        // coming back starts again from the first page
        controller.pause().stop().restart().resume();
        // Returning to the feed reloads from page 1, so the count is back to a page of 10 plus the
        // loading row.
        waitFor("page 1 again", () -> row(feed, 0) != null && list(feed).getAdapter().getItemCount() == 11);
        assertEquals("Told anonymously", text(row(feed, 0), R.id.tvContent));

        // pull to refresh brings a new story
        addStory(ann, "Fresh news", "0", 0);
        // The refresh listener sits in SwipeRefreshLayout's private mListener field; calling it
        // directly has the same effect as a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.findViewById(R.id.swipeContainer))).onRefresh();
        waitFor("the refresh", () -> row(feed, 0) != null && text(row(feed, 0), R.id.tvContent).equals("Fresh news"));

        // a guest is sent to log in
        row(feed, 0).findViewById(R.id.btLike).performClick();
        // No user was signed in for this test, so liking starts LoginActivity; its back extra is
        // expected to be "1".
        Intent login = shadowOf(feed).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("back"));
    }

    @Test
    public void anAddedStoryWithAPhotoComesFirst() throws Exception {
        addStory(bob, "Older story", "0", 0);
        signIn(ann);
        ActivityController<StoryMainActivity> controller = openFeed();
        controller.get().findViewById(R.id.ivAddPost).performClick();
        // The feed is paused and stopped by hand, as it would be behind the new screen, before
        // follow launches the started activity.
        controller.pause().stop();
        AddStoryActivity add = (AddStoryActivity) follow(controller.get());
        assertEquals("Add Story", text(add.findViewById(R.id.header), R.id.tvPage));

        ((EditText) add.findViewById(R.id.etDescription)).setText("My first week");
        ((CheckBox) add.findViewById(R.id.cb_annoyance)).setChecked(true);
        // The camera and image permissions are granted first, so tapping the image view opens the
        // choice dialog without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        add.findViewById(R.id.cvImageView).performClick();
        waitFor("the photo choice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1); // Choose from Gallery
        // The gallery request is answered with the picked photo through shadowOf, as the
        // activity's result callback would receive it.
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, pickedPhoto());
        // Two pages: the add-photo page and the picked photo.
        assertEquals(2, ((ViewPager) add.findViewById(R.id.ivPost)).getAdapter().getCount());

        add.findViewById(R.id.btnSubmit).performClick();
        waitFor("the story to be saved", add::isFinishing);
        // Submitting uploads the story and finishes the screen, leaving this toast as its last
        // one.
        assertEquals("Story Add successfully :)", ShadowToast.getTextOfLatestToast());

        // Restarting the feed reloads page 1, so the new story is expected on top, shown as
        // Anonymous because the box was ticked.
        controller.restart().resume();
        StoryMainActivity feed = controller.get();
        waitFor("the new story", () -> row(feed, 0) != null && text(row(feed, 0), R.id.tvContent).equals("My first week"));
        assertEquals("Anonymous", text(row(feed, 0), R.id.tvName));
        assertTrue(shown(row(feed, 0), R.id.fmViewPager));
        // The server keeps exactly the one picked photo.
        assertEquals(1, feed(ann).get(0).getAsJsonObject().getAsJsonArray("images").size());
    }

    @Test
    public void editingAStoryIsPrefilledDeletesAPhotoAfterConfirmAndSaves() throws Exception {
        // Ann's anonymous story with two photos, so the edit screen should open with the box
        // ticked and three pages.
        addStory(ann, "Before", "1", 2);
        signIn(ann);
        ActivityController<StoryMainActivity> controller = openFeed();
        row(controller.get(), 0).findViewById(R.id.idIvEdit).performClick();
        AddStoryActivity edit = (AddStoryActivity) follow(controller.get());
        assertEquals("Edit Story", text(edit.findViewById(R.id.header), R.id.tvPage));
        assertEquals("Before", text(edit.findViewById(android.R.id.content), R.id.etDescription));
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_annoyance)).isChecked());
        ViewPager pager = edit.findViewById(R.id.ivPost);
        assertEquals(3, pager.getAdapter().getCount()); // the add-photo page and the two photos

        View removeButton = null;
        // Keeps the last visible remove button among the pager's laid-out pages; the add-photo
        // page is expected to hide its own.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View remove = pager.getChildAt(i).findViewById(R.id.remove);
            if (remove.getVisibility() == View.VISIBLE) removeButton = remove;
        }
        removeButton.performClick();
        confirm(false);
        // Declining the confirmation leaves both photos on the server.
        assertEquals(2, feed(ann).get(0).getAsJsonObject().getAsJsonArray("images").size());
        removeButton.performClick();
        confirm(true);
        // Confirming deletes the photo on the server before the story is saved; the condition
        // cannot throw checked exceptions, so the feed call's exception is wrapped.
        waitFor("the photo to be deleted", () -> {
            try {
                return feed(ann).get(0).getAsJsonObject().getAsJsonArray("images").size() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ((EditText) edit.findViewById(R.id.etDescription)).setText("After");
        ((CheckBox) edit.findViewById(R.id.cb_annoyance)).setChecked(false);
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor("the story to be saved", edit::isFinishing);
        JsonArray stories = feed(ann);
        assertEquals("After", field(stories, 0, "description"));
        // Unticking the box stores isanonymous as "0".
        assertEquals("0", field(stories, 0, "isanonymous"));
        assertEquals(1, stories.get(0).getAsJsonObject().getAsJsonArray("images").size());
    }

    @Test
    public void aStoryIsDeletedAfterTheConfirmDialog() throws Exception {
        // Ten of Bob's stories plus Ann's on top make eleven, so page 1 is full and has a loading
        // row before the delete.
        for (int i = 1; i <= 10; i++) addStory(bob, "Story " + i, "0", 0);
        addStory(ann, "To be removed", "0", 0);
        signIn(ann);
        StoryMainActivity feed = openFeed().get();
        row(feed, 0).findViewById(R.id.idIvRemove).performClick();
        confirm(false);
        // Declining keeps the story on the server.
        assertEquals("To be removed", field(feed(ann), 0, "description"));
        row(feed, 0).findViewById(R.id.idIvRemove).performClick();
        confirm(true);
        // After the delete the newest remaining story, Bob's "Story 10", moves to the top.
        waitFor("the feed without it", () -> row(feed, 0) != null && text(row(feed, 0), R.id.tvContent).equals("Story 10"));
        // Exactly ten stories are left, which fit on one page.
        assertEquals(10, feed(ann).size());
        // the one page left has no loading row: its last story shows as a story
        assertEquals(10, list(feed).getAdapter().getItemCount());
        assertEquals(1, list(feed).getAdapter().getItemViewType(9));
    }

    @Test
    public void commentsAreListedAddedAndRepliedTo() throws Exception {
        String story = bobsCommentedStory("Thanks for reading");
        StoryMainActivity feed = openFeed().get();
        PopupWindow popup = commentsOf(feed);
        assertEquals("Thanks for reading", text(commentRow(popup, 0), R.id.tvcmt));

        // An empty comment is refused with a toast and nothing is sent, so the server still holds
        // only Bob's comment.
        send(popup, "");
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments(story).size());

        send(popup, "Great to hear");
        // The row's count label updates once the comment is stored.
        waitFor("the comment", () -> text(row(feed, 0), R.id.cmpCount).equals("2 Comments"));

        commentRow(popup, 0).findViewById(R.id.tvReply).performClick();
        EditText box = popup.getContentView().findViewById(R.id.etCommnet);
        // Reply prefills the commenter's full name after an @ and a trailing space.
        assertEquals("@Bob Lee ", box.getText().toString());
        send(popup, box.getText() + "you are welcome");
        waitFor("the reply", () -> text(row(feed, 0), R.id.cmpCount).equals("3 Comments"));
        // The server stores the reply with a tilde after the name; comments() lists the oldest
        // first, so the reply is at index 2.
        assertEquals("@Bob Lee~ you are welcome", field(comments(story), 2, "message"));
        waitFor("the listed reply", () -> ((RecyclerView) popup.getContentView().findViewById(R.id.commentsListView)).getAdapter().getItemCount() == 3);
        // The popup shows the reply without the tilde.
        assertEquals("@Bob Lee you are welcome", text(commentRow(popup, 2), R.id.tvcmt));
    }

    @Test
    public void aReplyWithNothingAfterTheNameAsksForAComment() throws Exception {
        String story = bobsCommentedStory("Hello");
        StoryMainActivity feed = openFeed().get();
        PopupWindow popup = commentsOf(feed);

        send(popup, "@Bob"); // no name picked: sent as typed
        waitFor("the comment", () -> text(row(feed, 0), R.id.cmpCount).equals("2 Comments"));
        assertEquals("@Bob", field(comments(story), 1, "message"));

        commentRow(popup, 0).findViewById(R.id.tvReply).performClick();
        // After picking a reply, the name alone counts as empty, so the toast shows and nothing is
        // sent.
        send(popup, "@Bob Lee");
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
        settle(300);
        // settle gives any send time to reach the server; the count stays at two.
        assertEquals(2, comments(story).size());
    }

    @Test
    public void reactionsLikeUnlikeAndPickAnother() throws Exception {
        for (int i = 1; i <= 4; i++) {
            addStory(bob, "Laughed at " + i, "0", 0);
            // Ann reacts with type 3 to stories 1 to 4, which assumes the server numbers stories
            // from 1 in the order they are added.
            react(ann, String.valueOf(i), "3");
        }
        addStory(bob, "Bob's story", "0", 0);
        signIn(ann);
        StoryMainActivity feed = openFeed().get();
        View story = row(feed, 0);
        // Bob's newest story has no reaction from Ann, so no count label shows.
        assertFalse(shown(story, R.id.tvLikeCount));

        story.findViewById(R.id.btLike).performClick();
        waitFor("the like", () -> shown(row(feed, 0), R.id.tvLikeCount));
        assertEquals("You liked", text(row(feed, 0), R.id.tvLikeCount));
        // A plain like is stored as reaction type 1.
        assertEquals("1", field(feed(ann), 0, "reaction_type"));

        row(feed, 0).findViewById(R.id.btUnLike).performClick();
        waitFor("the unlike", () -> !shown(row(feed, 0), R.id.tvLikeCount));
        // Unliking clears liked to "0" and hides the label.
        assertEquals("0", field(feed(ann), 0, "liked"));

        // a long press puts the reactions on the like button; the next touch opens them
        View like = row(feed, 0).findViewById(R.id.btLike);
        like.performLongClick();
        like.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        android.view.ViewGroup reactions = (android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        reactions.getChildAt(1).performClick(); // love
        waitFor("the love", () -> shown(row(feed, 0), R.id.tvLikeCount));
        View loved = row(feed, 0);
        // Love is stored as type 2, and only its button stays visible out of the seven.
        assertEquals("2", field(feed(ann), 0, "reaction_type"));
        assertTrue(shown(loved, R.id.btLove));
        for (int other : new int[]{R.id.btLike, R.id.btUnLike, R.id.btHaha, R.id.btShock, R.id.btSad, R.id.btAngry}) {
            assertFalse(shown(loved, other));
        }

        // a row's view, scrolled off and reused for another story, shows that story's reaction only
        list(feed).setItemViewCacheSize(0);
        // Six scrolls of 150 pixels, 900 in all, bring the older stories into view; positions not
        // laid out are skipped below.
        for (int step = 0; step < 6; step++) list(feed).scrollBy(0, 150);
        for (int position = 1; position <= 4; position++) {
            View laughed = row(feed, position);
            if (laughed == null) continue;
            // Those stories carry type 3 from the setup, so they must show the haha button and not
            // the love left over from row 0.
            assertTrue(shown(laughed, R.id.btHaha));
            assertFalse(shown(laughed, R.id.btLove));
        }
    }

    @Test
    public void chatWithTheAuthorAndViewTheProfile() throws Exception {
        // The anonymous story is added first, so Bob's named story is row 0 and the anonymous one
        // row 1.
        addStory(bob, "Told anonymously", "1", 0);
        addStory(bob, "Bob's story", "0", 0);
        signIn(ann);
        StoryMainActivity feed = openFeed().get();

        row(feed, 0).findViewById(R.id.btChat).performClick();
        Intent chat = shadowOf(feed).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat Intent carries the author's full name, id and mobile in the Name, Id and
        // chatWith extras.
        assertEquals("Bob Lee", chat.getStringExtra("Name"));
        assertEquals(id(bob), chat.getStringExtra("Id"));
        assertEquals(bob.get("mobile").getAsString(), chat.getStringExtra("chatWith"));

        row(feed, 0).findViewById(R.id.lLytStory).performClick();
        Intent profile = shadowOf(feed).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the story body opens the author's profile by ProfileId.
        assertEquals(id(bob), profile.getStringExtra("ProfileId"));

        // an anonymous author's profile stays closed
        list(feed).scrollToPosition(1);
        waitFor("the second story", () -> row(feed, 1) != null);
        row(feed, 1).findViewById(R.id.lLytStory).performClick();
        // No started activity shows the anonymous row's tap opened nothing.
        assertNull(shadowOf(feed).getNextStartedActivity());
    }

    @Test
    public void aMentionWithNothingAfterTheTildeIsShown() throws Exception {
        bobsCommentedStory("@Ann Lee~");
        StoryMainActivity feed = openFeed().get();
        waitFor("the latest comment", () -> shown(row(feed, 0), R.id.idLLComment));
        // A comment ending in a tilde with nothing after it shows just the name, both in the row's
        // latest-comment preview and in the popup list; trim ignores trailing spaces.
        assertEquals("@Ann Lee", text(row(feed, 0), R.id.idTvComment).trim());
        assertEquals("@Ann Lee", text(commentRow(commentsOf(feed), 0), R.id.tvcmt).trim());
    }

    @Test
    public void aRowBoundToAnotherStoryShowsNoneOfTheLastStorysComment() throws Exception {
        bobsCommentedStory("Hang in there");
        addStory(bob, "No comments yet", "0", 0);
        StoryMainActivity feed = openFeed().get();
        RecyclerView.Adapter adapter = list(feed).getAdapter();
        // A holder created and bound by hand sits outside the list's own recycling; position 1 is
        // Bob's commented story, below the newer "No comments yet".
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(feed), 1);
        adapter.bindViewHolder(holder, 1);
        waitFor("the latest comment", () -> shown(holder.itemView, R.id.idLLComment));

        // bound once more, then, offline, to the story without comments before that answer comes
        adapter.bindViewHolder(holder, 1);
        // With no active network, the rebind to the story without comments follows a second bind
        // to position 1 whose comment request is still running.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        adapter.bindViewHolder(holder, 0);
        // Waits until Retrofit's OkHttp dispatcher has no running calls, so the late answer for
        // position 1 has arrived before the holder is checked.
        waitFor("the late answer", () -> ((OkHttpClient) com.garbedor.commondiseases.retorfit.ApiClient.mRetrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        assertEquals("No comments yet", text(holder.itemView, R.id.tvContent));
        assertFalse(shown(holder.itemView, R.id.idLLComment));
    }

    @Test
    public void storyJobsAnsweredWithAnHttpErrorSaySoAndKeepTheStory() throws Exception {
        addStory(ann, "Mine", "0", 0);
        signIn(ann);
        StoryMainActivity feed = openFeed().get();
        // The server answers these three endpoints with HTTP 500.
        for (String endpoint : new String[]{"comment", "addstorycomment", "deletestories"}) server.fail(endpoint, 500);
        row(feed, 0).findViewById(R.id.btComment).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Each failing job shows one toast, so the toast count tracks which answer has arrived:
        // loading comments, sending one, then deleting.
        waitFor("the comments' answer", () -> ShadowToast.shownToastCount() == 1);
        send(popup, "Hello");
        waitFor("the comment's answer", () -> ShadowToast.shownToastCount() == 2);
        popup.dismiss();
        row(feed, 0).findViewById(R.id.idIvRemove).performClick();
        confirm(true);
        waitFor("the delete's answer", () -> ShadowToast.shownToastCount() == 3);
        // The toast shows the HTTP reason phrase.
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // The story is still on the server after the failed delete.
        assertEquals("Mine", field(feed(ann), 0, "description"));
    }

    @Test
    public void withNativeAdsTheNextPageKeepsTheListsAdapter() throws Exception {
        // Twelve stories are more than one page, so scrolling to the end loads page 2.
        for (int i = 1; i <= 12; i++) addStory(bob, "Story " + i, "0", 0);
        SharedPrefManager.getInstance(app).setBooleanPreference("native_ad", true);
        StoryMainActivity feed = openFeed().get();
        // Once ad rows are mixed in, the view type at position 1 differs from the story at
        // position 0.
        waitFor("the ad rows", () -> list(feed).getAdapter().getItemViewType(1) != list(feed).getAdapter().getItemViewType(0));
        RecyclerView.Adapter<?> shown = list(feed).getAdapter();
        int rows = shown.getItemCount();
        list(feed).scrollToPosition(rows - 1);
        waitFor("page 2", () -> list(feed).getAdapter().getItemCount() != rows);
        settle(300);
        // The same adapter instance must still be set after page 2, so the page was added to it
        // rather than replaced by a new adapter; settle gives a late swap time to happen.
        assertTrue(list(feed).getAdapter() == shown);
    }

    @Test
    public void theAddStoryScreenOpensWithNoUserStored() {
        // No user has been stored in this test, and the screen must still open without finishing.
        AddStoryActivity add = launch(AddStoryActivity.class, null);
        assertFalse(add.isFinishing());
    }
}
