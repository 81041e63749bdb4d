/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging).
 * Not the real library: no push service delivers to it. It is the Service the app's own push
 * service extends; a push is handed to it by calling onMessageReceived with a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** A push has arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** A new token was made for this install. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
