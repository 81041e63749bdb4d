package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a description section.
 */
public class DescriResModel {
    @SerializedName("title")
    String title;

    public String getTitle() {
        return title;
    }
}
