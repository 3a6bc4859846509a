/*
 * Holds one LoCoins income record: a description, the coin amount, its source type, an in-app
 * purchase state and the income time. It converts the record to and from a JsonObject under the
 * keys name, loCoins, sourceType, inAppPurchaseState and incomeTime. fromJson reads the same five
 * keys that toJson writes, so a round trip keeps every field. Setters return this so calls can be
 * chained, and setName ignores null.
 */
package com.dradenia.locus.api.v2.server.myhist;

import json.JsonObject;

import app.json2.JsonModel;

public class StoreUserLoCoinsIncome extends JsonModel {

    /**
     * Unknown source type
     */
    public static final int SOURCE_TYPE_UNKNOWN = -1;

    /**
     * Google in-app billing source type
     */
    public static final int SOURCE_TYPE_GOOGLE_IN_APP = 1;

    /**
     * Gift source type
     */
    public static final int SOURCE_TYPE_GIFT = 2;

    /**
     * Voucher source type
     */
    public static final int SOURCE_TYPE_VOUCHER = 3;

    /**
     * Get coins for recommendation
     */
    public static final int SOURCE_TYPE_RECOMMENDATION = 4;

    /**
     * Get coins for reward
     */
    public static final int SOURCE_TYPE_REWARD = 5;

    /**
     * Default state for purchase. Always 0
     */
    public static final int IN_APP_PURCHASE_STATE_PURCHASED = 0;

    /**
     * 1 means cancellation
     */
    public static final int IN_APP_PURCHASE_STATE_CANCELED = 1;

    /**
     * 2 means refund
     */
    public static final int IN_APP_PURCHASE_STATE_REFUNDED = 2;

    /**
     * Income type description
     */
    private String name;

    /**
     * Amount of LoCoins added by this income
     */
    private float loCoins;

    /**
     * Source type for current income
     */
    private int sourceType;

    /**
     * For Google In-App: Could be 0, 1 and 2
     */
    private int inAppPurchaseState;

    /**
     * When income occurred
     */
    private long incomeTime;

    /**
     * Create empty object
     */
    public StoreUserLoCoinsIncome() {
    }

    /**
     * Constructor for direct JSON deserialization
     *
     * @param json source JSON
     */
    public StoreUserLoCoinsIncome(JsonObject json) {
        super(json);
    }

    @Override
    public void fromJson(JsonObject json) {
        // Goes through setName, so a null name in the JSON keeps the current name instead of
        // storing null.
        setName(json.getString("name"));
        // Numbers are read as Number and narrowed to the field type: loCoins to float, sourceType
        // and inAppPurchaseState to int, incomeTime to long.
        loCoins = json.getNumber("loCoins").floatValue();
        sourceType = json.getNumber("sourceType").intValue();
        inAppPurchaseState = json.getNumber("inAppPurchaseState").intValue();
        incomeTime = json.getNumber("incomeTime").longValue();
    }

    public int getInAppPurchaseState() {
        return inAppPurchaseState;
    }

    public long getIncomeTime() {
        return incomeTime;
    }

    public float getLoCoins() {
        return loCoins;
    }

    public String getName() {
        return name;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Each isSource check compares sourceType with one SOURCE_TYPE_ constant; for example,
     * sourceType 2 makes isSourceGift true and the other three false. For reward or unknown
     * sources, compare getSourceType with the constants directly.
     */
    public boolean isSourceGift() {
        return (sourceType == SOURCE_TYPE_GIFT);
    }

    public boolean isSourceInAppPurchase() {
        return (sourceType == SOURCE_TYPE_GOOGLE_IN_APP);
    }

    public boolean isSourceRecommendation() {
        return (sourceType == SOURCE_TYPE_RECOMMENDATION);
    }

    public boolean isSourceVoucher() {
        return (sourceType == SOURCE_TYPE_VOUCHER);
    }

    @Override
    public void reset() {
        name = "";
        // After reset a record has -1 coins and SOURCE_TYPE_UNKNOWN, which sets it apart from a
        // real income of 0 coins. Its purchase state falls back to the purchased value 0.
        loCoins = -1f;
        inAppPurchaseState = IN_APP_PURCHASE_STATE_PURCHASED;
        incomeTime = 0L;
        sourceType = SOURCE_TYPE_UNKNOWN;
    }

    public StoreUserLoCoinsIncome setInAppPurchaseState(int inAppPurchaseState) {
        this.inAppPurchaseState = inAppPurchaseState;
        return this;
    }

    public StoreUserLoCoinsIncome setIncomeTime(long incomeTime) {
        this.incomeTime = incomeTime;
        return this;
    }

    public StoreUserLoCoinsIncome setLoCoins(float loCoins) {
        this.loCoins = loCoins;
        return this;
    }

    /**
     * Null is skipped, not stored, so once name has been reset or set to a string it stays
     * non-null.
     */
    public StoreUserLoCoinsIncome setName(String name) {
        if (name != null) {
            this.name = name;
        }
        return this;
    }

    public StoreUserLoCoinsIncome setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    @Override
    public JsonObject toJson() {
        // Builds a new JsonObject on each call, with loCoins as a float and incomeTime as a long,
        // the same types fromJson narrows to.
        final JsonObject json = new JsonObject();
        json.put("name", name);
        json.put("loCoins", loCoins);
        json.put("sourceType", sourceType);
        json.put("inAppPurchaseState", inAppPurchaseState);
        json.put("incomeTime", incomeTime);
        return json;
    }
}
