/*
 * Reads one product's pricing fields from a JSON object into immutable fields.
 */
package app.ads;

import org.json.JSONObject;

/**
 * Pricing details of a product, read from a JSON object.
 */
public final class SkuPricing {
    public final String billingPeriod;
    public final String priceCurrencyCode;
    public final String formattedPrice;
    public final long priceAmountMicros;
    public final int recurrenceMode;
    public final int billingCycleCount;

    /**
     * The opt getters never throw for absent keys: missing strings become empty and missing
     * numbers become 0, so {"formattedPrice":"x"} yields priceAmountMicros 0 and billingCycleCount
     * 0.
     */
    public SkuPricing(JSONObject json) {
        this.billingPeriod = (json.optString("billingPeriod"));
        this.priceCurrencyCode = (json.optString("priceCurrencyCode"));
        this.formattedPrice = (json.optString("formattedPrice"));
        this.priceAmountMicros = (json.optLong("priceAmountMicros"));
        this.recurrenceMode = (json.optInt("recurrenceMode"));
        this.billingCycleCount = (json.optInt("billingCycleCount"));
    }
}
