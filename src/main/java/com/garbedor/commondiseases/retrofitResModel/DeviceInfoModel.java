package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getInfo, which stores the device details. success is "1" on success.
 */
public class DeviceInfoModel {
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
