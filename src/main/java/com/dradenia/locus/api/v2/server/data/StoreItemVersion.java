/*
 * Describes one version of a store item: its id, name, creation time, a nested file description
 * and a map from APK type to the lowest version code that supports it. It converts to and from
 * JSON through fromJson and toJson, and isVersionValid checks a given app build against that map.
 * Setters for object fields ignore null, so the previous value stays.
 */
package com.dradenia.locus.api.v2.server.data;

import json.JsonObject;

import app.json2.JsonModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper for version of a store item.
 */
public class StoreItemVersion extends JsonModel {

    private long versionId;
    private String versionName;
    /**
     * Keys are APK type codes and values are minimum version codes; reset starts it as an empty
     * HashMap.
     */
    private Map<Integer, Integer> supportedApkTypes;
    private StoreItemFile storeItemFile;
    private long created;

    public StoreItemVersion() {
    }

    public StoreItemVersion(long versionId, String versionName,
            Map<Integer, Integer> supportedApkTypes, StoreItemFile storeItemFile,
            long created) {
        this.versionId = versionId;
        this.versionName = versionName;
        this.supportedApkTypes = supportedApkTypes;
        this.storeItemFile = storeItemFile;
        this.created = created;
    }

    public StoreItemVersion(JsonObject object) {
        super(object);
    }

    @Override
    public void fromJson(JsonObject object) {
        versionId = object.getNumber("versionId").longValue();
        setVersionName((String) object.get("versionName"));
        // fromJson adds entries to the map already held in supportedApkTypes, so that map must
        // exist first (reset creates an empty one). Keys and values are converted through their
        // string form, so a key "3" with value 120 becomes the entry 3 → 120, and existing entries
        // with other keys stay.
        Map<Object, Object> supportedApkTypesSource = (Map<Object, Object>) object.get("supportedApkTypes");
        for (Object key : supportedApkTypesSource.keySet()) {
            supportedApkTypes
                    .put(Integer.parseInt(String.valueOf(key)), Integer.parseInt(String.valueOf(supportedApkTypesSource.get(key))));
        }
        // The nested object is parsed by StoreItemFile itself, matching the storeItemFile.toJson()
        // call in toJson.
        storeItemFile = new StoreItemFile((JsonObject) object.get("storeItemFile"));
        created = object.getNumber("created").longValue();
    }

    public long getCreated() {
        return created;
    }

    public StoreItemFile getStoreItemFile() {
        return storeItemFile;
    }

    public Map<Integer, Integer> getSupportedApkTypes() {
        return supportedApkTypes;
    }

    public long getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returns true only when apkType has an entry and versionCode is at least its minimum: with
     * {2=150}, apkType 2 and versionCode 160 gives true, 140 gives false, and apkType 5 gives
     * false.
     */
    public boolean isVersionValid(int apkType, int versionCode) {
        Integer validVersion = supportedApkTypes.get(apkType);
        if (validVersion == null) {
            return false;
        }
        return versionCode >= validVersion;
    }

    @Override
    public void reset() {
        versionId = -1;
        versionName = "";
        supportedApkTypes = new HashMap<>();
        storeItemFile = new StoreItemFile();
        created = 0;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setStoreItemFile(StoreItemFile storeItemFile) {
        if (storeItemFile != null) {
            this.storeItemFile = storeItemFile;
        }
    }

    public void setSupportedApkTypes(Map<Integer, Integer> supportedApkTypes) {
        if (supportedApkTypes != null) {
            this.supportedApkTypes = supportedApkTypes;
        }
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        if (versionName != null) {
            this.versionName = versionName;
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.put("versionId", versionId);
        object.put("versionName", versionName);
        // The map is put as is, while the file is written as its own JSON object.
        object.put("supportedApkTypes", supportedApkTypes);
        object.put("storeItemFile", storeItemFile.toJson());
        object.put("created", created);
        return object;
    }

    @Override
    public String toString() {
        return "StoreItemVersion [" +
                "versionId=" + versionId +
                ", versionName=" + versionName +
                ", supportedApkTypes=" + supportedApkTypes +
                ", storeItemFile=" + storeItemFile +
                ", created=" + created +
                "]";
    }
}
