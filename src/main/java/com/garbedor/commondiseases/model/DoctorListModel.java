/*
 * Gson fills a doctor's profile from the reply's keys, and screens read each field back through
 * its getter; setBaseURL is the only write after parsing.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * One doctor of a disease. baseURL holds the base URL of the doctor images.
 */
public class DoctorListModel {
    @SerializedName("name")
    String name;
    @SerializedName("degree")
    String degree;
    @SerializedName("about")
    String about;
    @SerializedName("image")
    String image;
    @SerializedName("mobile")
    String mobile;
    /**
     * The reply key is kept as the Java name, so the getter is getHospital_address.
     */
    @SerializedName("hospital_address")
    String hospital_address;
    @SerializedName("country")
    String country;
    /**
     * Kept as a String, so Gson takes a numeric value here as text and any arithmetic needs
     * parsing first.
     */
    @SerializedName("experience")
    String experience;
    @SerializedName("department")
    String department;
    @SerializedName("award")
    String award;
    @SerializedName("membership")
    String membership;
    String baseURL;

    public String getName() {
        return name;
    }

    public String getDegree() {
        return degree;
    }

    public String getAbout() {
        return about;
    }

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHospital_address() {
        return hospital_address;
    }

    public String getCountry() {
        return country;
    }

    public String getExperience() {
        return experience;
    }

    public String getDepartment() {
        return department;
    }

    public String getAward() {
        return award;
    }

    public String getMembership() {
        return membership;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }
}
