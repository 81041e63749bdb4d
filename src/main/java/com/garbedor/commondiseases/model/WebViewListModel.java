package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * The HTML of a web card.
 */
public class WebViewListModel {
    @SerializedName("description")
    String description;

    public String getDescription() {
        return description;
    }
}
