package com.dradenia.locus.api.v2.client;

import json.JsonObject;

import app.json2.JsonModel;

/**
 * Carries the data of one in-app purchase and converts it to and from JSON through JsonModel. The
 * data covers order and package identifiers, the product sku, purchase time and state, a token,
 * the raw JSON with its signature, and dsInAppPurchaseWebSafeKey. String setters ignore null, so
 * fromJson keeps the current value for a missing string key, while the two numeric fields are
 * always read from the object. toJson writes every field under the same keys fromJson reads.
 */
public class ClientInAppPurchaseGgl extends JsonModel {
    // itemType
    private String itemType;

    // orderId: identifier of the order
    private String orderId;

    // packageName: the application package of the purchase
    private String packageName;

    // sku: the product identifier
    private String sku;

    // purchaseTime: the time the product was purchased
    private long purchaseTime;

    // token of the purchase
    private String token;

    // originalJson: original JSON data of the purchase
    private String originalJson;

    // signature: signature of the purchase data
    private String signature;

    private String dsInAppPurchaseWebSafeKey;

    // purchase state
    private int purchaseState;

    // create class
    public ClientInAppPurchaseGgl() {
    }

    // create class
    public ClientInAppPurchaseGgl(JsonObject jsonObj) {
        super(jsonObj);
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        // Unlike the string keys, purchaseTime and purchaseState are read with getNumber and no
        // presence check, so the input must contain both.
        setItemType(jsonObj.getString("itemType"));
        setOrderId(jsonObj.getString("orderId"));
        setPackageName(jsonObj.getString("packageName"));
        setSku(jsonObj.getString("sku"));
        setPurchaseTime(jsonObj.getNumber("purchaseTime").longValue());
        setToken(jsonObj.getString("token"));
        setOriginalJson(jsonObj.getString("originalJson"));
        setSignature(jsonObj.getString("signature"));
        setDsInAppPurchaseWebSafeKey(jsonObj.getString("dsInAppPurchaseWebSafeKey"));
        // intValue narrows the number, so a value outside int range wraps rather than failing.
        setPurchaseState(jsonObj.getNumber("purchaseState").intValue());
    }

    public String getDsInAppPurchaseWebSafeKey() {
        return dsInAppPurchaseWebSafeKey;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void reset() {
        // Strings reset to empty, purchaseTime to 0 and purchaseState to -1 as the unset values.
        itemType = "";
        orderId = "";
        packageName = "";
        sku = "";
        purchaseTime = 0;
        token = "";
        originalJson = "";
        signature = "";
        dsInAppPurchaseWebSafeKey = "";
        purchaseState = -1;
    }

    public ClientInAppPurchaseGgl setDsInAppPurchaseWebSafeKey(
            String dsInAppPurchaseWebSafeKey) {
        // Null is ignored and the previous value kept. An empty string is accepted, unlike in the
        // device spec setters; the other string setters here follow the same rule.
        if (dsInAppPurchaseWebSafeKey != null) {
            this.dsInAppPurchaseWebSafeKey = dsInAppPurchaseWebSafeKey;
        }
        return this;
    }

    public ClientInAppPurchaseGgl setItemType(String itemType) {
        if (itemType != null) {
            this.itemType = itemType;
        }
        return this;
    }

    public ClientInAppPurchaseGgl setOrderId(String orderId) {
        if (orderId != null) {
            this.orderId = orderId;
        }
        return this;
    }

    public ClientInAppPurchaseGgl setOriginalJson(String originalJson) {
        if (originalJson != null) {
            this.originalJson = originalJson;
        }
        return this;
    }

    public ClientInAppPurchaseGgl setPackageName(String packageName) {
        if (packageName != null) {
            this.packageName = packageName;
        }
        return this;
    }

    /**
     * Any int is stored as given, including -1, the value reset uses.
     */
    public ClientInAppPurchaseGgl setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
        return this;
    }

    /**
     * Stored as given, with no check; 0 is the reset value.
     */
    public ClientInAppPurchaseGgl setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
        return this;
    }

    public ClientInAppPurchaseGgl setSignature(String signature) {
        if (signature != null) {
            this.signature = signature;
        }
        return this;
    }

    public ClientInAppPurchaseGgl setSku(String sku) {
        if (sku != null) {
            this.sku = sku;
        }
        return this;
    }

    public ClientInAppPurchaseGgl setToken(String token) {
        if (token != null) {
            this.token = token;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        // All ten fields are written under the keys fromJson reads, so a purchase round-trips
        // through JSON.
        jsonObj.put("itemType", itemType);
        jsonObj.put("orderId", orderId);
        jsonObj.put("packageName", packageName);
        jsonObj.put("sku", sku);
        jsonObj.put("purchaseTime", purchaseTime);
        jsonObj.put("token", token);
        jsonObj.put("originalJson", originalJson);
        jsonObj.put("signature", signature);
        jsonObj.put("dsInAppPurchaseWebSafeKey", dsInAppPurchaseWebSafeKey);
        jsonObj.put("purchaseState", purchaseState);
        return jsonObj;
    }
}
