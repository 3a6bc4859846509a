/*
 * Holds a url, an entity key string and an optional JsonObject named postData, and converts them
 * to and from JSON. fromJson routes url and entityKeyWebSafe through setters that ignore null.
 * toJson leaves out postData whenever it is null, and reset makes it null.
 */
package com.dradenia.locus.api.v2.server.admin;

import app.json2.JsonModel;

import json.JsonObject;

public class StoreObjectStorageUploadPostData extends JsonModel {

    private String entityKeyWebSafe;
    private JsonObject postData;
    private String url;


    public StoreObjectStorageUploadPostData() {
    }

    public StoreObjectStorageUploadPostData(JsonObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void fromJson(JsonObject j) {
        if (j.containsKey("url")) {
            setUrl(j.getString("url"));
        }
        if (j.containsKey("entityKeyWebSafe")) {
            setEntityKeyWebSafe(j.getString("entityKeyWebSafe"));
        }
        if (j.containsKey("postData")) {
            postData = ((JsonObject) j.get("postData"));
        }
    }

    public String getEntityKeyWebSafe() {
        return entityKeyWebSafe;
    }

    public JsonObject getPostData() {
        return postData;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void reset() {
        url = "";
        entityKeyWebSafe = "";
        // It is null here, not an empty object, that makes toJson omit the postData key.
        postData = null;
    }

    public StoreObjectStorageUploadPostData setEntityKeyWebSafe(String entityKeyWebSafe) {
        if (entityKeyWebSafe != null) {
            this.entityKeyWebSafe = entityKeyWebSafe;
        }
        return this;
    }

    /**
     * Unlike the string setters, this one accepts null, which then drops postData from the toJson
     * output.
     */
    public StoreObjectStorageUploadPostData setPostData(JsonObject postData) {
        this.postData = postData;
        return this;
    }

    public StoreObjectStorageUploadPostData setUrl(String url) {
        if (url != null) {
            this.url = url;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject j = new JsonObject();
        j.put("url", url);
        j.put("entityKeyWebSafe", entityKeyWebSafe);
        if (postData != null) {
            j.put("postData", postData);
        }
        return j;
    }

}
