package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.ChatuserListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of chatuser: the people the user has chatted with. Their images are file names under
 * base_url.
 */
public class ChatUserResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("base_url")
    String base_url;
    @SerializedName("data")
    ArrayList<ChatuserListModel> chatuserListModelArrayList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBase_url() {
        return base_url;
    }

    public ArrayList<ChatuserListModel> getChatuserListModelArrayList() {
        return chatuserListModelArrayList;
    }
}
