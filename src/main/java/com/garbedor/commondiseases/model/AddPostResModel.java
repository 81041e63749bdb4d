package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of addpost and updatepost. success is "1" on success.
 */
public class AddPostResModel {
    @SerializedName("success")
    String success;

    public String getSuccess() {
        return success;
    }
}
