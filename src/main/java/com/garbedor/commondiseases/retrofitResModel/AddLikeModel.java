package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of addLike and Addstorylike. success is "1" when the reaction was stored or removed.
 */
public class AddLikeModel {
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
