package com.garbedor.commondiseases.dialog;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the picker's list (res/raw/countries.json): its name, ISO code and telephone dial
 * code (e.g. "India", "IN", "+91").
 */
public class Country {

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    @SerializedName("dial_code")
    private String dialCode;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDialCode() {
        return dialCode;
    }
}
