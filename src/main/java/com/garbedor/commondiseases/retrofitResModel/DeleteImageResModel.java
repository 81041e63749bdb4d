package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of deleteImage and deleteStoryImage. success is "1" when the image was removed.
 */
public class DeleteImageResModel {
    @SerializedName("success")
    String success;
    @SerializedName("msg")
    String msg;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
