package com.dradenia.locus.api.v2.server.data;

import json.JsonObject;

import app.json2.JsonModel;

/**
 * Specific class for subscriptions of StoreItem.
 */
public class StoreItemSubscription extends JsonModel {

    /** Code representing no free initial period in subscription.*/
    public static final int NO_FREE_PERIOD_CODE = -1;

    /**
     * Free initial period for subscription, or {@link #NO_FREE_PERIOD_CODE}
     * if there is none.
     */
    private int freePeriod;
    private float loCoins;
    private int period;

    public StoreItemSubscription() {
    }

    public StoreItemSubscription(int period, float loCoins, int freePeriod) {
        this.period = period;
        this.loCoins = loCoins;
        this.freePeriod = freePeriod;
    }

    public StoreItemSubscription(JsonObject object) {
        super(object);
    }

    @Override
    public void fromJson(JsonObject object) {
        // Casting to Integer needs an Integer value. A missing key gives null, and unboxing it
        // throws NullPointerException, while loCoins below accepts any Number.
        period = (Integer) object.get("period");
        loCoins = object.getNumber("loCoins").floatValue();
        freePeriod = (Integer) object.get("freePeriod");
    }

    public int getFreePeriod() {
        return freePeriod;
    }

    public float getLoCoins() {
        return loCoins;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * @return true in case subscription has free initial period.
     */
    public boolean hasFreePeriod() {
        // Only NO_FREE_PERIOD_CODE means there is none, so a freePeriod of 0 still counts as
        // having a free period.
        return freePeriod != NO_FREE_PERIOD_CODE;
    }

    @Override
    public void reset() {
        // Period -1 marks it as unset, and the free period is cleared with NO_FREE_PERIOD_CODE
        // rather than 0.
        period = -1;
        loCoins = 0f;
        freePeriod = NO_FREE_PERIOD_CODE;
    }

    public void setFreePeriod(int freePeriod) {
        this.freePeriod = freePeriod;
    }

    public void setLoCoins(float loCoins) {
        this.loCoins = loCoins;
    }

    /**
     * Set this subscription period as having no free period as initial period of subscription.
     */
    public void setNoFreePeriod() {
        this.freePeriod = NO_FREE_PERIOD_CODE;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    @Override
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.put("period", period);
        object.put("loCoins", loCoins);
        object.put("freePeriod", freePeriod);
        return object;
    }
}
