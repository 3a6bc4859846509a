/*
 * Describes a voucher by code, name, a LoCoin amount and a list of store data items, with JSON
 * conversion both ways. The two is...Voucher checks classify it as an item voucher or a coin
 * voucher from how the amount and the list are filled.
 */
package com.dradenia.locus.api.v2.server.data;

import json.JsonArray;
import json.JsonObject;

import app.json2.JsonModel;

import java.util.ArrayList;
import java.util.List;

public class StoreVoucherDetail extends JsonModel {

    /**
     * Amount that marks a voucher carrying no LoCoins; reset uses it as the starting value.
     */
    private static final int DEFAULT_AMOUNT_LOCOINS = -1;

    private float loCoins;
    private String name;
    private List<StoreDataItem> storeDataItems;
    private String voucherCode;

    public StoreVoucherDetail() {
    }

    public StoreVoucherDetail(JsonObject object) {
        super(object);
    }

    @Override
    public void fromJson(JsonObject object) {
        setVoucherCode(object.getString("voucherCode"));
        setName(object.getString("name"));
        loCoins = object.getNumber("loCoins").floatValue();
        // The array is turned into StoreDataItem objects by JsonModel.fromJsonArray; toJson uses
        // toJsonArray for the reverse.
        storeDataItems = (List<StoreDataItem>) JsonModel
                .fromJsonArray(StoreDataItem.class, (JsonArray) object.get("storeDataItems"));
    }

    public float getLoCoins() {
        return loCoins;
    }

    public String getName() {
        return name;
    }

    public List<StoreDataItem> getStoreDataItems() {
        return storeDataItems;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    /**
     * True only when the amount is exactly -1 and at least one item is listed: loCoins -1 with two
     * items gives true, loCoins 0 with two items gives false.
     */
    public boolean isItemsVoucher() {
        if (loCoins != DEFAULT_AMOUNT_LOCOINS) {
            return false;
        } else {
            return storeDataItems.size() > 0;
        }
    }

    /**
     * Needs a positive amount and an empty list, so 50 coins with no items is a coin voucher,
     * while 0 coins with no items matches neither check.
     */
    public boolean isLoCoinVoucher() {
        return loCoins > 0 && storeDataItems.size() == 0;
    }

    @Override
    public void reset() {
        voucherCode = "";
        name = "";
        loCoins = DEFAULT_AMOUNT_LOCOINS;
        storeDataItems = new ArrayList<>();
    }

    public StoreVoucherDetail setLoCoins(float loCoins) {
        this.loCoins = loCoins;
        return this;
    }

    public StoreVoucherDetail setName(String name) {
        if (name != null) {
            this.name = name;
        }
        return this;
    }

    public StoreVoucherDetail setStoreDataItems(List<StoreDataItem> storeDataItems) {
        if (storeDataItems != null) {
            this.storeDataItems = storeDataItems;
        }
        return this;
    }

    public StoreVoucherDetail setVoucherCode(String voucherCode) {
        if (voucherCode != null) {
            this.voucherCode = voucherCode;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.put("voucherCode", voucherCode);
        object.put("name", name);
        object.put("loCoins", loCoins);
        object.put("storeDataItems", toJsonArray(storeDataItems));
        return object;
    }
}
