/*
 * Mutable holder for one image: an id, a type string, an in-memory Bitmap, a separate image string
 * and a flag. The empty constructor leaves every reference null and the flag false until the
 * setters fill them.
 */
package com.garbedor.commondiseases.model;

import android.graphics.Bitmap;

public class ImageModel {

    String Imageid;
    String Type;
    Bitmap file;
    String image;
    /**
     * This field is public and also wrapped by isFreshImage and setFreshImage, so both routes
     * change the same value.
     */
    public boolean isFreshImage = false;

    public ImageModel() {
    }

    public String getImageid() {
        return Imageid;
    }

    public void setImageid(String imageid) {
        Imageid = imageid;
    }

    public boolean isFreshImage() {
        return isFreshImage;
    }

    public void setFreshImage(boolean freshImage) {
        isFreshImage = freshImage;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Bitmap getFile() {
        return file;
    }

    public void setFile(Bitmap file) {
        this.file = file;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
