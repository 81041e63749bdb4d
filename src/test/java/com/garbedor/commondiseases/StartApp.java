package com.garbedor.commondiseases;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the backend stand-in on 127.0.0.1, then the launcher activity under Robolectric,
 * printing the visible text of each screen it reaches. Not a test: run it by name,
 * `mvn -B -ntp test -Dtest=StartApp`.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + server.baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Activity screen = launch((Class<? extends Activity>) Class.forName(launcher.activityInfo.name), main);
        for (int i = 0; i < 5 && screen != null; i++) {
            settle(3000);
            System.out.println("\n=== " + screen.getClass().getSimpleName() + " ===\n" + screenText(screen));
            Intent next = shadowOf(screen).peekNextStartedActivity();
            screen = next == null ? null : follow(screen);
        }
    }
}
