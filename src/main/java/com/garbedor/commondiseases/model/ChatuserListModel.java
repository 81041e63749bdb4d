/*
 * Holds one entry of the chat partner list as Gson reads it, with each JSON key mapped onto the
 * field of the same name. The getters return the strings as received. Latitude and longitude
 * therefore stay text and must be parsed by whoever places them, and the last message time keeps
 * the server's format.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chat partner, with the last message exchanged and the partner's location.
 */
public class ChatuserListModel {
    @SerializedName("receiver_id")
    String receiver_id;
    @SerializedName("firstname")
    String firstname;
    @SerializedName("lastname")
    String lastname;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("image")
    String image;
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("last_message")
    String last_message;
    @SerializedName("last_message_time")
    String last_message_time;
    /**
     * The only field with neither a SerializedName nor a getter-only role: it has a setter, so
     * code can fill it after the list has been parsed.
     */
    String profileImage;

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLast_message() {
        return last_message;
    }

    public String getLast_message_time() {
        return last_message_time;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
