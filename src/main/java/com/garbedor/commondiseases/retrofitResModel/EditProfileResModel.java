package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Editprofile, carrying the user as stored after the edit.
 */
public class EditProfileResModel {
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
