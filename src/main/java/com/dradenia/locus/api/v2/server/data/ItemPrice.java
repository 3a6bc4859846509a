package com.dradenia.locus.api.v2.server.data;

/**
 * Price of a store item as the server sends it: the base price in LoCoins, the discounted price,
 * the discount ratios for a first purchase and for an update, and whether the item can be a
 * welcome present or is a benefit of a store subscription. A store item reads its JSON into these
 * fields and writes them back in toJson.
 */
public class ItemPrice {

    /** Base price in LoCoins; -1 when not known. */
    public float loCoins = -1f;

    /** Discounted price in LoCoins; -1 when there is no discount. */
    public float discountLC = -1f;

    /** Discount ratio applied to a first purchase. */
    public float firstPurchaseDiscountRatio;

    /** Discount ratio applied to an update. */
    public float updateDiscountRatio;

    /** True when the item can be given as a welcome present. */
    public boolean canBeWelcomePresent;

    /** True when the item comes as a benefit of a store subscription. */
    public boolean gpSubscriptionBenefit;
}
