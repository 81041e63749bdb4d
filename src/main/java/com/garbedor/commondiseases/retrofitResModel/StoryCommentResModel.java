/*
 * Gson fills status, message, the user image prefix and the comment list from the reply, and the
 * getters return them as parsed.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.garbedor.commondiseases.model.MessagesStoryResModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of Comment: the comments of one story. User images are file names under base_url_user.
 */
public class StoryCommentResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    /**
     * Read from base_url_user, a different key from the base_url that other replies use.
     */
    @SerializedName("base_url_user")
    String base_url_user;
    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    ArrayList<MessagesStoryResModel> messagesStoryResModels;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBase_url_user() {
        return base_url_user;
    }

    public ArrayList<MessagesStoryResModel> getMessagesStoryResModels() {
        return messagesStoryResModels;
    }
}
