package com.dradenia.locus.api.v2.server.myhist;

import json.JsonObject;

import app.json2.JsonModel;

/**
 * Recommendation of an e-mail address, rewarded in LoCoins. Its state takes STATE_NOT_DEFINED,
 * STATE_READY or STATE_CONSUMED.
 */
public class StoreUserRecommendation extends JsonModel {

    /**
     * State of recommendation is NOT defined
     */
    public static int STATE_NOT_DEFINED = -1;

    /**
     * State of recommendation is READY to be consumed
     */
    public static int STATE_READY = 1;

    /**
     * State of recommendation is CONSUMED
     */
    public static int STATE_CONSUMED = 2;

    /**
     * Default LoCoins reward value
     */
    public static int LOCOINS_DEFAULT_VALUE = -1;

    /**
     * Recommended e-mail address
     */
    private String email;

    /**
     * Reward amount in LoCoins
     */
    private float loCoins;

    /**
     * Current state. For example, check STATE_ fields.
     */
    private int state;

    /**
     * Time when recommendation was created
     */
    private long createdTime;

    /**
     * Time when recommendation was consumed
     */
    private long consumedTime;

    /**
     * Create empty object
     */
    public StoreUserRecommendation() {
    }

    /**
     * Create object from JSON
     *
     * @param json source JSON
     */
    public StoreUserRecommendation(JsonObject json) {
        super(json);
    }

    @Override
    public void fromJson(JsonObject json) {
        // setEmail ignores null, so a null e-mail in the JSON keeps the current address.
        setEmail(json.getString("email"));
        loCoins = json.getNumber("loCoins").floatValue();
        state = json.getNumber("state").intValue();
        createdTime = json.getNumber("createdTime").longValue();
        consumedTime = json.getNumber("consumedTime").longValue();
    }

    public long getConsumedTime() {
        return consumedTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getEmail() {
        return email;
    }

    public float getLoCoins() {
        return loCoins;
    }

    public int getState() {
        return state;
    }

    @Override
    public void reset() {
        this.email = "";
        // The int default -1 widens to -1.0f, which marks the reward as not yet set.
        this.loCoins = LOCOINS_DEFAULT_VALUE;
        this.state = STATE_NOT_DEFINED;
    }

    public StoreUserRecommendation setConsumedTime(long consumedTime) {
        this.consumedTime = consumedTime;
        return this;
    }

    /**
     * The argument is stored as the creation time.
     */
    public StoreUserRecommendation setCreatedTime(long signedTime) {
        this.createdTime = signedTime;
        return this;
    }

    /**
     * Null is ignored, so after reset or a non-null set the address is never null.
     */
    public StoreUserRecommendation setEmail(String email) {
        if (email != null){
            this.email = email;
        }
        return this;
    }

    public StoreUserRecommendation setLoCoins(float loCoins) {
        this.loCoins = loCoins;
        return this;
    }

    public StoreUserRecommendation setState(int state) {
        this.state = state;
        return this;
    }

    /**
     * Keys mirror those in fromJson, so this output can be read back by fromJson.
     */
    @Override
    public JsonObject toJson() {
        final JsonObject json = new JsonObject();
        json.put("email", email);
        json.put("loCoins", loCoins);
        json.put("state", state);
        json.put("createdTime", createdTime);
        json.put("consumedTime", consumedTime);
        return json;
    }
}
