package com.dradenia.locus.api.v2.server.data;

import json.JsonObject;

/**
 * Label information.
 *
 */
public class StoreDataLabel extends AStoreData {

    /** Category code of base labels */
    public static final int LABEL_CATEGORY_CODE_BASE = 1;

    /** Category code of simple labels */
    public static final int LABEL_CATEGORY_CODE_SIMPLE = 2;

    /** Category related to product group */
    public static final int LABEL_CATEGORY_CODE_PRODUCT_GROUP = 3;

    /** label ID */
    private int labelId;

    /** category code */
    private int categoryCode;

    /** count of products related to label */
    private int productsCount;

    /** background (tint) color of the label's view, -1 when the label has none */
    private int colorBackground;

    /**
     * Constructor.
     */
    public StoreDataLabel() {
        super();
    }

    /**
     * Constructor from JSONObject.
     */
    public StoreDataLabel(JsonObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Full constructor.
     *
     * @param labelId label ID
     * @param name label name
     * @param categoryCode label's category code
     * @param productsCount products count related to label
     * @param iconUrl label URL
     */
    public StoreDataLabel(
            int labelId,
            String name,
            int categoryCode,
            int productsCount,
            String iconUrl) {
        super(name, iconUrl);
        this.labelId = labelId;
        this.categoryCode = categoryCode;
        this.productsCount = productsCount;
    }

    @Override
    public boolean equals(Object obj) {
        // Labels are equal when their IDs match, whatever their name, icon, category or count.
        if (obj == null || !(obj instanceof StoreDataLabel)) {
            return false;
        }

        StoreDataLabel label = (StoreDataLabel) obj;
        return (label.getLabelId() == getLabelId());
    }

    @Override
    public int hashCode() {
        return getLabelId();
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        // Unlike the item parsers, no key here is optional.
        setName((String) jsonObj.get("name"));
        setIconUrl((String) jsonObj.get("iconUrl"));

        // Each count must be present as an Integer. A missing key unboxes null and throws, and a
        // Long fails the cast.
        setLabelId((Integer) jsonObj.get("labelId"));
        setCategoryCode((Integer) jsonObj.get("categoryCode"));
        // The key is "productsCounts", with a trailing s, matching toJson. Both places must change
        // together.
        setProductsCount((Integer) jsonObj.get("productsCounts"));
        // The background color is optional; without it the label keeps its layout's color.
        if (jsonObj.containsKey("colorBackground")) {
            setColorBackground(((Number) jsonObj.get("colorBackground")).intValue());
        }
    }

    /**
     * Get background color of the label's view.
     *
     * @return color as ARGB, or -1 when the label has none
     */
    public int getColorBackground() {
        return colorBackground;
    }

    /**
     * Set background color of the label's view.
     *
     * @param colorBackground color as ARGB, or -1 for none
     */
    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    /**
     * Get category code for label.
     *
     * @return label's category code
     */
    public int getCategoryCode() {
        return categoryCode;
    }

    /**
     * Get ID of label.
     *
     * @return label's ID
     */
    public int getLabelId() {
        return labelId;
    }

    /**
     * Get product count for current category.
     *
     * @return product count
     */
    public int getProductsCount() {
        return productsCount;
    }

    @Override
    public void reset() {
        super.reset();
        // -1 marks an ID, category or count that was never set.
        this.labelId = -1;
        this.categoryCode = -1;
        this.productsCount = -1;
        this.colorBackground = -1;
    }

    /**
     * Set category code.
     *
     * @param categoryCode category code
     */
    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Set label ID.
     *
     * @param labelId label ID
     */
    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    /**
     * Set product count.
     *
     * @param productsCount count of products
     */
    public void setProductsCount(int productsCount) {
        this.productsCount = productsCount;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        jsonObj.put("name", getName());
        jsonObj.put("iconUrl", getIconUrl());

        jsonObj.put("labelId", labelId);
        jsonObj.put("categoryCode", categoryCode);
        // The key spelling matches fromJson, so a label survives a round trip.
        jsonObj.put("productsCounts", productsCount);
        if (colorBackground != -1) {
            jsonObj.put("colorBackground", colorBackground);
        }

        return jsonObj;
    }
}
