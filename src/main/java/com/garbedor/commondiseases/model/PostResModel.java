package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getPost: one page of posts, newest first. User images are file names under
 * base_url_user, post images under base_url.
 */
public class PostResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("base_url_user")
    String baseUserUrl;
    @SerializedName("base_url")
    String base_url;
    @SerializedName("total_page")
    int totalPage;
    @SerializedName("data")
    ArrayList<PostListModel> postListModels;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBaseUserUrl() {
        return baseUserUrl;
    }

    public String getBase_url() {
        return base_url;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<PostListModel> getPostListModels() {
        return postListModels;
    }
}
