/*
 * Drives MainActivity under Robolectric as the splash opens it, checking the bottom-navigation
 * tabs and header, the update and exit prompts, the settings and theme colour saved from the
 * server's answer, device registration, the review request, and push notifications routed through
 * the splash. Each test takes the Application and the SharedPrefManager singleton from prefs(),
 * builds Main with mainFromSplash(), then reads results from the fragment manager, the saved
 * preferences, the main looper and the log lines under MainActivity's tag. The waitFor, settle,
 * launch, follow and visibleTexts helpers are inherited from AppTest.
 */
package com.garbedor.commondiseases.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.MoreActivity.NewsActivity;
import com.garbedor.commondiseases.MyFirebaseMessagingService;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.MainActivity;
import com.garbedor.commondiseases.activity.SplashActivity;
import com.garbedor.commondiseases.adapter.ArticlesAdapter;
import com.garbedor.commondiseases.fragment.ArticlesFragment;
import com.garbedor.commondiseases.fragment.HomeFragment;
import com.garbedor.commondiseases.fragment.MapFragment;
import com.garbedor.commondiseases.fragment.MoreFragment;
import com.garbedor.commondiseases.fragment.TreatmentFragment;
import com.garbedor.commondiseases.model.ArticleListModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

public class FrameTest extends AppTest {

    /**
     * The tag is the class's full name, so registrations() and reviewAsked() see only log lines
     * MainActivity writes under that name.
     */
    private static final String MAIN_TAG = MainActivity.class.getName();

    private Application app;
    private SharedPrefManager prefs;

    /**
     * Runs before every test, so each test uses the same Application that
     * SharedPrefManager.getInstance was given.
     */
    @Before
    public void prefs() {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPrefManager.getInstance(app);
    }

    /** Main as the splash opens it. */
    private ActivityController<MainActivity> mainFromSplash() {
        // setup() takes the activity through create, start, resume and visible, so the controller
        // already holds a laid-out Main; the isSplash extra makes it start as it does after the
        // splash.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isSplash", true)).setup();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted fragment transactions and dialog
        // dismissals finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(MainActivity main, String tag) {
        // Returns null when no fragment with that tag is attached, which is how the tests show a
        // prompt has gone; the cast expects the tag to name a DialogFragment.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void eachTabReplacesTheFrameAndTitlesTheHeader() {
        MainActivity main = mainFromSplash().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        View header = main.findViewById(R.id.header);
        // Each row holds the menu item id, the fragment class expected in frame_container, and the
        // header title, with null meaning the header must be GONE; Home comes last, so the loop
        // also checks going back to it after the other tabs.
        Object[][] tabs = {
                {R.id.nav_Treatment, TreatmentFragment.class, "Treatment"},
                {R.id.nav_article, ArticlesFragment.class, null},
                {R.id.nav_profile, MapFragment.class, "Nearby Users"},
                {R.id.nav_more, MoreFragment.class, "More"},
                {R.id.nav_home, HomeFragment.class, "UTI"}};
        for (Object[] tab : tabs) {
            // Selecting the id runs the navigation listener just as a tap would.
            navigation.setSelectedItemId((Integer) tab[0]);
            if (tab[1] == MapFragment.class) {
                // The nearby users need the location: asked for on the first visit, and granted.
                PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
                // Robolectric records the permission request but never answers it, so the test
                // grants the permissions and delivers the result to the activity itself.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
            // The listener commits the fragment replace asynchronously, so the looper is idled
            // before the container is read.
            idle();
            assertTrue(((Class<?>) tab[1]).isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
            // The selection must still be this item, which shows the listener accepted it rather
            // than rejecting it.
            assertEquals(tab[0], navigation.getSelectedItemId());
            // The Articles tab hides the frame's header: its fragment has its own.
            assertEquals(tab[2] == null ? View.GONE : View.VISIBLE, header.getVisibility());
            if (tab[2] != null) assertEquals(tab[2], ((TextView) header.findViewById(R.id.tvPage)).getText().toString());
        }
    }

    @Test
    public void aHigherServerVersionShowsTheUpdatePrompt() {
        // The installed build is older than the stand-in's current_version (21).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 20;
        MainActivity main = mainFromSplash().get();
        // The prompt depends on the version answer from the network, so a single idle is not
        // enough and the test waits for the tag.
        waitFor("the update prompt", () -> dialog(main, "UpdateAppDialog") != null);
        View prompt = dialog(main, "UpdateAppDialog").requireView();
        // visibleTexts is expected in layout order: title, message, then the two buttons.
        assertEquals(Arrays.asList("New Version Available", "A new version is available with bug fixes and improvements.",
                "Cancel", "Update"), visibleTexts(prompt));
        // Cancel must remove the dialog fragment itself, not just hide it, or the null check after
        // idling would fail.
        prompt.findViewById(R.id.tvCancel).performClick();
        idle();
        assertNull(dialog(main, "UpdateAppDialog"));
    }

    @Test
    public void theSameVersionKeepsTheAppSettingsWithoutAPrompt() {
        MainActivity main = mainFromSplash().get();
        // The search keyword serves as the sign that the settings answer has been stored; the next
        // checks read other values from that same answer.
        waitFor("the app settings", () -> "urinary tract infection".equals(prefs.getStringPref("search_keyword")));
        assertEquals(3, prefs.getIntPref("appOpenAdViewCount"));
        assertTrue(prefs.getBooleanPreference("native_ad"));
        assertTrue(prefs.getBooleanPreference("full_screen_ad"));
        // With the installed version equal to the server's, no update prompt is attached.
        assertNull(dialog(main, "UpdateAppDialog"));
    }

    @Test
    public void theServerThemeColourPaintsTheHeader() {
        // Asked for by the application's start.
        waitFor("the theme colour", () -> "#2E7D9A".equals(prefs.getStringPref("themeColor")));
        // Main is built only after the colour is stored, so the header is painted from the saved
        // value.
        MainActivity main = mainFromSplash().get();
        View header = main.findViewById(R.id.header).findViewById(R.id.rlHeader);
        // The header background has to be a ColorDrawable; both sides parse the same string, so
        // the check compares the exact int.
        assertEquals(Color.parseColor("#2E7D9A"), ((ColorDrawable) header.getBackground()).getColor());
    }

    private static long registrations() {
        // Each MainActivity log line beginning with "message" counts as one registration call; the
        // log keeps every line from the current test, so the count only grows.
        return ShadowLog.getLogsForTag(MAIN_TAG).stream().filter(l -> l.msg.startsWith("message")).count();
    }

    @Test
    public void theDeviceRegistersOnceAndAgainWhenItsTokenChanges() {
        ActivityController<MainActivity> main = mainFromSplash();
        // deviceAdd marks the first registration done, and the old-token preference then matches
        // the current token.
        waitFor("the registration", () -> prefs.getBooleanPreference("deviceAdd"));
        assertEquals(prefs.getStringPref("mFirebaseToken"), prefs.getStringPref("mFirebaseTokenOld"));
        // A pause and resume with an unchanged token must not register again; settle gives any
        // such call time to run, so a count of 1 proves none did.
        main.pause().resume();
        settle(1000);
        assertEquals(1, registrations());
        // A new token from the messaging service makes the next resume see a token different from
        // mFirebaseTokenOld, so it registers a second time and then records token-2 as the old
        // token.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-2");
        main.pause().resume();
        waitFor("the new token's registration", () -> "token-2".equals(prefs.getStringPref("mFirebaseTokenOld")));
        assertEquals(2, registrations());
    }

    @Test
    public void backAsksWhetherToExit() {
        MainActivity main = mainFromSplash().get();
        // Back shows ExitDialog instead of finishing; choosing No dismisses it and leaves the
        // activity running.
        main.onBackPressed();
        idle();
        View prompt = dialog(main, "ExitDialog").requireView();
        assertEquals(Arrays.asList("Info", "Are you sure you want to exit?", "No", "Yes"), visibleTexts(prompt));
        prompt.findViewById(R.id.tvCancel).performClick();
        idle();
        assertNull(dialog(main, "ExitDialog"));
        assertFalse(main.isFinishing());
    }

    private static boolean reviewAsked() {
        // True once any MainActivity log line begins with "ReviewDialog".
        return ShadowLog.getLogsForTag(MAIN_TAG).stream().anyMatch(l -> l.msg.startsWith("ReviewDialog"));
    }

    /** No Play Store here: the review flow, once asked for, fails with PLAY_STORE_NOT_FOUND (-1). */
    @Test
    public void theReviewIsAskedForAfterMoreThanFifteenLaunches() {
        // A fresh install reads a stored review count of 1.
        assertEquals(1, prefs.geReviewCount("reviewCount"));
        // At 15 no review is asked for, and at 16 it is, so the trigger is a count above 15.
        prefs.setReviewCount(15, "reviewCount");
        mainFromSplash();
        settle(1000);
        assertFalse(reviewAsked());
        prefs.setReviewCount(16, "reviewCount");
        mainFromSplash();
        waitFor("the review flow", FrameTest::reviewAsked);
        // Asking for the review leaves the stored count at 16 rather than changing it.
        assertEquals(16, prefs.geReviewCount("reviewCount"));
    }

    /** A push's notification opened: the splash (no app-open ad due) and then Main. */
    private Activity openPush(String... data) throws Exception {
        RemoteMessage.Builder push = new RemoteMessage.Builder("app");
        // Arguments are read in pairs, key then value, so data must have an even length.
        for (int i = 0; i < data.length; i += 2) push.addData(data[i], data[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push.build());
        // The first notification posted is the one opened, so each test sends a single push.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // A stored app-open count of 3 means no app-open ad is due, so the splash moves on after
        // its two-second wait, which idleFor covers.
        prefs.saveIntPref("appOpenAdViewCount", 3);
        // The splash starts with the Intent saved inside the notification's PendingIntent,
        // carrying the push's data.
        Activity splash = launch(SplashActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(splash);
    }

    @Test
    public void aPushNamingNewsOpensNews() throws Exception {
        Activity main = openPush("type", "4", "title", "Health news", "message", "New in UTI care");
        // A push of type 4 is expected to make Main start NewsActivity right away.
        assertEquals(NewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushNamingArticlesPutsItsArticleFirst() throws Exception {
        // The thumbnail and link are built on the app.host system property plus the backend path,
        // so both point at the test server.
        String base = System.getProperty("app.host") + "development/raredisease/";
        MainActivity main = (MainActivity) openPush("type", "2", "title", "Cranberry and bladder health",
                "message", "A new article", "thumbnail", base + "uploads/seed/article_1.png", "link", base + "articles/cranberry");
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.frame_container) instanceof ArticlesFragment);
        RecyclerView list = fragments.findFragmentById(R.id.frame_container).requireView().findViewById(R.id.rvArticles);
        // More than one article shows the server's list has arrived alongside the pushed one,
        // which must sit at index 0.
        waitFor("the articles", () -> list.getAdapter() instanceof ArticlesAdapter && ((ArticlesAdapter) list.getAdapter()).getArticleData().size() > 1);
        assertEquals("Cranberry and bladder health", ((ArticleListModel) ((ArticlesAdapter) list.getAdapter()).getArticleData().get(0)).getTitle());
    }

    @Test
    public void theUpdatePromptIsShownOnceAfterARecreate() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 20;
        ActivityController<MainActivity> main = mainFromSplash();
        waitFor("the update prompt", () -> dialog(main.get(), "UpdateAppDialog") != null);
        // Recreating rebuilds Main; the fragment manager restores the dialog, and the version
        // check runs again, so the test waits until the restored dialog has a view showing Update.
        main.recreate();
        waitFor("the prompt again", () -> dialog(main.get(), "UpdateAppDialog") != null && dialog(main.get(), "UpdateAppDialog").getView() != null
                && visibleTexts(dialog(main.get(), "UpdateAppDialog").getView()).contains("Update"));
        // Exactly one DialogFragment proves the rerun check did not add a second prompt on top of
        // the restored one.
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count());
        assertEquals(Arrays.asList("New Version Available", "A new version is available with bug fixes and improvements.",
                "Cancel", "Update"), visibleTexts(dialog(main.get(), "UpdateAppDialog").requireView()));
    }
}
