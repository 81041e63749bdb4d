package com.garbedor.commondiseases.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.MainActivity;
import com.garbedor.commondiseases.activity.SplashActivity;
import com.garbedor.commondiseases.fragment.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class LaunchTest extends AppTest {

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
}
