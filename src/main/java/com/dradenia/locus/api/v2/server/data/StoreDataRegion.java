package com.dradenia.locus.api.v2.server.data;

import json.JsonObject;

/**
 * Region data object.
 *
 */
public class StoreDataRegion extends AStoreData {

    /** region ID */
    private int regionId;

    /** region's code */
    private String regionCode;

    /** region's level */
    private int regionLevel;

    /**
     * Constructor.
     */
    public StoreDataRegion() {
        super();
    }

    /**
     * Constructor.
     *
     * @param regionId region ID
     * @param regionCode region code
     * @param regionLevel level for region
     * @param name name representation of region
     * @param iconUrl region icon URL
     */
    public StoreDataRegion(
            int regionId,
            String regionCode,
            int regionLevel,
            String name,
            String iconUrl) {
        super(name, iconUrl);
        this.regionId = regionId;
        setRegionCode(regionCode);
        this.regionLevel = regionLevel;
    }

    /**
     * Constructor from JSONObject.
     *
     * @param jsonObject input JSON object
     */
    public StoreDataRegion(JsonObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        // Name and icon are set through base setters. Their null handling lies there.
        setName((String) jsonObj.get("name"));
        setIconUrl((String) jsonObj.get("iconUrl"));

        // regionId and regionLevel are read without a key check. regionCode goes through a setter
        // that keeps the old value on null.
        regionId = jsonObj.getNumber("regionId").intValue();
        setRegionCode(jsonObj.getString("regionCode"));
        regionLevel = jsonObj.getNumber("regionLevel").intValue();
    }

    /**
     * Get region code.
     *
     * @return region code
     */
    public String getRegionCode() {
        return regionCode;
    }

    /**
     * Get region ID.
     *
     * @return region ID
     */
    public int getRegionId() {
        return regionId;
    }

    /**
     * Get region level.
     *
     * @return region level
     */
    public int getRegionLevel() {
        return regionLevel;
    }

    @Override
    public void reset() {
        super.reset();

        // -1 and "" mark a region that was never set.
        regionId = -1;
        regionCode = "";
        regionLevel = -1;
    }

    /**
     * Set region code.
     *
     * @param regionCode region code
     */
    public void setRegionCode(String regionCode) {
        // Null keeps the previous code, which is "" after reset.
        if (regionCode == null) {
            return;
        }
        this.regionCode = regionCode;
    }

    /**
     * Set region level.
     *
     * @param regionLevel region level
     */
    public void setRegionLevel(int regionLevel) {
        this.regionLevel = regionLevel;
    }

    /**
     * Set region ID.
     *
     * @param regionId region ID
     */
    public void setRegionlId(int regionId) {
        this.regionId = regionId;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();

        jsonObj.put("name", getName());
        jsonObj.put("iconUrl", getIconUrl());

        // All three fields are always written, so fromJson can read them without key checks.
        jsonObj.put("regionId", regionId);
        jsonObj.put("regionCode", regionCode);
        jsonObj.put("regionLevel", regionLevel);
        return jsonObj;
    }
}
