package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of updatedPassword. status is "1" on success.
 */
public class PwdUpdateResModel {
    @SerializedName("status")
    String status;

    public String getStatus() {
        return status;
    }
}
