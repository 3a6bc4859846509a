// Stand-in for firebase-storage (not served by any registry here): a cloud storage service is not
// rebuilt; every upload fails at once through its task.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/** The cloud storage of one Firebase app. */
public class FirebaseStorage {

    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    /** The storage of the default Firebase app (which must be initialized, as in the real SDK). */
    public static FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            FirebaseStorage storage = INSTANCES.get(app.getName());
            if (storage == null) {
                storage = new FirebaseStorage(app);
                INSTANCES.put(app.getName(), storage);
            }
            return storage;
        }
    }

    /** The root of the app's storage bucket. */
    public StorageReference getReference() {
        return new StorageReference(app.getOptions().getStorageBucket(), "/");
    }
}
