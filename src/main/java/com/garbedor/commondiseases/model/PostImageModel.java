package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a post. name is a file name under the post list's base_url. Serializable so a list
 * of them can travel in an Intent.
 */
public class PostImageModel implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("post_id")
    String post_id;
    @SerializedName("name")
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
