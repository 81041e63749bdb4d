package com.garbedor.commondiseases.model;

/**
 * A comment joined to the name and image of the user who wrote it.
 */
public class Comment {
    String userId;
    String uname;
    String uImage;

    public String getUserId() {
        return userId;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUImage(String uImage) {
        this.uImage = uImage;
    }
}
