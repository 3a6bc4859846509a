/*
 * Holds one administrative region record and maps it to and from a JsonObject. fromJson copies
 * only the keys present in its input, so absent keys leave the fields as they were. reset puts -1
 * in most numeric fields and empty containers in names and geometry, and toJson then leaves out
 * the id-like fields that still hold their sentinel. The setters return the instance, so calls can
 * be chained.
 */
package com.dradenia.locus.api.v2.server.admin;

import app.json2.JsonModel;

import json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class StoreAdminRegion extends JsonModel {

    private JsonObject geometry;
    private long iconDsId;
    private int id;
    private long osmId;
    private int parentId;
    private int regionLevelCode;
    Map<String, String> names;
    private String regionCode;
    private String storeRegionId;

    public StoreAdminRegion() {
    }

    public StoreAdminRegion(JsonObject j) {
        super(j);
    }

    @Override
    public void fromJson(JsonObject j) {
        // Each key is read only when present, so a partial object updates just those fields.
        // Numbers come through getNumber and are narrowed with intValue or longValue, so a
        // fractional or oversized value is truncated rather than rejected.
        if (j.containsKey("id")) {
            id = j.getNumber("id").intValue();
        }
        if (j.containsKey("parentId")) {
            parentId = j.getNumber("parentId").intValue();
        }
        if (j.containsKey("names")) {
            // This is an unchecked generic cast, so nothing here verifies that the entries are
            // strings.
            names = ((Map<String, String>) j.get("names"));
        }
        if (j.containsKey("osmId")) {
            osmId = j.getNumber("osmId").longValue();
        }
        if (j.containsKey("regionCode")) {
            regionCode = j.getString("regionCode");
        }
        if (j.containsKey("storeRegionId")) {
            storeRegionId = j.getString("storeRegionId");
        }
        if (j.containsKey("regionLevelCode")) {
            regionLevelCode = j.getNumber("regionLevelCode").intValue();
        }
        if (j.containsKey("iconDsId")) {
            iconDsId = j.getNumber("iconDsId").longValue();
        }
        if (j.containsKey("geometry")) {
            // The value must be a JsonObject, or the cast throws ClassCastException.
            geometry = ((JsonObject) j.get("geometry"));
        }
    }

    public JsonObject getGeometry() {
        return geometry;
    }

    public long getIconDsId() {
        return iconDsId;
    }

    public int getId() {
        return id;
    }

    public Map<String, String> getNames() {
        return names;
    }

    public long getOsmId() {
        return osmId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public int getRegionLevelCode() {
        return regionLevelCode;
    }

    public String getStoreRegionId() {
        return storeRegionId;
    }

    @Override
    public void reset() {
        // -1 marks id, parentId and regionLevelCode as unset, and toJson relies on that to omit
        // them. iconDsId uses 0 for the same purpose, while osmId's -1 is still written out.
        id = -1;
        parentId = -1;
        // names and geometry start as empty containers rather than null, so toJson writes empty
        // values for them after a reset.
        names = new HashMap<>();
        osmId = -1;
        regionCode = "";
        iconDsId = 0;
        regionLevelCode = -1;
        geometry = new JsonObject();
    }

    public StoreAdminRegion setGeometry(JsonObject mapGeometry) {
        geometry = mapGeometry;
        return this;
    }

    public StoreAdminRegion setIconDsId(long iconDsId) {
        this.iconDsId = iconDsId;
        return this;
    }

    public StoreAdminRegion setId(int id) {
        this.id = id;
        return this;
    }

    public StoreAdminRegion setNames(Map<String, String> names) {
        this.names = names;
        return this;
    }

    public StoreAdminRegion setOsmId(long osmId) {
        this.osmId = osmId;
        return this;
    }

    public StoreAdminRegion setParentId(int parentId) {
        this.parentId = parentId;
        return this;
    }

    public StoreAdminRegion setRegionCode(String regionCode) {
        this.regionCode = regionCode;
        return this;
    }

    public StoreAdminRegion setRegionLevelCode(int regionLevelCode) {
        this.regionLevelCode = regionLevelCode;
        return this;
    }

    public StoreAdminRegion setStoreRegionId(String storeRegionId) {
        this.storeRegionId = storeRegionId;
        return this;
    }

    /**
     * id, parentId and regionLevelCode are written only when they are not -1, and iconDsId only
     * when it is not 0. Every other key is always written, even when its value is null.
     */
    @Override
    public JsonObject toJson() {
        JsonObject j = new JsonObject();
        // For example, a region with id 7, parentId -1 and iconDsId 0 produces an object that has
        // an id key but no parentId or iconDsId key.
        if (id != -1) {
            j.put("id", id);
        }
        if (parentId != -1) {
            j.put("parentId", parentId);
        }
        j.put("names", names);
        j.put("osmId", osmId);
        j.put("regionCode", regionCode);
        j.put("storeRegionId", storeRegionId);
        if (regionLevelCode != -1) {
            j.put("regionLevelCode", regionLevelCode);
        }
        if (iconDsId != 0) {
            j.put("iconDsId", iconDsId);
        }
        j.put("geometry", geometry);
        return j;
    }

}
