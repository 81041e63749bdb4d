/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging). Not
 * the real library: it registers with no push service. Its token is made once for this install (a
 * random UUID) and kept in its own SharedPreferences.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS = "firebase_messaging_standin";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private final Context application;
    private final SharedPreferences prefs;

    private FirebaseMessaging(Context application) {
        this.application = application;
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One instance per application (on a device, per process). */
    public static synchronized FirebaseMessaging getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseMessaging(application);
        }
        return instance;
    }

    /** This install's token: the same on every call until the app's data is cleared. */
    public Task<String> getToken() {
        String token;
        synchronized (this) {
            token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
        }
        return Tasks.forResult(token);
    }

    /** The application, found the way framework code finds it, so no init call is needed. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the token in", e);
        }
    }
}
