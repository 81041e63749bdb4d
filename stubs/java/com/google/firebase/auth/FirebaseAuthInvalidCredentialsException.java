/*
 * Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException
 * (com.google.firebase.auth): the FirebaseAuth stand-in's failure for a wrong password. Not the
 * real library.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
