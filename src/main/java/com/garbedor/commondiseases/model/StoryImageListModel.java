package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a story. name is a file name under the story list's base_url_story. Serializable
 * so a list of them can travel in an Intent.
 */
public class StoryImageListModel implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("story_id")
    String story_id;
    @SerializedName("name")
    String name;
    @SerializedName("created_at")
    String created_at;
    @SerializedName("updated_at")
    String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
