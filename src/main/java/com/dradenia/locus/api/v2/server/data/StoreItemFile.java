package com.dradenia.locus.api.v2.server.data;

import json.JsonObject;
import app.json2.JsonModel;

/**
 * Data representation of one item file from provider.
 *
 */
public class StoreItemFile extends JsonModel {

    /** item file name */
    private String fileName;

    /** original file size */
    private long fileSize;

    /** final file size if applicable */
    private long fileSizeFinal;

    /** MD5 hash of file */
    private String md5Hash;

    /** destination of file in style of "xxx/yyy/zzz" */
    private String destination;

    /**
     * Constructor.
     */
    public StoreItemFile() {
        super();
    }

    /**
     * Constructor.
     *
     * @param jsonObj JSON object
     */
    public StoreItemFile(JsonObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Constructor.
     *
     * @param fileName file name
     * @param fileSize file size
     * @param fileSizeFinal final file size
     * @param md5Hash hash of origin file
     * @param destination destination for file in style of "xxx/yyy/zzz"
     */
    public StoreItemFile(
            String fileName,
            long fileSize,
            long fileSizeFinal,
            String md5Hash,
            String destination) {
        // Values are stored directly. A null file name is kept here, whereas setFileName ignores
        // null.
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileSizeFinal = fileSizeFinal;
        this.md5Hash = md5Hash;
        this.destination = destination;
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        setFileName((String) jsonObj.get("fileName"));
        // Both sizes are read without a key check. -1 after reset marks a size that was never set.
        fileSize = jsonObj.getNumber("fileSize").longValue();
        fileSizeFinal = jsonObj.getNumber("fileSizeFinal").longValue();
        // The hash and destination setters accept null. A null destination makes the two
        // destination checks throw.
        setMd5Hash((String) jsonObj.get("md5Hash"));
        setDestination((String) jsonObj.get("destination"));
    }

    /**
     * Get file destination.
     *
     * @return destination
     */
    public String getDestination() {
        return destination;
    }

    /**
     * Get file name from provider source.
     *
     * @return file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Get file size.
     *
     * @return original file size
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Get final file size
     *
     * @return final file size
     */
    public long getFileSizeFinal() {
        return fileSizeFinal;
    }

    /**
     * Get MD5 hash of file.
     *
     * @return MD5 hash of original file
     */
    public String getMd5Hash() {
        return md5Hash;
    }

    /**
     * Check if destination points to temporary cache directory.
     *
     * @return <code>true</code> in case destination contains "cache/temp"
     */
    public boolean isActionHandleMemoryFile() {
        // Case-insensitive substring match anywhere in the path. For example,
        // "maps/Cache/Temp/a.zip" gives true and "cache\temp" does not.
        return destination.toLowerCase().contains("cache/temp");
    }

    /**
     * Check if destination path contains selected phrase (case insensitive).
     *
     * @param phrase test phrase
     * @return <code>true</code> in case destination string contains it.
     */
    public boolean isDestinationStartsWith(String phrase) {
        // Matches the phrase anywhere in the path, not only at the start. For example,
        // "data/Maps/x" with phrase "maps" gives true. The phrase must be non-null.
        return destination.toLowerCase().contains(phrase.toLowerCase());
    }

    @Override
    public void reset() {
        fileName = "";
        // -1 marks an unknown size, and "" marks text fields not yet set.
        fileSize = -1;
        fileSizeFinal = -1;
        md5Hash = "";
        destination = "";
    }

    /**
     * Set file destination.
     *
     * @param fileDestination file destination
     */
    public void setDestination(String fileDestination) {
        this.destination = fileDestination;
    }

    /**
     * Set file name.
     *
     * @param fileName file name
     */
    public void setFileName(String fileName) {
        // Null keeps the previous name, which is "" after reset.
        if (fileName == null) {
            return;
        }
        this.fileName = fileName;
    }

    /**
     * Set original file size.
     *
     * @param fileSize size of original file
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Set final file size.
     *
     * @param fileSizeFinal size of file after processing
     */
    public void setFileSizeFinal(long fileSizeFinal) {
        this.fileSizeFinal = fileSizeFinal;
    }

    /**
     * Set MD5 hash for file.
     *
     * @param md5Hash hash to set
     */
    public void setMd5Hash(String md5Hash) {
        this.md5Hash = md5Hash;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        // All fields are always written, so fromJson can read them without key checks.
        jsonObj.put("fileName", fileName);
        jsonObj.put("fileSize", fileSize);
        jsonObj.put("fileSizeFinal", fileSizeFinal);
        jsonObj.put("md5Hash", md5Hash);
        jsonObj.put("destination", destination);
        return jsonObj;
    }

    @Override
    public String toString() {
        return "StoreItemFile [fileName=" + fileName + ", fileSize=" + fileSize
                + ", fileSizeFinal=" + fileSizeFinal + ", md5Hash=" + md5Hash
                + ", destination=" + destination + "]";
    }
}
