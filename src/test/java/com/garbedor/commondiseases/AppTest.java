package com.garbedor.commondiseases;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.garbedor.commondiseases.retorfit.ApiClient;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import stub.backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 and the app's hosts point at it
 * (system property app.host); each test starts from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCommonDisease.class)
public abstract class AppTest {
    protected static BackendServer server;

    /**
     * Robolectric runs this before it makes the first test's application, whose onCreate already
     * calls the backend: the app's hosts are read once, so app.host must be set by then.
     */
    @BeforeClass
    public static void startBackendFirst() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("app.host", server.baseUrl());
        }
    }

    @Before
    public void startBackend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("app.host", server.baseUrl());
        }
        server.reset();
        // Each test is a fresh install in a new process: statics of the last test's application go.
        clearStatic(com.garbedor.commondiseases.room.DatabaseBuilder.class, "instance");
        clearStatic(com.garbedor.commondiseases.utils.Utility.class, "progressDialog");
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        // Robolectric creates no content providers: Picasso.get() takes its context from its own.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Answers still on their way belong to this test: the next one must not get them. */
    @After
    public void finishCallsInFlight() {
        long end = System.currentTimeMillis() + 15000;
        while (inFlight(ApiClient.mRetrofit) + inFlight(ApiClient.mRetrofitCommon) > 0 && System.currentTimeMillis() < end) {
            settle(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int inFlight(Retrofit retrofit) {
        return retrofit == null ? 0 : ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, as answers arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The body of the stand-in's answer to a call made through ApiClient. */
    protected static <T> T answer(Consumer<Callback<T>> request) {
        AtomicReference<T> body = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                body.set(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor("the stand-in's answer", () -> body.get() != null);
        return body.get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets pending work run for a while (network answers included). */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The next activity that the given one started, launched with its intent. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail("no activity started from " + from.getClass().getSimpleName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(type, next);
    }

    /** The texts of the visible text views under a view, in order. */
    protected static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    protected static String screenText(Activity activity) {
        return String.join("\n", visibleTexts(activity.getWindow().getDecorView()));
    }
}
