/*
 * Robolectric tests for the More tab of MainActivity: which account rows show for a signed-in
 * user, which screen each row opens, and the disclaimer dialog, share chooser and notification
 * settings intents. openMore builds MainActivity with the isSplash extra, selects the More tab,
 * drains the activities started on the way and returns the tab fragment's view. tap clicks a row
 * on that view and waits for the intent it starts. signIn stores an id preference, either before
 * openMore or before a pause and resume of the activity.
 */
package com.garbedor.commondiseases.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.MoreActivity.FeedbackActivity;
import com.garbedor.commondiseases.MoreActivity.MoreAppsActivity;
import com.garbedor.commondiseases.MoreActivity.NewsActivity;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.ChangePasswordActivity;
import com.garbedor.commondiseases.activity.ChatHistoryActivity;
import com.garbedor.commondiseases.activity.MainActivity;
import com.garbedor.commondiseases.activity.NotesListActivity;
import com.garbedor.commondiseases.activity.OthersInfoActivity;
import com.garbedor.commondiseases.activity.PostActivity;
import com.garbedor.commondiseases.activity.ProfileActivity;
import com.garbedor.commondiseases.activity.StoryMainActivity;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MoreTabTest extends AppTest {

    /**
     * Rows that must be hidden while signed out and shown once signed in.
     */
    private static final int[] ACCOUNT_ROWS = {R.id.llProfile, R.id.llChatHistory, R.id.llLogout, R.id.llChangePwd};

    /**
     * Set by openMore; tap reads started intents from this controller's activity, so openMore must
     * run first.
     */
    private ActivityController<MainActivity> main;

    /** Main as the splash opens it, then the More tab. */
    private View openMore() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isSplash", true)).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_more);
        // Running the main looper lets the tab switch and the fragment's setup finish before its
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main.get()).getNextStartedActivity() != null) ;
        return main.get().getSupportFragmentManager().findFragmentByTag("more_fragment").getView();
    }

    private static void signIn() {
        // An id of 1 in the preferences is what these tests treat as a signed-in user.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveStringPref("id", "1");
    }

    /** The intent the row started (a gated row may wait for the interstitial's answer). */
    private Intent tap(View more, int row) {
        more.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so the lambda stores the one it
        // polled in this one-element array for the method to return.
        Intent[] next = new Intent[1];
        waitFor("a screen from the row", () -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void accountRowsShowOnlyForASignedInUserWithTheVersionLine() {
        View more = openMore();
        for (int row : ACCOUNT_ROWS) assertEquals(View.GONE, more.findViewById(row).getVisibility());
        assertEquals("Version 1.2.1", ((TextView) more.findViewById(R.id.tvVersion)).getText().toString());

        signIn();
        // Pausing and resuming must bring the account rows up for the new sign-in, while the
        // delete-account row stays hidden.
        main.pause().resume();
        for (int row : ACCOUNT_ROWS) assertEquals(View.VISIBLE, more.findViewById(row).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.llDeleteAccount).getVisibility());
    }

    @Test
    public void eachRowOpensItsScreen() {
        signIn();
        View more = openMore();
        Object[][] rows = {
                {R.id.llNews, NewsActivity.class}, {R.id.llMoreApps, MoreAppsActivity.class},
                {R.id.llFeedback, FeedbackActivity.class}, {R.id.llStories, StoryMainActivity.class},
                {R.id.llChangePwd, ChangePasswordActivity.class}, {R.id.llChatHistory, ChatHistoryActivity.class},
                {R.id.llNotes, NotesListActivity.class}, {R.id.llProfile, ProfileActivity.class},
                {R.id.llPost, PostActivity.class},
                {R.id.llFoodMedicine, OthersInfoActivity.class, "Food As Medicine"},
                {R.id.llToxins, OthersInfoActivity.class, "Toxins"},
                {R.id.llMinerals, OthersInfoActivity.class, "Minerals"},
                {R.id.llMeditations, OthersInfoActivity.class, "Meditations"}};
        for (Object[] row : rows) {
            // The info rows all open OthersInfoActivity and differ only in the For extra, checked
            // when a row has a third element.
            Intent intent = tap(more, (int) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row.length > 2) assertEquals(row[2], intent.getStringExtra("For"));
        }
    }

    @Test
    public void disclaimerShareAndNotificationSettings() {
        View more = openMore();
        // The disclaimer opens a dialog rather than a screen, so its text is read from the latest
        // dialog.
        more.findViewById(R.id.llDisclaimer).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iosDialogSubtitle)).getText()
                .toString().startsWith("Any medical information published on this app"));

        Intent chooser = tap(more, R.id.llShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose text is this app's store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.garbedor.commondiseases",
                send.getStringExtra(Intent.EXTRA_TEXT));

        Intent settings = tap(more, R.id.llSetting);
        // The settings intent names this app's package so the system screen opens on its
        // notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.garbedor.commondiseases", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
