package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of profile. The user image is a file name under base_url.
 */
public class ProfileResModel {
    @SerializedName("status")
    String status;
    @SerializedName("base_url")
    String base_url;
    @SerializedName("data")
    ProfileListModel profileListModel;

    public String getStatus() {
        return status;
    }

    public String getBase_url() {
        return base_url;
    }

    public ProfileListModel getProfileListModel() {
        return profileListModel;
    }
}
