/*
 * Gson-mapped record of one update entry. Each field is bound to the JSON key named in its
 * annotation, so a field can be renamed without changing the key that is read or written.
 */
package com.garbedor.commondiseases.model;

import com.google.gson.annotations.SerializedName;

public class UpdateModel {
    @SerializedName("id")
    String id;
    @SerializedName("disease_id")
    String disease_id;
    /**
     * The version is stored as a String, so ordering versions needs parsing; a plain string
     * comparison puts "10" before "9".
     */
    @SerializedName("current_version")
    String current_version;
    /**
     * Stored as text, not as a boolean, so any yes/no check must compare or parse the string. A
     * missing key leaves it null.
     */
    @SerializedName("is_force_update")
    String is_force_update;
    @SerializedName("update_text")
    String update_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisease_id() {
        return disease_id;
    }

    public void setDisease_id(String disease_id) {
        this.disease_id = disease_id;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public String getIs_force_update() {
        return is_force_update;
    }

    public void setIs_force_update(String is_force_update) {
        this.is_force_update = is_force_update;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public void setUpdate_text(String update_text) {
        this.update_text = update_text;
    }
}
