/*
 * Robolectric tests for the screens reached from the More tab: news paging and photos, the app
 * list with its store links, feedback checks and sending, the stats counts, and three pages that
 * only show a header. Each test launches one activity and waits on a list adapter or a label until
 * data from the test server arrives. It then clicks views and checks toasts, dialogs or the next
 * started intent. The backend helper seeds server data over plain HTTP before a screen loads it,
 * and holder and count read the RecyclerView state that most assertions rest on.
 */
package com.garbedor.commondiseases.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.MoreActivity.AboutUsActivity;
import com.garbedor.commondiseases.MoreActivity.DisclaimerActivity;
import com.garbedor.commondiseases.MoreActivity.FeedbackActivity;
import com.garbedor.commondiseases.MoreActivity.GroupsActivity;
import com.garbedor.commondiseases.MoreActivity.MoreAppsActivity;
import com.garbedor.commondiseases.MoreActivity.NewsActivity;
import com.garbedor.commondiseases.MoreActivity.StatsActivity;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.NewsPhotosAdapter;
import com.garbedor.commondiseases.model.NewsListModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MoreScreensTest extends AppTest {

    /**
     * Calls an endpoint under development/raredisease on the test server with the raw query string
     * and returns the body decoded as UTF-8; statsShowTheCounts uses it to create a user, posts
     * and stories before StatsActivity reads the counts.
     */
    private static String backend(String endpoint, String query) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "development/raredisease/" + endpoint + "?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Gives null when the row at that position has not been laid out yet, so callers use it only
     * for rows already on screen, such as the first two rows once the first page has loaded.
     */
    private static RecyclerView.ViewHolder holder(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    /**
     * Reports 0 while the list has no adapter, so waitFor conditions built on it stay false
     * instead of throwing before the screen sets one.
     */
    private static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void newsShowsTextAndPhotosAndLoadsTheNextPage() {
        Activity news = launch(NewsActivity.class, null);
        assertTrue(screenText(news).startsWith("Health Tips"));
        // Six or more rows means the first page arrived, and by then the progress dialog must be
        // dismissed.
        waitFor("the first page", () -> count(news, R.id.idRvNews) >= 6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView.ViewHolder first = holder(news, R.id.idRvNews, 0);
        assertEquals("Women prone to bladder infections who drank an extra 1.5 litres of water a day had about half as many repeat infections over a year.",
                ((TextView) first.itemView.findViewById(R.id.tvNewsContentData)).getText().toString().trim());
        // Row 1 carries exactly one photo; clicking it must open a dialog whose image view is a
        // zoomable PhotoView.
        RecyclerView photos = holder(news, R.id.idRvNews, 1).itemView.findViewById(R.id.rvNewsPhotos);
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivNewsImage).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        assertTrue(photo.findViewById(R.id.imageView) instanceof PhotoView);

        RecyclerView list = news.findViewById(R.id.idRvNews);
        // Scrolling to the last row asks for the next page; the expected total of 8 is six rows
        // from page one plus two from page two.
        list.scrollToPosition(count(news, R.id.idRvNews) - 1);
        waitFor("the second and last page", () -> count(news, R.id.idRvNews) == 8);
    }

    @Test
    public void newsOfflineClosesItsProgress() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen must still dismiss its progress dialog instead of
        // leaving it showing.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(NewsActivity.class, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreAppsOpensAnAppOrItsStorePageRateAndFeedback() {
        Activity apps = launch(MoreAppsActivity.class, null);
        // The same screen shows the header title and description checked next, above a list of
        // five apps.
        waitFor("the apps", () -> count(apps, R.id.idRvAppList) == 5);
        assertEquals("About Us", text(apps, R.id.idTvTitle));
        assertEquals("We make simple, free health apps that explain common conditions in plain words.", text(apps, R.id.idTvDesc).trim());

        // While the app is not installed, clicking its row opens its store page as an ACTION_VIEW
        // intent.
        holder(apps, R.id.idRvAppList, 0).itemView.findViewById(R.id.llApp).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.kidneystones", store.getDataString());

        // Registering a launcher activity for that package makes the same click start the
        // installed app's component instead of the store page.
        ComponentName installed = new ComponentName("com.example.kidneystones", "com.example.kidneystones.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(apps.getPackageManager()).addActivityIfNotPresent(installed);
        shadowOf(apps.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        holder(apps, R.id.idRvAppList, 0).itemView.findViewById(R.id.llApp).performClick();
        assertEquals(installed, shadowOf(apps).getNextStartedActivity().getComponent());

        // Rating opens this app's own store page, and the feedback row starts FeedbackActivity.
        apps.findViewById(R.id.idTvRating).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.garbedor.commondiseases",
                shadowOf(apps).getNextStartedActivity().getDataString());
        apps.findViewById(R.id.idTvSendFeedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsBackAfterTheInterstitialGoesBack() {
        // With the full-screen ad flag on and a stored count of 3, pressing back must still finish
        // the screen, start no other activity and leave the count at 0.
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setBooleanPreference("full_screen_ad", true);
        prefs.setFullScreenAdsCount(3, "fullScreenAdsCount");
        Activity apps = launch(MoreAppsActivity.class, null);
        waitFor("the apps", () -> count(apps, R.id.idRvAppList) == 5);
        apps.onBackPressed();
        waitFor("the screen to close", apps::isFinishing);
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertEquals(0, prefs.getFullScreenAdsCount("fullScreenAdsCount"));
    }

    @Test
    public void feedbackChecksItsFields() {
        Activity feedback = launch(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.etEmail)).setText("ann@example");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Nice app");
        // An email with no dot after the @ is rejected even though the feedback text is filled in.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.etEmail)).setText("ann@example.com");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("");
        // Once the email is valid, empty feedback gets its own message.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        // After letting pending work run, the screen must still be open, since a rejected submit
        // does not close it.
        settle(300);
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackIsSentAndThanked() {
        Activity feedback = launch(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.etUserName)).setText("Ann");
        ((EditText) feedback.findViewById(R.id.etEmail)).setText("ann@example.com");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Nice app");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only once the thanks toast has been shown.
        waitFor("the thanks", () -> "Thanks for the feedback.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void statsShowTheCounts() throws Exception {
        // Sign-up returns the new user's id under data.id, which the addpost and addStory calls
        // need; two posts and three stories are then added for that user.
        String user = JsonParser.parseString(backend("signUp", "email=ann@example.com&password=secret"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        for (int i = 0; i < 2; i++) backend("addpost", "user_id=" + user + "&title=Post&description=Text");
        for (int i = 0; i < 3; i++) backend("addStory", "user_id=" + user + "&description=Story");

        Activity stats = launch(StatsActivity.class, null);
        // The stories label is waited on first; the user count of 1 matches the single sign-up,
        // while the 4 doctors are not seeded by this test.
        waitFor("the counts", () -> text(stats, R.id.tvTotalStories).equals("3"));
        assertEquals("1", text(stats, R.id.tvTotalUser));
        assertEquals("4", text(stats, R.id.tvTotalDoctors));
        assertEquals("2", text(stats, R.id.tvTotalPosts));
    }

    @Test
    public void aboutGroupsAndDisclaimerOpenWithTheirHeaders() {
        // Each pair holds an activity class and the title expected in its tvPage header; the back
        // arrow inside the header must finish each screen.
        Object[][] screens = {{AboutUsActivity.class, "About Us"}, {GroupsActivity.class, "Official websites/blogs"},
                {DisclaimerActivity.class, "Disclaimer"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = launch((Class<? extends Activity>) screen[0], null);
            assertEquals(screen[1], text(activity, R.id.tvPage));
            activity.findViewById(R.id.header).findViewById(R.id.ivBack).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    /** Scrolls the news list to its top and back to its last row, as a reader does. */
    private static void scrollDown(RecyclerView list) {
        // Jumping to the top first makes each later jump to the end a real change of scroll
        // position, so the list can ask for the next page again.
        list.scrollToPosition(0);
        settle(300);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(1000);
    }

    @Test
    public void newsPagingGoesOnAfterAFailedPage() {
        Activity news = launch(NewsActivity.class, null);
        // Four attempts at page two follow: offline, HTTP 500, a failure with 0, then a normal
        // reply; the earlier failures must not stop paging, so the last attempt still brings the
        // total to 8.
        waitFor("the first page", () -> count(news, R.id.idRvNews) == 6);
        RecyclerView list = news.findViewById(R.id.idRvNews);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollDown(list);
        // The saved network info is restored so the next attempts reach the server and fail only
        // through server.fail.
        shadowOf(cm).setActiveNetworkInfo(network);
        server.fail("getNews", 500);
        scrollDown(list);
        server.fail("getNews", 0);
        scrollDown(list);
        server.reset();
        scrollDown(list);
        waitFor("the second and last page", () -> count(news, R.id.idRvNews) == 8);
    }

    @Test
    public void newsKeepsItsPlaceWhenTheNextPageComesWithTheBanner() {
        // With the banner preference on, loading page two after scrolling to row 5 must keep the
        // list scrolled down rather than jumping back to row 0.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).setBooleanPreference("banner_screen_ad", true);
        Activity news = launch(NewsActivity.class, null);
        waitFor("the first page", () -> count(news, R.id.idRvNews) == 6);
        RecyclerView list = news.findViewById(R.id.idRvNews);
        list.scrollToPosition(5);
        waitFor("the second and last page", () -> count(news, R.id.idRvNews) == 8);
        settle(300);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void aRecycledNewsPhotoLosesTheTintOfAFailedLoad() throws Exception {
        // The url field of the news reply is the base path the photo adapter joins with each image
        // name.
        String base = JsonParser.parseString(new String(new URL(server.baseUrl() + "development/common/api/getNews?app_id=7&page=1")
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("url").getAsString();
        // The first path is expected to fail to load, as the wait below shows; the second is then
        // bound to the same holder, as a recycled row would be.
        ArrayList<NewsListModel.NewsImagesModel> photos = new ArrayList<>(List.of(
                new Gson().fromJson("{\"image\":\"gone/missing.png\"}", NewsListModel.NewsImagesModel.class),
                new Gson().fromJson("{\"image\":\"news_kidney_day.png\"}", NewsListModel.NewsImagesModel.class)));
        NewsPhotosAdapter adapter = new NewsPhotosAdapter(RuntimeEnvironment.getApplication(), photos, base);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView photo = holder.itemView.findViewById(R.id.ivNewsImage);
        // laid out, as in the list: Glide waits for the view's size
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        holder.itemView.layout(0, 0, 300, holder.itemView.getMeasuredHeight());
        adapter.onBindViewHolder(holder, 0);
        // A failed load leaves a tint on the image, and rebinding the holder to another photo must
        // clear it at once.
        waitFor("the failed load's tint", () -> photo.getImageTintList() != null);
        adapter.onBindViewHolder(holder, 1);
        assertNull(photo.getImageTintList());
    }
}
