/*
 * Gson fills status, message and one StatusListModel object from the reply, and the getters return
 * them unchanged.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.StatusListModel;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getStatus: the counts shown on the stats screen.
 */
public class StatusResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    /**
     * A single object, not a list; null when the reply has no data key.
     */
    @SerializedName("data")
    StatusListModel statusListModel;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public StatusListModel getStatusListModel() {
        return statusListModel;
    }
}
