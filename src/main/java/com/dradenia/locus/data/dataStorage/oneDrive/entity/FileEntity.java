package com.dradenia.locus.data.dataStorage.oneDrive.entity;

/**
 * File facet of a OneDrive item (Microsoft Graph "file" resource).
 */
public final class FileEntity {

    private String mimeType;

    public FileEntity() {
    }

    /** MIME type of the file as determined by the service. */
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        return "FileEntity(mimeType=" + mimeType + ")";
    }
}
