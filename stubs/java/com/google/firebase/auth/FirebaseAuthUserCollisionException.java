/*
 * Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException
 * (com.google.firebase.auth): the FirebaseAuth stand-in's failure for an email that already has an
 * account. Not the real library.
 */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
