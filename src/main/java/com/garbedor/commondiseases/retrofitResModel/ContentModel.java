package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.ContentDataListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getContentData: the about texts of one content type. status is "1" on success.
 */
public class ContentModel {
    @SerializedName("status")
    String status;
    @SerializedName("data")
    ArrayList<ContentDataListModel> contentDataListModelArrayList;

    public String getStatus() {
        return status;
    }

    public ArrayList<ContentDataListModel> getContentDataListModelArrayList() {
        return contentDataListModelArrayList;
    }
}
