/*
 * Stand-in for Firebase Authentication's FirebaseAuthInvalidUserException
 * (com.google.firebase.auth): the FirebaseAuth stand-in's failure for an unknown email (no account
 * on this device). Not the real library.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
