/*
 * Gson builds one of these for each entry in the reply's data array, and one MoreAppsDetailsModel
 * for each app inside that entry; the getters return what was parsed. Only three app fields have
 * setters, so app_id, app_name and play_store_link are the only values callers can change after
 * parsing.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One group of apps on the more apps screen, with its heading.
 */
public class MoreAppsModel {
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    /**
     * Null when a group has no data key.
     */
    @SerializedName("data")
    ArrayList<MoreAppsDetailsModel> moreAppsDetailsModelArrayList;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<MoreAppsDetailsModel> getMoreAppsDetailsModelArrayList() {
        return moreAppsDetailsModelArrayList;
    }

    public static class MoreAppsDetailsModel {
        @SerializedName("app_id")
        String appId;
        @SerializedName("app_name")
        String appName;
        @SerializedName("app_desc")
        String appDesc;
        @SerializedName("icon")
        String icon;
        @SerializedName("package_name")
        String packageName;
        @SerializedName("play_store_link")
        String playStoreLink;

        public String getAppId() {
            return appId;
        }

        /**
         * Overwrites the parsed value in this object only; nothing here sends it back to the
         * backend.
         */
        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppDesc() {
            return appDesc;
        }

        public String getIcon() {
            return icon;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPlayStoreLink() {
            return playStoreLink;
        }

        public void setPlayStoreLink(String playStoreLink) {
            this.playStoreLink = playStoreLink;
        }
    }
}
