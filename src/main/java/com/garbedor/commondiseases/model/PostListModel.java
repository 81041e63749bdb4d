/*
 * Gson builds one community post from a getPost reply, with its images as PostImageModel objects.
 * The like count, comment count, liked flag, reaction type and profileUrl have setters, so a row
 * already held in a list can change without a new parse; every other field is read-only.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One community post. liked is "1" when the asking user reacted, with reaction_type the kind.
 * profileUrl is filled in by the list from the reply's user image base.
 */
public class PostListModel {
    @SerializedName("id")
    String id;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("firstname")
    String firstname;
    @SerializedName("lastname")
    String lastname;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("image")
    String image;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    /**
     * A String flag, not a boolean, so any check on it compares text.
     */
    @SerializedName("isanonymous")
    String isanonymous;
    /**
     * Kept as text although it counts comments; setTotal_comment takes a String too.
     */
    @SerializedName("total_comment")
    String total_comment;
    /**
     * Bound as an int, unlike total_comment: a missing key leaves 0, and a value that is not a
     * number makes the whole parse fail.
     */
    @SerializedName("total_likes")
    int total_likes;
    @SerializedName("liked")
    String liked;
    @SerializedName("reaction_type")
    String reaction_type;
    @SerializedName("created_at")
    String created_at;
    /**
     * Null when the reply has no images key; the getter returns this list itself.
     */
    @SerializedName("images")
    ArrayList<PostImageModel> postImageModels;
    String profileUrl;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIsanonymous() {
        return isanonymous;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public int getTotal_likes() {
        return total_likes;
    }

    public void setTotal_likes(int total_likes) {
        this.total_likes = total_likes;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getReaction_type() {
        return reaction_type;
    }

    public void setReaction_type(String reaction_type) {
        this.reaction_type = reaction_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public ArrayList<PostImageModel> getPostImageModels() {
        return postImageModels;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
