/*
 * Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore): one
 * collection of the in-memory FirebaseFirestore stand-in. Not the real library.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {

    private final Map<String, Map<String, Object>> documents;

    CollectionReference(Map<String, Map<String, Object>> documents) {
        this.documents = documents;
    }

    /** Every document of the collection as it is now. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                snapshots.add(new QueryDocumentSnapshot(document.getKey(), new HashMap<>(document.getValue())));
            }
        }
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }
}
