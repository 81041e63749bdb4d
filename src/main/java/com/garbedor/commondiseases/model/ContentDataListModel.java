package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * One about text: a title and its HTML description.
 */
public class ContentDataListModel {
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
