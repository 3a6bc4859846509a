package com.dradenia.locus.data.dataStorage.oneDrive.entity;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * Children of a OneDrive folder (Microsoft Graph collection response of driveItem): the items in
 * "value" and, when the listing continues on another page, its address in "@odata.nextLink".
 */
public final class ContentEntity {

    private List<DriveItemEntity> value;

    @Json(name = "@odata.nextLink")
    private String nextLink;

    public ContentEntity() {
    }

    /** Items of this page, never null. */
    public List<DriveItemEntity> getValue() {
        return value != null ? value : new ArrayList<>();
    }

    public void setValue(List<DriveItemEntity> value) {
        this.value = value;
    }

    /** Address of the next page, null on the last page. */
    public String getNextLink() {
        return nextLink;
    }

    public void setNextLink(String nextLink) {
        this.nextLink = nextLink;
    }

    @Override
    public String toString() {
        return "ContentEntity(value=" + value + ", nextLink=" + nextLink + ")";
    }
}
