package com.garbedor.commondiseases;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.garbedor.commondiseases.activity.SplashActivity;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the app's pushes. A push's data is kept under the keys the screens read: "type" is the
 * one-shot request MainActivity's onResume routes on, "type_detail" the same code kept for the
 * screen it opens, push_notification_* the pushed article. The notification opens SplashActivity
 * flagged isFromNotification, so the splash keeps the type instead of clearing it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private static final String CHANNEL_ID = "common_disease_push";
    // One id for every push: only the latest push's data is kept, so only its notification stays.
    private static final int NOTIFICATION_ID = 1;

    /**
     * MainActivity compares this with the token it last registered and registers the device again
     * when they differ.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        SharedPrefManager.getInstance(this).saveStringPref("mFirebaseToken", token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        Log.e(TAG, "onMessageReceived : " + data);

        SharedPrefManager prefManager = SharedPrefManager.getInstance(this);
        prefManager.saveStringPref("type", data.get("type"));
        prefManager.saveStringPref("type_detail", data.get("type"));
        prefManager.saveStringPref("push_notification_title", data.get("title"));
        prefManager.saveStringPref("push_notification_message", data.get("message"));
        prefManager.saveStringPref("push_notification_thumbnail", data.get("thumbnail"));
        prefManager.saveStringPref("push_notification_link", data.get("link"));

        showNotification(data.get("title"), data.get("message"));
    }

    private void showNotification(String title, String message) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("isFromNotification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
