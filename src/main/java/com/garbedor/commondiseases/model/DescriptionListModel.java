/*
 * Gson builds one description section from the reply, with its entries under the "data" key as
 * DescriResModel objects; screens only read it back.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One description section. enable_view_all is "1" when its view all link is shown.
 */
public class DescriptionListModel {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("enable_view_all")
    String enableViewAll;
    @SerializedName("data")
    ArrayList<DescriResModel> descriResModels;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEnableViewAll() {
        return enableViewAll;
    }

    /**
     * Returns the parsed list itself, which is null when "data" is absent.
     */
    public ArrayList<DescriResModel> getDescriResModels() {
        return descriResModels;
    }
}
