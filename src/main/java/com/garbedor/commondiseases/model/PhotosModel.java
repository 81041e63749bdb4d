/*
 * Mutable holder for a single image string, which stays null until setImage runs.
 */
package com.garbedor.commondiseases.model;

public class PhotosModel {

    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
