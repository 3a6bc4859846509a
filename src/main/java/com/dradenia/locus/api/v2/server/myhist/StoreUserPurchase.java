/*
 * Holds one purchase record and converts it to and from a JsonObject. The record has ids, a
 * display name, an icon link, a LoCoins amount, a unique id, purchase and availability times, a
 * state, a provider name and a downloadable flag. fromJson reads the same eleven keys that toJson
 * writes, so a round trip keeps every field. Setters return this for chaining, and the four String
 * setters skip null, so those fields keep their earlier value. reset sets zeros, empty strings,
 * purchaseState -1 and downloadable false.
 */
package com.dradenia.locus.api.v2.server.myhist;

import json.JsonObject;

import app.json2.JsonModel;

public class StoreUserPurchase extends JsonModel {

    private long id;

    private long productId;

    private String name;

    private String iconUrl;

    private float loCoins;

    private String uniqueId;

    /**
     * Purchase time
     */
    long purchaseTime;

    /**
     * Purchase state
     */
    private int purchaseState;

    private long availableTime;

    /**
     * Name of purchase provider
     */
    private String providerName;

    /**
     * If we know that this purchase has some downloadable content, we can set this param to true
     */
    private boolean downloadable;

    /**
     * Create empty object
     */
    public StoreUserPurchase() {
    }

    /**
     * Constructor for direct JSON deserialization
     *
     * @param json source JSON
     */
    public StoreUserPurchase(JsonObject json) {
        super(json);
    }

    @Override
    public void fromJson(JsonObject json) {
        // Numeric values are narrowed to each field's type, so a fractional id such as 12.7 is
        // truncated to 12 by longValue.
        id = json.getNumber("id").longValue();
        productId = json.getNumber("productId").longValue();
        // Strings go through the setters that skip null, so a null value in the JSON leaves the
        // field as it was before this call.
        setName(json.getString("name"));
        setIconUrl(json.getString("iconUrl"));
        loCoins = json.getNumber("loCoins").floatValue();
        setUniqueId(json.getString("uniqueId"));
        purchaseTime = json.getNumber("purchaseTime").longValue();
        purchaseState = json.getNumber("purchaseState").intValue();
        availableTime = json.getNumber("availableTime").longValue();
        setProviderName(json.getString("providerName"));
        // downloadable is read with a plain get, cast to Boolean and unboxed into the primitive
        // field. For the cast to succeed, the stored value has to be a Boolean, which is how
        // toJson writes it.
        downloadable = (Boolean) json.get("downloadable");
    }

    public long getAvailableTime() {
        return availableTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public float getLoCoins() {
        return loCoins;
    }

    public String getName() {
        return name;
    }

    public long getProductId() {
        return productId;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    @Override
    public void reset() {
        this.id = 0L;
        this.productId = 0L;
        this.name = "";
        this.iconUrl = "";
        this.loCoins = 0.0F;
        this.uniqueId = "";
        // purchaseState is the only field that reset sets to -1; ids, times and loCoins go to 0.
        this.purchaseState = -1;
        this.purchaseTime = 0L;
        this.availableTime = 0L;
        this.providerName = "";
        this.downloadable = false;
    }

    public StoreUserPurchase setAvailableTime(long AvailableTime) {
        this.availableTime = AvailableTime;
        return this;
    }

    public StoreUserPurchase setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
        return this;
    }

    /**
     * Like setName, setProviderName and setUniqueId, this setter ignores a null argument and still
     * returns this, so a chain of calls goes on with the field unchanged.
     */
    public StoreUserPurchase setIconUrl(String iconUrl) {
        if (iconUrl != null) {
            this.iconUrl = iconUrl;
        }
        return this;
    }

    public StoreUserPurchase setId(long id) {
        this.id = id;
        return this;
    }

    public StoreUserPurchase setLoCoins(float loCoins) {
        this.loCoins = loCoins;
        return this;
    }

    public StoreUserPurchase setName(String name) {
        if (name != null) {
            this.name = name;
        }
        return this;
    }

    public StoreUserPurchase setProductId(long productId) {
        this.productId = productId;
        return this;
    }

    public StoreUserPurchase setProviderName(String providerName) {
        if (providerName != null) {
            this.providerName = providerName;
        }
        return this;
    }

    public StoreUserPurchase setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
        return this;
    }

    public StoreUserPurchase setPurchaseTime(long PurchaseTime) {
        this.purchaseTime = PurchaseTime;
        return this;
    }

    public StoreUserPurchase setUniqueId(String uniqueId) {
        if (uniqueId != null) {
            this.uniqueId = uniqueId;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        // Keys match those fromJson reads. id, productId, purchaseTime and availableTime go in as
        // long, loCoins as float and downloadable as boolean.
        final JsonObject json = new JsonObject();
        json.put("id", id);
        json.put("productId", productId);
        json.put("name", name);
        json.put("iconUrl", iconUrl);
        json.put("loCoins", loCoins);
        json.put("uniqueId", uniqueId);
        json.put("purchaseTime", purchaseTime);
        json.put("purchaseState", purchaseState);
        json.put("availableTime", availableTime);
        json.put("providerName", providerName);
        json.put("downloadable", downloadable);
        return json;
    }

    @Override
    public String toString() {
        // Lists every field in a fixed layout, with String values in single quotes. availableTime
        // is printed before purchaseState, unlike the order in which the fields are declared.
        return "StoreUserPurchase{" +
                "id=" + id +
                ", productId=" + productId +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", loCoins=" + loCoins +
                ", uniqueId='" + uniqueId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", availableTime=" + availableTime +
                ", purchaseState=" + purchaseState +
                ", providerName='" + providerName + '\'' +
                ", downloadable=" + downloadable +
                '}';
    }
}
