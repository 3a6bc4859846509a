package com.dradenia.locus.api.v2.server.data;

import json.JsonObject;
import app.json2.JsonModel;

/**
 * Information about download of single file from server.
 *
 */
@Deprecated
public class StoreFileDownload extends JsonModel {

    /** download URL address */
    private String downloadUrl;

    /** key for data decrypting */
    private String encryptKey;

    /** flag if we need to unpack content of package */
    private boolean actionUnpack;

    /** flag if we need to delete package after unpacking if successful */
    private boolean actionDeleteSource;

    /**
     * Constructor.
     */
    public StoreFileDownload() {
        super();
    }

    /**
     * Constructor from JSON.
     *
     * @param jsonObj input JSON object
     */
    public StoreFileDownload(JsonObject jsonObj) {
        super(jsonObj);
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        // Setters ignore null, so a missing URL or key keeps "" from reset.
        setDownloadUrl(jsonObj.getString("downloadUrl"));
        setEncryptKey(jsonObj.getString("encryptKey"));
        // Both flags must be present as booleans. A missing value unboxes null and throws.
        actionUnpack = (Boolean) jsonObj.get("actionUnpack");
        actionDeleteSource = (Boolean) jsonObj.get("actionDeleteSource");
    }

    /**
     * Get download URL.
     *
     * @return download URL
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Get key for downloaded data decryption.
     *
     * @return decrypt key
     */
    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * Finish variable.
     *
     * @return flag if source package should be deleted after successful finish
     */
    public boolean isActionDeleteSource() {
        return actionDeleteSource;
    }

    /**
     * Unpack variable.
     *
     * @return flag if after download, package should be unpacked
     */
    public boolean isActionUnpack() {
        return actionUnpack;
    }

    @Override
    public void reset() {
        downloadUrl = "";
        encryptKey = "";
        actionUnpack = false;
        actionDeleteSource = false;
    }

    /**
     * Set flag if after successful file download and unpacking we should
     * delete source first.
     *
     * @param actionDeleteSource reset variable
     * @return current instance
     */
    public StoreFileDownload setActionDeleteSource(boolean actionDeleteSource) {
        // Returns this so setters can be chained.
        this.actionDeleteSource = actionDeleteSource;
        return this;
    }

    /**
     * Set flag if after successful download we should perform unpacking.
     *
     * @param actionUnpack unzip variable
     * @return current instance
     */
    public StoreFileDownload setActionUnpack(boolean actionUnpack) {
        this.actionUnpack = actionUnpack;
        return this;
    }

    /**
     * Set download URL.
     *
     * @param downloadUrl download URL
     * @return current instance
     */
    public StoreFileDownload setDownloadUrl(String downloadUrl) {
        // Null is ignored and the previous URL is kept.
        if (downloadUrl != null) {
            this.downloadUrl = downloadUrl;
        }
        return this;
    }

    /**
     * Set key for decrypting of data during unpacking.
     *
     * @param encryptKey decrypt key
     * @return current instance
     */
    public StoreFileDownload setEncryptKey(String encryptKey) {
        // Null is ignored and the previous key is kept.
        if (encryptKey != null) {
            this.encryptKey = encryptKey;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();

        // All four fields are always written, so fromJson can read them without key checks.
        jsonObj.put("downloadUrl", downloadUrl);
        jsonObj.put("encryptKey", encryptKey);
        jsonObj.put("actionUnpack", actionUnpack);
        jsonObj.put("actionDeleteSource", actionDeleteSource);

        return jsonObj;
    }
}
