/*
 * Stand-in for Firebase Authentication's FirebaseAuthException (com.google.firebase.auth), the
 * base of the failures the FirebaseAuth stand-in answers with. Not the real library.
 */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    public FirebaseAuthException(String message) {
        super(message);
    }
}
