/*
 * Base model holding a name and an icon url, with JSON mapping for both keys. Subclasses inherit
 * the setters that ignore null and the empty-string defaults from reset. toJson writes both keys,
 * and after a reset both are empty strings.
 */
package com.dradenia.locus.api.v2.server.data;

import app.json2.JsonModel;

import json.JsonObject;

/**
 * Abstract for Store data model.
 * Important variables for every derived class are name and iconUrl.
 */
public abstract class AStoreData extends JsonModel {

    private String iconUrl;
    private String name;

    public AStoreData() {
    }

    public AStoreData(JsonObject jsonObject) {
        super(jsonObject);
    }

    public AStoreData(String name, String iconUrl) {
        setName(name);
        setIconUrl(iconUrl);
    }

    @Override
    public void fromJson(JsonObject j) {
        if (j.containsKey("name")) {
            // The raw value is cast to String, so a non-string value throws ClassCastException. A
            // JSON null leaves the old name in place because setName ignores null.
            setName((String) j.get("name"));
        }
        if (j.containsKey("iconUrl")) {
            setIconUrl((String) j.get("iconUrl"));
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public void reset() {
        name = "";
        iconUrl = "";
    }

    public void setIconUrl(String iconUrl) {
        if (iconUrl != null) {
            this.iconUrl = iconUrl;
        }
    }

    public void setName(String name) {
        if (name != null) {
            this.name = name;
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject j = new JsonObject();
        j.put("name", name);
        j.put("iconUrl", iconUrl);
        return j;
    }

}
