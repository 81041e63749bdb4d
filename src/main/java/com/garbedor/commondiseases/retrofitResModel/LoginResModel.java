package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Login and ChangePassword. On a successful login data holds the user.
 */
public class LoginResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    ProfileListModel profileListModel;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ProfileListModel getProfileListModel() {
        return profileListModel;
    }
}
