/*
 * Gson fills the outcome, the two image prefixes, the page count and the stories of one page, and
 * the getters return them unchanged.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.StoryListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getstory: one page of stories, newest first. User images are file names under
 * base_url, story images under base_url_story.
 */
public class StoryResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("base_url")
    String base_url;
    @SerializedName("base_url_story")
    String base_url_story;
    /**
     * The key is total_page, singular, unlike total_pages in NewsResModel; as a primitive it stays
     * 0 when the reply omits it.
     */
    @SerializedName("total_page")
    int totalPage;
    /**
     * Null when the reply has no data key, so check it before iterating.
     */
    @SerializedName("data")
    ArrayList<StoryListModel> storyListModelArrayList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getBase_url_story() {
        return base_url_story;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<StoryListModel> getStoryListModelArrayList() {
        return storyListModelArrayList;
    }
}
