/*
 * Gson fills the status, message, image prefix, page count and the items of one page, and the
 * getters return them unchanged.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.NewsListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getNews: one page of news. The news images are file names under url.
 */
public class NewsResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("url")
    String url;
    /**
     * A primitive, so a reply without total_pages leaves 0, not null, and a check such as 2 <=
     * getTotalPages() is false.
     */
    @SerializedName("total_pages")
    int totalPages;
    /**
     * Null if the reply has no data key.
     */
    @SerializedName("data")
    ArrayList<NewsListModel> newsListModels;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public ArrayList<NewsListModel> getNewsListModels() {
        return newsListModels;
    }
}
