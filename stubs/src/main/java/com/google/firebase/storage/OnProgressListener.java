// Stand-in for firebase-storage (not served by any registry here); see FirebaseStorage.
package com.google.firebase.storage;

/** Hears the progress of a storage task. */
public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
