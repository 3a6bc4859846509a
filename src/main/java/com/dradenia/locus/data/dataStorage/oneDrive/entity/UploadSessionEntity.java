package com.dradenia.locus.data.dataStorage.oneDrive.entity;

import java.util.List;

/**
 * Upload session of OneDrive (Microsoft Graph "uploadSession" resource, the answer of
 * createUploadSession): the address the file's byte ranges are sent to, until when it is valid
 * and which ranges the service still expects.
 */
public final class UploadSessionEntity {

    private String uploadUrl;
    private String expirationDateTime;
    private List<String> nextExpectedRanges;

    public UploadSessionEntity() {
    }

    /** Address the byte ranges of the file are PUT to. */
    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /** Time the session expires, ISO 8601 in UTC. */
    public String getExpirationDateTime() {
        return expirationDateTime;
    }

    public void setExpirationDateTime(String expirationDateTime) {
        this.expirationDateTime = expirationDateTime;
    }

    /** Ranges ("start-end" or "start-") the service still expects. */
    public List<String> getNextExpectedRanges() {
        return nextExpectedRanges;
    }

    public void setNextExpectedRanges(List<String> nextExpectedRanges) {
        this.nextExpectedRanges = nextExpectedRanges;
    }

    @Override
    public String toString() {
        return "UploadSessionEntity(uploadUrl=" + uploadUrl + ", expirationDateTime="
                + expirationDateTime + ", nextExpectedRanges=" + nextExpectedRanges + ")";
    }
}
