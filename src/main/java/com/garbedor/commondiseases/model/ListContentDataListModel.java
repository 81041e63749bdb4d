/*
 * Gson builds one listing section from the reply, with its entries under "data" as ListResModel
 * objects; nothing here changes it after parsing.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One listing section. enable_view_all is "1" when its view all link is shown.
 */
public class ListContentDataListModel {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("enable_view_all")
    String enableViewAll;
    @SerializedName("data")
    ArrayList<ListResModel> listResModels;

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
     * The parsed list itself, null when "data" is absent.
     */
    public ArrayList<ListResModel> getListResModels() {
        return listResModels;
    }
}
