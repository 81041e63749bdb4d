package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One news item. content_type "text" shows content_data as HTML; any other type shows image_data,
 * whose images are file names under the reply's url.
 */
public class NewsListModel {
    @SerializedName("title")
    String title;
    @SerializedName("created_at")
    String createdAt;
    @SerializedName("content_type")
    String contentType;
    @SerializedName("content_data")
    String contentData;
    @SerializedName("image_data")
    ArrayList<NewsImagesModel> imageDataList;

    public String getTitle() {
        return title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentData() {
        return contentData;
    }

    public ArrayList<NewsImagesModel> getImageDataList() {
        return imageDataList;
    }

    public static class NewsImagesModel {
        @SerializedName("image")
        String image;

        public String getImage() {
            return image;
        }
    }
}
