package com.dradenia.locus.api.v2.client;

import json.JsonObject;

import app.json2.JsonModel;

/**
 * Carries four numbers describing a client application build (version type, version code,
 * signature hash and CRC) and converts them to and from a JSON object through JsonModel's fromJson
 * and toJson. The JSON keys match the field names in both directions, so toJson output read back
 * by fromJson restores the same values. Setters return this so calls can be chained.
 */
public class ClientApplication extends JsonModel{
    // version type
    private int versionType;

    // version code
    private int versionCode;

    // signature hash
    private int signatureHash;

    // CRC value
    private long crc;

    // create class
    public ClientApplication() {
    }

    // create class
    public ClientApplication(int versionType, int versionCode, int signatureHash, long crc) {
        this.versionType    = versionType;
        this.versionCode    = versionCode;
        this.signatureHash  = signatureHash;
        this.crc            = crc;
    }

    public ClientApplication(JsonObject jsonObj) {
        super(jsonObj);
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        // Each key is read only if present; an absent key leaves the field at whatever value it
        // already held.
        if(jsonObj.containsKey("versionType")) {
            // intValue narrows the parsed number, so a value outside int range wraps; for example,
            // 4294967297 becomes 1.
            versionType = jsonObj.getNumber("versionType").intValue();
        }
        if(jsonObj.containsKey("versionCode")) {
            versionCode = jsonObj.getNumber("versionCode").intValue();
        }
        if(jsonObj.containsKey("signatureHash")) {
            signatureHash = jsonObj.getNumber("signatureHash").intValue();
        }
        if(jsonObj.containsKey("crc")) {
            crc = jsonObj.getNumber("crc").longValue();
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        jsonObj.put("versionType", versionType);
        jsonObj.put("versionCode", versionCode);
        jsonObj.put("signatureHash", signatureHash);
        jsonObj.put("crc", crc);
        return jsonObj;
    }

    public long getCrc() {
        return crc;
    }

    public int getSignatureHash() {
        return signatureHash;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getVersionType() {
        return versionType;
    }

    @Override
    public void reset() {
        // The int fields use -1 as the unset marker, while crc uses 0.
        versionType = -1;
        versionCode = -1;
        signatureHash = -1;
        crc = 0;
    }

    public ClientApplication setCrc(long crc) {
        this.crc = crc;
        return this;
    }

    public ClientApplication setSignatureHash(int signatureHash) {
        this.signatureHash = signatureHash;
        return this;
    }

    public ClientApplication setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public ClientApplication setVersionType(int versionType) {
        this.versionType = versionType;
        return this;
    }
}
