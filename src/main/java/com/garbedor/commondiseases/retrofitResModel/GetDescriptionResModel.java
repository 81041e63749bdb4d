/*
 * Gson fills status and the data list from the reply, and the getters return them as parsed.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.DescriptionListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getDescriptionContentData and its view-all variant.
 */
public class GetDescriptionResModel {
    @SerializedName("status")
    String status;
    /**
     * Stays null when the reply lacks a data key; iterate only after a null check.
     */
    @SerializedName("data")
    ArrayList<DescriptionListModel> descriptionListModels;

    public String getStatus() {
        return status;
    }

    public ArrayList<DescriptionListModel> getDescriptionListModels() {
        return descriptionListModels;
    }
}
