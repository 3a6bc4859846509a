/*
 * Models one package entry made of a string id, a version code, a version name, a version type and
 * a file name, and converts it to and from a JsonObject. fromJson updates only the keys present in
 * its input. reset sets the strings to empty and both version numbers to -1, and toJson writes
 * every field unconditionally, so those -1 values appear in its output.
 */
package com.dradenia.locus.api.v2.server.admin;

import app.json2.JsonModel;

import json.JsonObject;

public class StoreLocusApk extends JsonModel {

    private String fileName;
    private String id;
    private int versionCode;
    private String versionName;
    private int versionType;

    public StoreLocusApk() {
    }

    public StoreLocusApk(JsonObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void fromJson(JsonObject j) {
        if (j.containsKey("id")) {
            // id and versionName are assigned directly, so a JSON null stores null. fileName goes
            // through setFileName, which keeps the previous value when given null.
            id = j.getString("id");
        }
        if (j.containsKey("versionCode")) {
            versionCode = j.getNumber("versionCode").intValue();
        }
        if (j.containsKey("versionType")) {
            versionType = j.getNumber("versionType").intValue();
        }
        if (j.containsKey("versionName")) {
            versionName = j.getString("versionName");
        }
        if (j.containsKey("fileName")) {
            setFileName(j.getString("fileName"));
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionType() {
        return versionType;
    }

    @Override
    public void reset() {
        id = "";
        versionCode = -1;
        versionType = -1;
        versionName = "";
        fileName = "";
    }

    public StoreLocusApk setFileName(String fileName) {
        // Null is ignored rather than stored, which keeps the previous value, such as the empty
        // string from reset.
        if (fileName != null) {
            this.fileName = fileName;
        }
        return this;
    }

    public StoreLocusApk setId(String id) {
        if (id != null) {
            this.id = id;
        }
        return this;
    }

    public StoreLocusApk setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public StoreLocusApk setVersionName(String versionName) {
        if (versionName != null) {
            this.versionName = versionName;
        }
        return this;
    }

    public StoreLocusApk setVersionType(int versionType) {
        this.versionType = versionType;
        return this;
    }

    @Override
    public JsonObject toJson() {
        // Every key is written even when it is empty or -1, so a freshly reset instance serializes
        // as id "", versionCode -1, versionType -1, versionName "" and fileName "".
        JsonObject j = new JsonObject();
        j.put("id", id);
        j.put("versionCode", versionCode);
        j.put("versionType", versionType);
        j.put("versionName", versionName);
        j.put("fileName", fileName);
        return j;
    }

}
