package com.garbedor.commondiseases.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.MainActivity;
import com.garbedor.commondiseases.activity.SplashActivity;
import com.garbedor.commondiseases.fragment.HomeFragment;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

public class LaunchTest extends AppTest {

    /**
     * A launch starts a new process, with no activity started yet. The process lifecycle is a
     * static that outlives a test, so it starts over here, observed by this application's app-open
     * manager only; androidx.startup set it up once, so from the second test on it is attached to
     * this application here.
     */
    @Before
    public void newProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = new LifecycleRegistry(owner);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        set(owner, "mRegistry", registry);
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        Field startedFor = AppInitializer.class.getDeclaredField("mContext");
        startedFor.setAccessible(true);
        if (startedFor.get(AppInitializer.getInstance(app)) != app) {
            Method attach = ProcessLifecycleOwner.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(owner, app);
        }
        registry.addObserver(((CommonDisease) app).getAppOpenManager());
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** No app-open count stored yet, so the splash takes the app-open-ad path. */
    @Test
    public void launcherReachesMainOnTheHomeTab() throws Exception {
        Activity splash = launch(SplashActivity.class, null);
        settle(2500);
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        settle(500);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(R.id.nav_home, navigation.getSelectedItemId());
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
    }

    /** Below the server's app-open count no ad is due: Main follows after 2 seconds. */
    @Test
    public void withNoAdDueTheSplashWaitsTwoSecondsForMain() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveIntPref("appOpenAdViewCount", 3);
        Activity splash = launch(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(follow(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    /** After the ad path's splash, going to the background and coming back leaves the user on that Main. */
    @Test
    public void aReturnToTheAppStartsNoSecondMain() throws Exception {
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveIntPref("appOpenAdViewCount", 3);
        prefs.setFullScreenAdsCount(2, "appOpenAdCount");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        settle(500);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();
        settle(500);
        main.pause().stop();
        settle(1000);
        main.restart().resume();
        settle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
