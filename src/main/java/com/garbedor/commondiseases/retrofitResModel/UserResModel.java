package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of User: the app's users with their location. status is "1" on success; their images are
 * file names under base_url.
 */
public class UserResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("base_url")
    String base_url;
    @SerializedName("data")
    ArrayList<ProfileListModel> userListModelArrayList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBase_url() {
        return base_url;
    }

    public ArrayList<ProfileListModel> getUserListModelArrayList() {
        return userListModelArrayList;
    }
}
