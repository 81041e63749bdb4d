package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * One disease photo. imageURl holds the base URL that the photo name is joined to.
 */
public class DiesImageListModel {
    @SerializedName("image")
    String image;
    String imageURl;

    public String getImage() {
        return image;
    }

    public String getImageURl() {
        return imageURl;
    }

    public void setImageURl(String imageURl) {
        this.imageURl = imageURl;
    }
}
