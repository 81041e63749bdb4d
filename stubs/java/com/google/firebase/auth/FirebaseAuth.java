/*
 * Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase.auth). Not the real
 * library: it signs nobody in over the network. It keeps the accounts made on this device (email,
 * a SHA-256 of the password, a uid) and the signed-in account in its own SharedPreferences, and
 * answers through play-services-tasks Tasks with the failures the real service gives.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {

    static final String NO_USER =
            "There is no user record corresponding to this identifier. The user may have been deleted.";
    static final String WRONG_PASSWORD =
            "The password is invalid or the user does not have a password.";
    static final String EMAIL_IN_USE = "The email address is already in use by another account.";

    private static final String PREFS = "firebase_auth_standin";
    private static final String KEY_CURRENT = "current";
    private static FirebaseAuth instance;

    private final Context application;
    private final SharedPreferences prefs;

    private FirebaseAuth(Context application) {
        this.application = application;
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One instance per application (on a device, per process). */
    public static synchronized FirebaseAuth getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseAuth(application);
        }
        return instance;
    }

    /** The signed-in account, kept across restarts as the real client does; null when signed out. */
    public FirebaseUser getCurrentUser() {
        String email = prefs.getString(KEY_CURRENT, null);
        if (email == null || !prefs.contains(uidKey(email))) {
            return null;
        }
        return new FirebaseUser(this, email, prefs.getString(uidKey(email), null));
    }

    /** Makes the account and signs it in; fails if the email already has one. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = normalise(email);
        if (prefs.contains(uidKey(key))) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(EMAIL_IN_USE));
        }
        prefs.edit()
                .putString(uidKey(key), UUID.randomUUID().toString().replace("-", ""))
                .putString(passwordKey(key), hash(password))
                .putString(KEY_CURRENT, key)
                .apply();
        return Tasks.forResult(authResult());
    }

    /** Signs the account in; an unknown email or a wrong password fails as the real service does. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = normalise(email);
        if (!prefs.contains(uidKey(key))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(NO_USER));
        }
        if (!hash(password).equals(prefs.getString(passwordKey(key), null))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(WRONG_PASSWORD));
        }
        prefs.edit().putString(KEY_CURRENT, key).apply();
        return Tasks.forResult(authResult());
    }

    /**
     * Succeeds for an email that has an account on this device. No mail is sent: the stand-in
     * reaches no mail service.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!prefs.contains(uidKey(normalise(email)))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(NO_USER));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        prefs.edit().remove(KEY_CURRENT).apply();
    }

    Task<Void> updatePassword(String email, String password) {
        prefs.edit().putString(passwordKey(email), hash(password)).apply();
        return Tasks.forResult(null);
    }

    Task<Void> delete(String email) {
        SharedPreferences.Editor editor = prefs.edit().remove(uidKey(email)).remove(passwordKey(email));
        if (email.equals(prefs.getString(KEY_CURRENT, null))) {
            editor.remove(KEY_CURRENT);
        }
        editor.apply();
        return Tasks.forResult(null);
    }

    private AuthResult authResult() {
        final FirebaseUser user = getCurrentUser();
        return () -> user;
    }

    private static String normalise(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String uidKey(String email) {
        return "uid:" + email;
    }

    private static String passwordKey(String email) {
        return "password:" + email;
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The application, found the way framework code finds it, so no init call is needed. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the accounts in", e);
        }
    }
}
