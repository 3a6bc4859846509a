/*
 * Describes an in-app purchase product by SKU, name, value, type and subscription plan, with JSON
 * conversion both ways. fromJson reads only keys that are present, and the string setters skip
 * null, so absent or null fields keep their earlier values.
 */
package com.dradenia.locus.api.v2.server.data.inapp;

import json.JsonObject;

import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan;

import app.json2.JsonModel;

/**
 * Basic object for StoreItemInAppItem.
 */
public class StoreInAppItem extends JsonModel {

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private String name;
    private String sku;
    private SubscriptionPlan subscriptionPlan;
    private String type;
    private String value;

    public StoreInAppItem() {
    }

    public StoreInAppItem(JsonObject object) {
        super(object);
    }

    @Override
    public void fromJson(JsonObject object) {
        if (object.containsKey("sku")) {
            setSku(object.getString("sku"));
        }
        if (object.containsKey("name")) {
            setName(object.getString("name"));
        }
        if (object.containsKey("value")) {
            setValue(object.getString("value"));
        }
        if (object.containsKey("type")) {
            setType(object.getString("type"));
        }
        if (object.containsKey("subscriptionPlan")) {
            // The string is mapped back with SubscriptionPlan.valueOf, the counterpart of the
            // name() call in toJson, so it must be a plan name written that way.
            subscriptionPlan = SubscriptionPlan.valueOf(object.getString("subscriptionPlan"));
        }
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public SubscriptionPlan getSubscriptionPlan() {
        return subscriptionPlan;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void reset() {
        sku = "";
        name = "";
        value = "";
        type = "";
        // NONE is the starting plan after reset, so toJson has a plan name to write even when no
        // plan was set.
        subscriptionPlan = SubscriptionPlan.NONE;
    }

    public StoreInAppItem setName(String name) {
        if (name != null) {
            this.name = name;
        }
        return this;
    }

    public StoreInAppItem setSku(String sku) {
        if (sku != null) {
            this.sku = sku;
        }
        return this;
    }

    /**
     * Unlike the string setters, this one does not skip null.
     */
    public StoreInAppItem setSubscriptionPlan(SubscriptionPlan subscriptionPlan) {
        this.subscriptionPlan = subscriptionPlan;
        return this;
    }

    public StoreInAppItem setType(String type) {
        if (type != null) {
            this.type = type;
        }
        return this;
    }

    public StoreInAppItem setValue(String value) {
        if (value != null) {
            this.value = value;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.put("sku", sku);
        object.put("name", name);
        object.put("value", value);
        object.put("type", type);
        object.put("subscriptionPlan", subscriptionPlan.name());
        return object;
    }
}
