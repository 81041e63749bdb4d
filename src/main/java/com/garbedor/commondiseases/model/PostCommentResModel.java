/*
 * Gson parses the comments reply into a status, a message, two base URLs and the list of
 * MessagesResModel under "data", all read-only after parsing.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of postComment: the comments of one post.
 */
public class PostCommentResModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("base_url")
    String base_url;
    /**
     * The base that each MessagesResModel image file name sits under.
     */
    @SerializedName("base_url_user")
    String base_url_user;
    /**
     * Null when "data" is absent.
     */
    @SerializedName("data")
    ArrayList<MessagesResModel> messagesResModels;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getBase_url_user() {
        return base_url_user;
    }

    public ArrayList<MessagesResModel> getMessagesResModels() {
        return messagesResModels;
    }
}
