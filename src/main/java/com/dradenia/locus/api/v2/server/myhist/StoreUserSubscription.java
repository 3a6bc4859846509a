/*
 * Holds one subscription record and converts it to and from a JsonObject. The record has ids, a
 * product name, an icon link, a state, a period and two timestamps stored under the keys expirate
 * and created. fromJson reads the same eight keys that toJson writes, so a round trip keeps every
 * field. Setters return this for chaining, and the two String setters ignore null. reset uses -1
 * for the ids, state and period and 0 for both times.
 */
package com.dradenia.locus.api.v2.server.myhist;

import json.JsonObject;

import app.json2.JsonModel;

public class StoreUserSubscription extends JsonModel {

    private long id;
    private long productId;
    private String productName;
    private String iconUrl;
    private int state;
    private int period;
    private long expirate;
    private long created;

    /**
     * Create empty object
     */
    public StoreUserSubscription() {
    }

    /**
     * Constructor for direct JSON deserialization
     *
     * @param json source JSON
     */
    public StoreUserSubscription(JsonObject json) {
        super(json);
    }

    @Override
    public void fromJson(JsonObject json) {
        // Numbers are narrowed with longValue and intValue, so a period given as 12.0 in the JSON
        // is stored as 12.
        this.id = json.getNumber("id").longValue();
        this.productId = json.getNumber("productId").longValue();
        // The setters skip null strings, so a null productName or iconUrl in the JSON keeps the
        // earlier value.
        setProductName(json.getString("productName"));
        setIconUrl(json.getString("iconUrl"));

        this.state = json.getNumber("state").intValue();
        this.period = json.getNumber("period").intValue();
        this.expirate = json.getNumber("expirate").longValue();
        this.created = json.getNumber("created").longValue();
    }

    public long getCreated() {
        return created;
    }

    public long getExpirate() {
        return expirate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public int getPeriod() {
        return period;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getState() {
        return state;
    }

    @Override
    public void reset() {
        // After reset the ids, state and period are -1, whereas StoreUserPurchase resets its ids
        // to 0.
        this.id = -1;
        this.productId = -1;
        this.productName = "";
        this.iconUrl = "";
        this.state = -1;
        this.period = -1;
        this.expirate = 0;
        this.created = 0;
    }

    public StoreUserSubscription setCreated(long created) {
        this.created = created;
        return this;
    }

    public StoreUserSubscription setExpirate(long expirate) {
        this.expirate = expirate;
        return this;
    }

    public StoreUserSubscription setIconUrl(String iconUrl) {
        if (iconUrl != null) {
            this.iconUrl = iconUrl;
        }
        return this;
    }

    public StoreUserSubscription setId(long id) {
        this.id = id;
        return this;
    }

    public StoreUserSubscription setPeriod(int period) {
        this.period = period;
        return this;
    }

    public StoreUserSubscription setProductId(long productId) {
        this.productId = productId;
        return this;
    }

    public StoreUserSubscription setProductName(String productName) {
        if (productName != null) {
            this.productName = productName;
        }
        return this;
    }

    public StoreUserSubscription setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public JsonObject toJson() {
        // Writes the eight keys that fromJson reads, with id, productId, expirate and created as
        // long values and state and period as int.
        final JsonObject json = new JsonObject();
        json.put("id", id);
        json.put("productId", productId);
        json.put("productName", productName);
        json.put("iconUrl", iconUrl);
        json.put("state", state);
        json.put("period", period);
        json.put("expirate", expirate);
        json.put("created", created);
        return json;
    }
}
