/*
 * Gson fills status, message and the list of web content items from the reply's keys, and the
 * getters return them unchanged.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.WebViewListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of Getweview: the HTML shown in the web card.
 */
public class GetWeViewResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    /**
     * Null when the reply lacks data, so check it before reading an item.
     */
    @SerializedName("data")
    ArrayList<WebViewListModel> webViewListModels;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<WebViewListModel> getWebViewListModels() {
        return webViewListModels;
    }
}
