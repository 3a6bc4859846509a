package com.dradenia.locus.data.dataStorage.oneDrive.entity;

/**
 * Folder facet of a OneDrive item (Microsoft Graph "folder" resource). Sent empty when a folder
 * is created.
 */
public final class FolderEntity {

    private Integer childCount;

    public FolderEntity() {
    }

    /** Number of children of the folder, null when not given. */
    public Integer getChildCount() {
        return childCount;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    @Override
    public String toString() {
        return "FolderEntity(childCount=" + childCount + ")";
    }
}
