/*
 * Stand-in for the legacy Firebase client's DataSnapshot (com.firebase.client.DataSnapshot): the
 * JSON of one node as the Firebase stand-in read it from the backend stand-in's store. Not the
 * real library.
 */
package com.firebase.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The node's value converted to the given type (an object node gives a Map). */
    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(value, valueType);
    }
}
