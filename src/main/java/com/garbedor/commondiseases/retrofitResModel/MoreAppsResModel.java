/*
 * Gson fills status, message, the icon prefix and the app groups, and each group then holds its
 * own apps.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getAboutAs. The app icons are file names under url.
 */
public class MoreAppsResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("url")
    String url;
    /**
     * Each MoreAppsModel is one group with a heading; the list is null if the reply has no data
     * key.
     */
    @SerializedName("data")
    ArrayList<MoreAppsModel> moreAppsModelsList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<MoreAppsModel> getMoreAppsModelsList() {
        return moreAppsModelsList;
    }
}
