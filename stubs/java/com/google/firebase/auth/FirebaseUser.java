/*
 * Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase.auth): an account kept
 * by the FirebaseAuth stand-in on this device. Not the real library.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String email;
    private final String uid;

    FirebaseUser(FirebaseAuth auth, String email, String uid) {
        this.auth = auth;
        this.email = email;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Task<Void> updatePassword(String password) {
        return auth.updatePassword(email, password);
    }

    /** Removes the account from this device and signs it out. */
    public Task<Void> delete() {
        return auth.delete(email);
    }
}
