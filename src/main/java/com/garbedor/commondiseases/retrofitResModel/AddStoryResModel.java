package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of addStory and updateStory. status is "1" on success.
 */
public class AddStoryResModel {
    @SerializedName("status")
    String status;

    public String getStatus() {
        return status;
    }
}
