package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of both getArticle calls. The search by term and offset fills total_found and results;
 * the paged list by path fills total_pages and data.
 */
public class ArticlesResModel {
    @SerializedName("total_found")
    String totalFound;
    @SerializedName("results")
    ArrayList<ArticleListModel> articleListModels;
    @SerializedName("total_pages")
    String totalPages;
    @SerializedName("data")
    ArrayList<ArticleListModel> otherArticleListModels;

    public String getTotalFound() {
        return totalFound;
    }

    public ArrayList<ArticleListModel> getArticleListModels() {
        return articleListModels;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public ArrayList<ArticleListModel> getOtherArticleListModels() {
        return otherArticleListModels;
    }
}
