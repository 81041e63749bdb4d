package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of sendpushNotification. success is "1" when the push was sent.
 */
public class NotificationResModel {
    @SerializedName("success")
    String success;
    @SerializedName("message")
    String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
