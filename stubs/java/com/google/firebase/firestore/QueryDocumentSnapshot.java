/*
 * Stand-in for Cloud Firestore's QueryDocumentSnapshot (com.google.firebase.firestore): one
 * document (id and fields) of a QuerySnapshot stand-in. Not the real library.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** The field as a String; null when the document has no such field. */
    public String getString(String field) {
        Object value = data.get(field);
        return value == null ? null : (String) value;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
