package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Addstorycomment. success is "1" when the comment was stored; msg says why not.
 */
public class AddCommentStoryModel {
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
