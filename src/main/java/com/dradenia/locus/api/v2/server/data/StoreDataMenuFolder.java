package com.dradenia.locus.api.v2.server.data;

import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Single folder in application store menu.
 *
 */
public class StoreDataMenuFolder extends AStoreData {

    /** default region ID when region ID is not defined */
    private static int DEFAULT_REGION_ID = -1;

    /** region ID related to folder */
    int regionId;

    /** list of labels that are included in current folder */
    private List<Integer> labelIds;

    /**
     * Constructor.
     */
    public StoreDataMenuFolder() {
        super();
    }

    /**
     * Constructor from JSONObject.
     *
     * @param jsonObj input JSON object
     */
    public StoreDataMenuFolder(JsonObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Constructor.
     *
     * @param name folder name
     * @param iconUrl folder icon URL
     */
    public StoreDataMenuFolder(String name, String iconUrl) {
        super(name, iconUrl);
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        setName((String) jsonObj.get("name"));
        setIconUrl((String) jsonObj.get("iconUrl"));

        // The list is stored as parsed, without checking that its elements are Integers.
        if (jsonObj.containsKey("labelIds")) {
            setLabelIds((List) jsonObj.get("labelIds"));
        }
        // Without this key, regionId keeps its current value, which is -1 after reset.
        if (jsonObj.containsKey("regionId")) {
            regionId = jsonObj.getNumber("regionId").intValue();
        }
    }

    /**
     * Get list of label IDs related to this folder.
     *
     * @return list of label IDs
     */
    public List<Integer> getLabelIds() {
        return labelIds;
    }

    /**
     * Get region related to this folder.
     *
     * @return region ID
     */
    public int getRegionId() {
        return regionId;
    }

    /**
     * Check if inner label IDs list is defined.
     *
     * @return if list is defined
     */
    public boolean isLabelIdsDefined() {
        // An empty list counts as not defined. Requires a non-null list, which reset() and the
        // null-ignoring setter provide.
        return (labelIds.size() > 0);
    }

    /**
     * Check if region ID for this folder is defined.
     *
     * @return if region ID is defined
     */
    public boolean isRegionIdDefined() {
        // -1 is the only value treated as "no region". Setting -1 explicitly also reads as
        // undefined.
        return (regionId != DEFAULT_REGION_ID);
    }

    @Override
    public void reset() {
        super.reset();

        // Fresh empty list and the -1 region mark "nothing defined" for both checks and for
        // toJson.
        labelIds = new ArrayList<Integer>();
        regionId = DEFAULT_REGION_ID;
    }

    /**
     * Set list of label IDs that can be accepted in this folder.
     *
     * @param ids list of label IDs
     */
    public void setLabelIds(List<Integer> ids) {
        // Null is ignored, so isLabelIdsDefined and toJson never see a null list from here.
        if (ids != null) {
            this.labelIds = ids;
        }
    }

    /**
     * Set region ID of this folder.
     *
     * @param regionId region ID
     */
    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    @Override
    public JsonObject toJson() {
        JsonObject res = new JsonObject();
        res.put("name", getName());
        res.put("iconUrl", getIconUrl());

        // Empty label lists and the -1 region are omitted. fromJson then leaves them at their
        // reset defaults, which gives the same state back.
        if (labelIds.size() > 0) {
            res.put("labelIds", labelIds);
        }
        if (regionId != DEFAULT_REGION_ID) {
            res.put("regionId", regionId);
        }

        return res;
    }
}
