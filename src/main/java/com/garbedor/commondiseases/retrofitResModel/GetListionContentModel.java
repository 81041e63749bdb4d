/*
 * Gson fills status and the data list, and the getters return them unchanged, so both listing
 * endpoints share this one parser.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.ListContentDataListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getListingContentData and getListingContentViewAll.
 */
public class GetListionContentModel {
    @SerializedName("status")
    String status;
    /**
     * Null, not empty, if the reply carries no data key.
     */
    @SerializedName("data")
    ArrayList<ListContentDataListModel> listContentDataListModels;

    public String getStatus() {
        return status;
    }

    public ArrayList<ListContentDataListModel> getListContentDataListModels() {
        return listContentDataListModels;
    }
}
