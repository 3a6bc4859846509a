package com.dradenia.locus.api.v2.server.data;

import json.JsonArray;
import json.JsonObject;
import app.json2.JsonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of store item detail.
 *
 */
public class StoreDataItemDetail extends StoreDataItem {

    // item's description
    private String description;
    // terms of use
    private String terms;
    // list of item's versions
    private List<StoreItemVersion> storeItemVersions;
    // list of formatted asset images
    private List<String> imgUrls;
    // item featured image
    private String featuredImgUrl;
    // item promo video
    private String promoVideoUrl;
    // flag if item is managed
    private boolean managed;
    // flag if item is featured
    private boolean featured;
    // list of store item subscriptions
    private List<StoreItemSubscription> storeItemSubscriptions;
    // list of content (asset images) localization languages
    private List<String> contentLangCodes;

    /**
     * Constructor.
     */
    public StoreDataItemDetail() {
        // No detail field is assigned here. addContentLangCode and toJson expect contentLangCodes
        // and the other lists to exist, and in this class only reset() or the setters allocate
        // them.
        super();
    }

    /**
     * Constructor.
     *
     * @param item Base item
     */
    public StoreDataItemDetail(StoreDataItem item) {
        // Copies only the ten base values passed on. Track stats, item flags, custom params and
        // every detail field (description, versions, images, subscriptions) are not taken from the
        // item.
        super(
                item.getName(),
                item.getIconUrl(),
                item.getItemId(),
                item.getItemPrice(),
                item.getItemType(),
                item.getProviderName(),
                item.getActiveVersionId(),
                item.getLabels(),
                item.isFeatureImage(),
                item.getGeom());
    }

    /**
     * Constructor from JSONObject.
     *
     * @param jsonObj input object
     */
    public StoreDataItemDetail(JsonObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Constructor from data.
     *
     * @param name item's name
     * @param iconUrl item's icon URL
     * @param itemId store item ID
     * @param itemPrice price of item
     * @param itemType type of store item
     * @param providerName provider name
     * @param activeVersionId ID of currently active item's version
     * @param labels list of item's labels
     * @param geom geometry of item
     * @param managed flag if item is managed
     * @param featured flag if is featured
     * @param description item's description
     * @param terms word representation of terms
     * @param storeItemVersions list of available versions
     * @param imgUrls list of formatted asset image URLs
     * @param featuredImgUrl URL to featured image
     * @param promoVideoUrl URL to promo video
     * @param storeItemSubscriptions list of store item subscriptions
     */
    public StoreDataItemDetail(
            String name,
            String iconUrl,
            long itemId,
            ItemPrice itemPrice,
            int itemType,
            String providerName,
            long activeVersionId,
            List<StoreDataLabel> labels,
            String geom,
            boolean managed,
            boolean featured,
            String description,
            String terms,
            List<StoreItemVersion> storeItemVersions,
            List<String> imgUrls,
            String featuredImgUrl,
            String promoVideoUrl,
            List<StoreItemSubscription> storeItemSubscriptions) {
        // The base feature-image flag is derived from the featured image URL. For example, null or
        // "" gives false, and "img.jpg" gives true.
        super(
                name,
                iconUrl,
                itemId,
                itemPrice,
                itemType,
                providerName,
                activeVersionId,
                labels,
                featuredImgUrl != null && featuredImgUrl.length() > 0,
                geom);
        // Flags are assigned directly. The strings and lists below go through setters that ignore
        // null, except featuredImgUrl and promoVideoUrl.
        this.managed = managed;
        this.featured = featured;
        setDescription(description);
        setTerms(terms);
        // Like the other lists, a null versions list is ignored by its setter.
        setStoreItemVersions(storeItemVersions);
        setImgUrls(imgUrls);
        setFeaturedImgUrl(featuredImgUrl);
        setPromoVideoUrl(promoVideoUrl);
        setStoreItemSubscriptions(storeItemSubscriptions);
    }

    /**
     * Add new content language code.
     *
     * @param langCode language code
     * @return current instance
     */
    public StoreDataItemDetail addContentLangCode(String langCode) {
        // Null codes are skipped. Duplicates are kept, since the list is appended to without any
        // check.
        if (langCode != null) {
            contentLangCodes.add(langCode);
        }
        return this;
    }

    /**
     * Add new item's URL to list of images.
     *
     * @param imgUrl image URL
     */
    public void addImgUrl(String imgUrl) {
        // check parameters
        if (imgUrl == null || imgUrl.length() == 0) {
            // Null and empty URLs are dropped, so the list only ever gains non-empty entries
            // through this method.
            return;
        }

        // check structure
        if (imgUrls == null) {
            // Created on first use, so adding works even if no list was set yet.
            imgUrls = new ArrayList<String>();
        }

        // add image
        imgUrls.add(imgUrl);
    }

    /**
     * Add new item's version.
     *
     * @param storeItemVersion item's version
     */
    public void addStoreItemVersion(StoreItemVersion storeItemVersion) {
        // check structure
        if (storeItemVersions == null) {
            // Created on first use. The version is added without a null check, so a null entry can
            // enter the list.
            storeItemVersions = new ArrayList<StoreItemVersion>();
        }

        // add version
        storeItemVersions.add(storeItemVersion);
    }

    /**
     * Every key is optional, and a missing key leaves the current value untouched. Values are cast
     * to the expected type, so a value of another JSON type throws ClassCastException.
     */
    @Override
    public void fromJson(JsonObject jsonObj) {
        // name of object
        if (jsonObj.containsKey("name")) {
            setName((String) jsonObj.get("name"));
        }
        // item icon Url
        if (jsonObj.containsKey("iconUrl")) {
            setIconUrl((String) jsonObj.get("iconUrl"));
        }
        // unique ID of item
        if (jsonObj.containsKey("itemId")) {
            setItemId(jsonObj.getNumber("itemId").longValue());
        }
        // item basic price in LoCoins
        if (jsonObj.containsKey("loCoins")) {
            // Price values are written into the existing ItemPrice object, so getItemPrice() must
            // already return an instance.
            getItemPrice().loCoins = jsonObj.getNumber("loCoins").floatValue();
        }
        // discounted price of item
        if (jsonObj.containsKey("discountLC")) {
            getItemPrice().discountLC = jsonObj.getNumber("discountLC").floatValue();
        }
        // discount ratio in case of first purchase
        if (jsonObj.containsKey("firstPurchaseDiscountRatio")) {
            getItemPrice().firstPurchaseDiscountRatio = jsonObj.getNumber("firstPurchaseDiscountRatio").floatValue();
        }
        // discount ratio in case of new update
        if (jsonObj.containsKey("updateDiscountRatio")) {
            getItemPrice().updateDiscountRatio = jsonObj.getNumber("updateDiscountRatio").floatValue();
        }
        // flag if item can be received as welcome present
        if (jsonObj.containsKey("canBeWelcomePresent")) {
            getItemPrice().canBeWelcomePresent = (Boolean) jsonObj.get("canBeWelcomePresent");
        }
        // subscription benefit flag
        if (jsonObj.containsKey("gpSubscriptionBenefit")) {
            getItemPrice().gpSubscriptionBenefit = (Boolean) jsonObj.get("gpSubscriptionBenefit");
        }
        // type of item
        if (jsonObj.containsKey("itemType")) {
            setItemType(jsonObj.getNumber("itemType").intValue());
        }
        // store provider name
        if (jsonObj.containsKey("providerName")) {
            setProviderName(jsonObj.getString("providerName"));
        }
        // active item version ID
        if (jsonObj.containsKey("actVerId")) {
            setActiveVersionId(jsonObj.getNumber("actVerId").longValue());
        }
        // item's labels
        if (jsonObj.containsKey("labels")) {
            // Raw cast of the parsed model list. Element types are not checked here.
            List<StoreDataLabel> labels = (List) JsonModel.fromJsonArray(StoreDataLabel.class,
                    (JsonArray) jsonObj.get("labels"));
            setLabels(labels);
        }
        // feature image flag
        if (jsonObj.containsKey("isFeatImg")) {
            setFeatureImage((Boolean) jsonObj.get("isFeatImg"));
        }
        // item track stats
        if (jsonObj.containsKey("trackStats")) {
            setTrackStats(new StoreTrackStats((JsonObject) jsonObj.get("trackStats")));
        }
        // item flags
        if (jsonObj.containsKey("itemFlags")) {
            setItemFlags(itemFlagsFromJSON((JsonObject) jsonObj.get("itemFlags")));
        }
        // item custom parameters
        if (jsonObj.containsKey("customParams")) {
            setCustomParams((JsonObject) jsonObj.get("customParams"));
        }
        // geometry definition of item
        if (jsonObj.containsKey("geom")) {
            setGeom((String) jsonObj.get("geom"));
        }
        // item is managed
        if (jsonObj.containsKey("managed")) {
            // A JSON null here unboxes to a primitive and throws, so the key must hold a real
            // boolean.
            managed = (Boolean) jsonObj.get("managed");
        }
        // item is featured
        if (jsonObj.containsKey("featured")) {
            featured = (Boolean) jsonObj.get("featured");
        }
        // item description
        if (jsonObj.containsKey("description")) {
            setDescription((String) jsonObj.get("description"));
        }
        // item's term of use
        if (jsonObj.containsKey("terms")) {
            setTerms((String) jsonObj.get("terms"));
        }
        // list of item's versions
        if (jsonObj.containsKey("storeItemVersions")) {
            setStoreItemVersions((List) JsonModel.fromJsonArray(StoreItemVersion.class,
                    (JsonArray) jsonObj.get("storeItemVersions")));
        }
        // list of asset images
        if (jsonObj.containsKey("imgUrls")) {
            // The parsed JSON list is stored as is, without checking that its elements are
            // strings.
            setImgUrls((List) jsonObj.get("imgUrls"));
        }
        // URL to featured image
        if (jsonObj.containsKey("featuredImgUrl")) {
            setFeaturedImgUrl(jsonObj.getString("featuredImgUrl"));
        }
        // URL to promo video
        if (jsonObj.containsKey("promoVideoUrl")) {
            setPromoVideoUrl(jsonObj.getString("promoVideoUrl"));
        }
        // list of store item subscriptions
        if (jsonObj.containsKey("storeItemSubscriptions")) {
            setStoreItemSubscriptions((List) JsonModel.fromJsonArray(StoreItemSubscription.class,
                    (JsonArray) jsonObj.get("storeItemSubscriptions")));
        }
        // set list of content language codes
        if (jsonObj.containsKey("contentLangCodes")) {
            JsonArray jsonArray = (JsonArray) jsonObj.get("contentLangCodes");
            // Codes are appended to the current list rather than replacing it. Parsing the same
            // JSON twice therefore doubles every code.
            for (Object jo : jsonArray) {
                // String.valueOf turns non-string elements into their text form, and a JSON null
                // into "null".
                addContentLangCode(String.valueOf(jo));
            }
        }
    }

    /**
     * Get active item's version.
     *
     * @return active version or <code>null</code> in case there's no version
     * with active state
     */
    public StoreItemVersion getActiveVersion() {
        // Requires a non-null version list. The first version whose ID equals actVerId wins, and
        // no match yields null.
        for (int i = 0, n = storeItemVersions.size(); i < n; i++) {
            StoreItemVersion version = storeItemVersions.get(i);
            if (version.getVersionId() == getActiveVersionId()) {
                return version;
            }
        }
        return null;
    }

    /**
     * Get list of content language codes.
     *
     * @return list of content language codes.
     */
    public List<String> getContentLangCodes() {
        // Returns the internal list rather than a copy, so callers' changes alter this item.
        return contentLangCodes;
    }

    /**
     * Get item's description.
     *
     * @return item's description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get featured image.
     *
     * @return URL to featured image
     */
    public String getFeaturedImgUrl() {
        return featuredImgUrl;
    }

    /**
     * Get list of asset formatted images.
     *
     * @return list of pictures
     */
    public List<String> getImgUrls() {
        // Returns the internal list rather than a copy.
        return imgUrls;
    }

    /**
     * Get promo video URL.
     *
     * @return promo URL
     */
    public String getPromoVideoUrl() {
        return promoVideoUrl;
    }

    /**
     * Get all store item subscriptions.
     *
     * @return store item subscriptions
     */
    public List<StoreItemSubscription> getStoreItemSubscriptions() {
        return storeItemSubscriptions;
    }

    /**
     * Get list of possible item's versions.
     *
     * @return list of item's versions
     */
    public List<StoreItemVersion> getStoreItemVersions() {
        // Returns the internal list rather than a copy.
        return storeItemVersions;
    }

    /**
     * Get item's word terms.
     *
     * @return word terms of use
     */
    public String getTerms() {
        return terms;
    }

    /**
     * Get featured flag.
     *
     * @return featured flag
     */
    public boolean isFeatured() {
        return featured;
    }

    /**
     * Get managed flag.
     *
     * @return managed flag
     */
    public boolean isManaged() {
        return managed;
    }

    @Override
    public void reset() {
        // Base fields are reset first. The detail fields below then get "" or fresh empty lists,
        // so toJson's size() calls never meet null after a reset.
        super.reset();

        managed = false;
        featured = false;
        description = "";
        terms = "";
        storeItemVersions = new ArrayList<StoreItemVersion>();
        imgUrls = new ArrayList<String>();
        featuredImgUrl = "";
        promoVideoUrl = "";
        storeItemSubscriptions = new ArrayList<StoreItemSubscription>();
        contentLangCodes = new ArrayList<String>();
    }

    /**
     * Set list of content languages.
     *
     * @param contentLangCodes list of language codes
     * @return current instance
     */
    public StoreDataItemDetail setContentLangCodes(List<String> contentLangCodes){
        if (contentLangCodes != null) {
            // Null is ignored. A non-null list is stored by reference, so later changes by the
            // caller show up here.
            this.contentLangCodes = contentLangCodes;
        }
        return this;
    }

    /**
     * Set item's description.
     *
     * @param description item's description
     */
    public void setDescription(String description) {
        // Null keeps the previous description, which is "" after reset.
        if (description == null) {
            return;
        }
        this.description = description;
    }

    /**
     * Set item's featured flag.
     *
     * @param featured flag if item is in featured state
     */
    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    /**
     * Set featured image URL.
     *
     * @param featuredImgUrl URL to featured image
     */
    public void setFeaturedImgUrl(String featuredImgUrl) {
        // Null is accepted here. toJson then simply omits the key.
        this.featuredImgUrl = featuredImgUrl;
    }

    /**
     * Set link to formatted assets items.
     *
     * @param imgUrls list of asset image links
     */
    public void setImgUrls(List<String> imgUrls) {
        // Null is ignored, and a non-null list is kept by reference.
        if (imgUrls == null) {
            return;
        }
        this.imgUrls = imgUrls;
    }

    /**
     * Set item's managed flag.
     *
     * @param managed flag if item is managed
     */
    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    /**
     * Set promo video URL.
     * @param promoVideoUrl promo video address
     */
    public void setPromoVideoUrl(String promoVideoUrl) {
        // Null is accepted here. toJson then simply omits the key.
        this.promoVideoUrl = promoVideoUrl;
    }

    /**
     * Set store item subscriptions.
     *
     * @param storeItemSubscriptions item subscriptions
     */
    public void setStoreItemSubscriptions(List<StoreItemSubscription> storeItemSubscriptions) {
        // Null is ignored, so the list from reset or an earlier call stays.
        if (storeItemSubscriptions != null) {
            this.storeItemSubscriptions = storeItemSubscriptions;
        }
    }

    /**
     * Set list of items that can be provided as version of this item.
     *
     * @param items list of item versions
     */
    public void setStoreItemVersions(List<StoreItemVersion> items) {
        // Null is ignored, so getActiveVersion keeps a list to scan.
        if (items != null) {
            this.storeItemVersions = items;
        }
    }

    /**
     * Set item's terms of use.
     *
     * @param terms word terms of use
     */
    public void setTerms(String terms) {
        // Null keeps the previous terms, which is "" after reset.
        if (terms == null) {
            return;
        }
        this.terms = terms;
    }

    /**
     * Writes the same keys fromJson reads, plus "votes", which fromJson does not read back.
     */
    @Override
    public JsonObject toJson() {
        // primary instance
        JsonObject res = new JsonObject();
        res.put("name", getName());
        res.put("iconUrl", getIconUrl());
        res.put("itemId", getItemId());
        res.put("loCoins", getItemPrice().loCoins);
        res.put("discountLC", getItemPrice().discountLC);
        res.put("firstPurchaseDiscountRatio", getItemPrice().firstPurchaseDiscountRatio);
        res.put("updateDiscountRatio", getItemPrice().updateDiscountRatio);
        res.put("canBeWelcomePresent", getItemPrice().canBeWelcomePresent);
        res.put("gpSubscriptionBenefit", getItemPrice().gpSubscriptionBenefit);
        res.put("itemType", getItemType());
        res.put("providerName", getProviderName());
        res.put("actVerId", getActiveVersionId());
        res.put("labels", toJsonArray(getLabels()));
        // Written from the stored flag, not recomputed from featuredImgUrl, so the two can
        // disagree.
        res.put("isFeatImg", isFeatureImage());
        if (getTrackStats() != null) {
            res.put("trackStats", getTrackStats().toJson());
        }
        // Item flags and custom params must be non-null, and they are left out when empty.
        if (getItemFlags().size() > 0) {
            res.put("itemFlags", itemFlagsToJSON());
        }
        if (getCustomParams().size() > 0) {
            res.put("customParams", getCustomParams());
        }
        res.put("geom", getGeom());

        // set extra parameters for processing
        res.put("votes", -1);

        // additional parameters
        res.put("managed", managed);
        res.put("featured", featured);
        res.put("description", description);
        res.put("terms", terms);
        res.put("storeItemVersions", toJsonArray(storeItemVersions));
        // The list is put as is, not wrapped in a JsonArray as the model lists are.
        res.put("imgUrls", imgUrls);
        // Empty URLs are omitted. Parsing the result back therefore leaves featuredImgUrl and
        // promoVideoUrl at their previous values.
        if (featuredImgUrl != null && featuredImgUrl.length() > 0) {
            res.put("featuredImgUrl", featuredImgUrl);
        }
        if (promoVideoUrl != null && promoVideoUrl.length() > 0) {
            res.put("promoVideoUrl", promoVideoUrl);
        }
        res.put("storeItemSubscriptions", toJsonArray(storeItemSubscriptions));
        // Omitted when empty. Requires a non-null list, so reset() or setContentLangCodes must
        // have run.
        if (contentLangCodes.size() > 0) {
            res.put("contentLangCodes", contentLangCodes);
        }

        // return final object
        return res;
    }

    @Override
    public String toString() {
        // Lists only detail fields. Base fields, managed, featured and content language codes are
        // not shown.
        return "StoreDataItemDetail [description=" + description + ", terms=" + terms
                + ", storeItemVersions=" + storeItemVersions + ", imgUrls=" + imgUrls
                + ", featuredImgUrl=" + featuredImgUrl + ", promoVideoUrl=" + promoVideoUrl
                + ", storeItemSubscriptions=" + storeItemSubscriptions + "]";
    }
}
