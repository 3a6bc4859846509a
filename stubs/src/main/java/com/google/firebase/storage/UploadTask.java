// Stand-in for firebase-storage (not served by any registry here); see FirebaseStorage.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/** An upload to the storage bucket; in the stand-in it has failed before a byte went out. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(Exception failure) {
        super(failure);
    }

    static Exception notAvailable(StorageReference target) {
        return new FirebaseException("Cloud storage is not available in this build: " + target);
    }

    /** The state of an upload: bytes sent so far out of all. */
    public static class TaskSnapshot {

        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
