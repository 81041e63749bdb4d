/*
 * Gson fills the four fields from the reply's keys, and the getters return them unchanged; any key
 * missing from the reply leaves its field null.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.DoctorListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of doctor: the doctors of a disease, their images being file names under base_url.
 */
public class DoctorResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("base_url")
    String base_url;
    /**
     * Null, not empty, when the reply has no data key, so check it before iterating.
     */
    @SerializedName("data")
    ArrayList<DoctorListModel> doctorListModelArrayList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBase_url() {
        return base_url;
    }

    public ArrayList<DoctorListModel> getDoctorListModelArrayList() {
        return doctorListModelArrayList;
    }
}
