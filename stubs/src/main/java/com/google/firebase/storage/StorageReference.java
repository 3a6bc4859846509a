// Stand-in for firebase-storage (not served by any registry here); see FirebaseStorage.
package com.google.firebase.storage;

import android.net.Uri;

/** A path in the storage bucket. */
public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** The reference of a path below this one ("a/b" below "/x" is "/x/a/b"). */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        String child = pathString.replaceAll("^/+", "").replaceAll("/+$", "").replaceAll("/{2,}", "/");
        return new StorageReference(bucket, path.endsWith("/") ? path + child : path + "/" + child);
    }

    /** Uploads bytes to this path: the service is not there, so the task fails at once. */
    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        return new UploadTask(UploadTask.notAvailable(this));
    }

    /** Uploads a file to this path: the service is not there, so the task fails at once. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        return new UploadTask(UploadTask.notAvailable(this));
    }

    @Override
    public String toString() {
        return "gs://" + bucket + path;
    }
}
