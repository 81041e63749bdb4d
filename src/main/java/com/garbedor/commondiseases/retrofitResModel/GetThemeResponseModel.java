/*
 * Gson fills the success flag and the nested theme object, so the colour sits one level down,
 * under data.primary_color.
 */
package com.garbedor.commondiseases.retrofitResModel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getTheme. success is "1" when data holds the theme.
 */
public class GetThemeResponseModel {
    @SerializedName("success")
    String success;
    @SerializedName("data")
    ThemeRespModel data;

    public String getSuccess() {
        return success;
    }

    public ThemeRespModel getData() {
        return data;
    }

    /**
     * Declared static so that Gson can create it without an outer GetThemeResponseModel instance.
     */
    public static class ThemeRespModel {
        @SerializedName("primary_color")
        String primary_color;

        public String getPrimary_color() {
            return primary_color;
        }
    }
}
