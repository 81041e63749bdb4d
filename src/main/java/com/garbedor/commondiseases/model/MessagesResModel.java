/*
 * Gson reads one post comment, with its author's names, image file and text, and screens read the
 * fields back unchanged through getters.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * One comment on a post. image is a file name under the reply's base_url_user.
 */
public class MessagesResModel {
    @SerializedName("id")
    String id;
    @SerializedName("firstname")
    String firstname;
    @SerializedName("lastname")
    String lastname;
    /**
     * Post comments use the key image, where story comments use user_image.
     */
    @SerializedName("image")
    String image;
    @SerializedName("message")
    String message;
    /**
     * Kept as the reply's raw text; no date parsing happens here.
     */
    @SerializedName("created_at")
    String created_at;

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }
}
