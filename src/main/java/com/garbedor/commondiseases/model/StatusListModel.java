/*
 * Gson reads the four counts for the stats screen, and getters hand them back unchanged.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * The counts shown on the stats screen.
 */
public class StatusListModel {
    /**
     * Each count is a String, so Gson takes numbers as text and they can be shown without
     * conversion.
     */
    @SerializedName("users")
    String users;
    @SerializedName("doctors")
    String doctors;
    @SerializedName("posts")
    String posts;
    @SerializedName("stories")
    String stories;

    public String getUsers() {
        return users;
    }

    public String getDoctors() {
        return doctors;
    }

    public String getPosts() {
        return posts;
    }

    public String getStories() {
        return stories;
    }
}
