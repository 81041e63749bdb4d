/*
 * Holds a user's six profile values, each set once by the constructor; only id, image and name
 * have getters.
 */
package com.garbedor.commondiseases.model;

/**
 * A user as the Firestore "Users" collection holds it.
 */
public class UserModel {
    String id;
    String country;
    String email;
    String image;
    String mobile;
    String name;

    /**
     * All six parameters are Strings, so swapped arguments compile yet fill the wrong fields.
     */
    public UserModel(String id, String country, String email, String image, String mobile, String name) {
        this.id = id;
        this.country = country;
        this.email = email;
        this.image = image;
        this.mobile = mobile;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
