/*
 * Stand-in for Firebase Authentication's AuthResult (com.google.firebase.auth): what a successful
 * sign-up or sign-in answers with. Not the real library.
 */
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
