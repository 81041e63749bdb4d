/*
 * Models a version-check response: a success value and a message, each public and also exposed
 * through accessors, plus a list of VersionResModel entries. Each entry holds version and
 * forced-update fields, ad settings, a search keyword, a source and a last-updated stamp, all as
 * strings. The entries are non-static inner objects, so creating one in Java needs an enclosing
 * response instance.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersionCheckResModelList {
    public String success;
    public String msg;
    /**
     * The list starts empty, so getData returns a usable list until setData puts a different one
     * in its place, which may be null.
     */
    ArrayList<VersionResModel> data = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<VersionResModel> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up through getData.
     */
    public void setData(ArrayList<VersionResModel> data) {
        this.data = data;
    }


    /**
     * Non-static, so each instance holds a reference to its enclosing VersionCheckResModelList and
     * is created in Java as outer.new VersionResModel().
     */
    public class VersionResModel {
        String id;
        String app_id;
        String current_version;
        String is_force_update;
        String update_text;
        String native_ad;
        /**
         * This count, appopen_ad_count and fullscreen_ad_count are strings. Using them as numbers
         * needs Integer.parseInt, which turns "3" into 3 but throws NumberFormatException on empty
         * or non-digit text.
         */
        String native_ad_count;
        String search_keyword;
        /**
         * This field is spelled full_screen_ad, while the count field is fullscreen_ad_count. When
         * fields are mapped by name, each must match its key exactly.
         */
        String full_screen_ad;
        String banner_ad;
        String appopen_ad_count;
        String fullscreen_ad_count;
        String source;
        /**
         * The only annotated field: the JSON key last_updated maps to this camelCase name, while
         * every other field here is read under its own name.
         */
        @SerializedName("last_updated")
        String lastUpdated;

        public String getLastUpdated() {
            return lastUpdated;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getFullscreen_ad_count() {
            return fullscreen_ad_count;
        }

        public void setFullscreen_ad_count(String fullscreen_ad_count) {
            this.fullscreen_ad_count = fullscreen_ad_count;
        }

        public String getAppopen_ad_count() {
            return appopen_ad_count;
        }

        public void setAppopen_ad_count(String appopen_ad_count) {
            this.appopen_ad_count = appopen_ad_count;
        }

        public String getFull_screen_ad() {
            return full_screen_ad;
        }

        public void setFull_screen_ad(String full_screen_ad) {
            this.full_screen_ad = full_screen_ad;
        }

        public String getBanner_ad() {
            return banner_ad;
        }

        public void setBanner_ad(String banner_ad) {
            this.banner_ad = banner_ad;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getCurrent_version() {
            return current_version;
        }

        public void setCurrent_version(String current_version) {
            this.current_version = current_version;
        }

        public String getIs_force_update() {
            return is_force_update;
        }

        public void setIs_force_update(String is_force_update) {
            this.is_force_update = is_force_update;
        }

        public String getUpdate_text() {
            return update_text;
        }

        public void setUpdate_text(String update_text) {
            this.update_text = update_text;
        }

        public String getNative_ad() {
            return native_ad;
        }

        public void setNative_ad(String native_ad) {
            this.native_ad = native_ad;
        }

        public String getNative_ad_count() {
            return native_ad_count;
        }

        public void setNative_ad_count(String native_ad_count) {
            this.native_ad_count = native_ad_count;
        }

        public String getSearch_keyword() {
            return search_keyword;
        }

        public void setSearch_keyword(String search_keyword) {
            this.search_keyword = search_keyword;
        }
    }

}
