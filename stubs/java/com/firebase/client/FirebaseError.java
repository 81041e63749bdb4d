/*
 * Stand-in for the legacy Firebase client's FirebaseError (com.firebase.client). Not the real
 * library. The app only names the type in ChildEventListener.onCancelled, which the stand-in never
 * calls (it keeps polling when the store cannot be reached, as the real client keeps retrying).
 */
package com.firebase.client;

public class FirebaseError {
}
