// Stand-in for firebase-storage (not served by any registry here); see FirebaseStorage.
package com.google.firebase.storage;

/** The metadata stored with an uploaded file (its content type). */
public class StorageMetadata {

    private final String contentType;

    private StorageMetadata(String contentType) {
        this.contentType = contentType;
    }

    public static class Builder {

        private String contentType;

        public Builder() {
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType);
        }
    }
}
