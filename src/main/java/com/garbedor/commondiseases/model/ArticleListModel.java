/*
 * Holds one article as Gson reads it from the article replies: its title, link and two thumbnail
 * sizes. Every field also has a setter, so list code can build rows by hand, such as a footer row.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * One article row. loadMore marks the footer row that only shows the progress bar.
 */
public class ArticleListModel {
    @SerializedName("title")
    String title;
    @SerializedName("link")
    String link;
    @SerializedName("thumbnail")
    String thumbnail;
    @SerializedName("thumbnail_small")
    String thumbnailSmall;
    /**
     * Defaults to false; a row becomes the footer only through setLoadMore(true).
     */
    boolean loadMore;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailSmall(String thumbnailSmall) {
        this.thumbnailSmall = thumbnailSmall;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
