/*
 * Gson fills status, the image prefix and the list from the reply, and the getters return them
 * unchanged.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.DiesImageListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of DiseaseImages. The images are file names under base_url.
 */
public class GetDiseaseImageResModel {
    @SerializedName("status")
    String status;
    @SerializedName("base_url")
    String base_url;
    /**
     * Holds DiesImageListModel items despite the field's name; null when the reply has no data
     * key.
     */
    @SerializedName("data")
    ArrayList<DiesImageListModel> descriptionListModels;

    public String getStatus() {
        return status;
    }

    public String getBase_url() {
        return base_url;
    }

    public ArrayList<DiesImageListModel> getDescriptionListModels() {
        return descriptionListModels;
    }
}
