/*
 * Extends the name-and-icon base with a store item's id, price fields, type, provider, active
 * version, labels, flags, track statistics, custom parameters and a geometry string, and maps them
 * to and from a flat JsonObject. Price values live in an ItemPrice object but are read and written
 * as top-level keys such as loCoins. Flags are kept as IntPair(flag id, value id) and converted to
 * and from a JSON object of name strings through FilterStore lookups. itemPrice, labels, itemFlags
 * and customParams must be non-null before fromJson or toJson use them, and reset sets all four.
 */
package com.dradenia.locus.api.v2.server.data;

import app.dispatch3.FilterStore;

import androidx.annotation.NonNull;

import app.util10.ArrayFactory;

import json.JsonArray;

import json.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Store data item with its price, type, labels and flags.
 */
public class StoreDataItem extends AStoreData {

    /**
     * Used by reset and by setProviderName when given null, so neither path leaves providerName
     * null.
     */
    private static final String DEFAULT_PROVIDER = "";
    private long activeVersionId;
    private JsonObject customParams;
    private String geom;
    private boolean isFeatureImage;
    /**
     * Holds pairs of (flag id, value id). The set must exist before addStoreItemFlag or toJson
     * run, because both use it without a null check.
     */
    private Set<IntPair> itemFlags;
    private long itemId;
    private ItemPrice itemPrice;
    private int itemType;
    private List<StoreDataLabel> labels;
    private String providerName;
    private StoreTrackStats trackStats;

    public StoreDataItem() {
    }

    public StoreDataItem(JsonObject jsonObject) {
        super(jsonObject);
    }

    public StoreDataItem(String name, String iconUrl) {
        super(name, iconUrl);
    }

    /**
     * Fields are assigned directly here, bypassing the null checks in the setters. itemFlags,
     * customParams and trackStats are not set by this constructor.
     */
    public StoreDataItem(String name, String iconUrl, long itemId, ItemPrice itemPrice,
                         int itemType, String providerName, long activeVersionId,
                         List<StoreDataLabel> labels, boolean isFeatureImage, String geom) {

        super(name, iconUrl);
        this.itemId = itemId;
        this.itemPrice = itemPrice;
        this.itemType = itemType;
        this.providerName = providerName;
        this.activeVersionId = activeVersionId;
        this.labels = labels;
        setFeatureImage(isFeatureImage);
        this.geom = geom;

    }

    public void addLabel(StoreDataLabel label) {
        // The list is created lazily, so adding a label works even when labels was never set.
        List<StoreDataLabel> list = this.labels;
        if (list == null) {
            list = new ArrayList<>();
            this.labels = list;
        }
        list.add(label);
    }

    public void addStoreItemFlag(IntPair newFlag) {
        if (newFlag != null) {
            itemFlags.add(newFlag);
        }
    }

    @Override
    public void fromJson(JsonObject j) {
        if (j.containsKey("name")) {
            setName((String) j.get("name"));
        }
        if (j.containsKey("iconUrl")) {
            setIconUrl((String) j.get("iconUrl"));
        }
        if (j.containsKey("itemId")) {
            setItemId(j.getNumber("itemId").longValue());
        }
        // Price keys are written into the existing itemPrice object, so itemPrice must be non-null
        // whenever any of these keys is present.
        if (j.containsKey("loCoins")) {
            itemPrice.loCoins = j.getNumber("loCoins").floatValue();
        }
        if (j.containsKey("discountLC")) {
            itemPrice.discountLC = j.getNumber("discountLC").floatValue();
        }
        if (j.containsKey("firstPurchaseDiscountRatio")) {
            itemPrice.firstPurchaseDiscountRatio = j.getNumber("firstPurchaseDiscountRatio").floatValue();
        }
        if (j.containsKey("updateDiscountRatio")) {
            itemPrice.updateDiscountRatio = j.getNumber("updateDiscountRatio").floatValue();
        }
        if (j.containsKey("canBeWelcomePresent")) {
            // The cast is unboxed on assignment, so a JSON null here throws NullPointerException,
            // and a non-boolean value throws ClassCastException.
            itemPrice.canBeWelcomePresent = (Boolean) j.get("canBeWelcomePresent");
        }
        if (j.containsKey("gpSubscriptionBenefit")) {
            itemPrice.gpSubscriptionBenefit = (Boolean) j.get("gpSubscriptionBenefit");
        }
        if (j.containsKey("itemType")) {
            setItemType(j.getNumber("itemType").intValue());
        }
        if (j.containsKey("providerName")) {
            setProviderName((String) j.get("providerName"));
        }
        // The short key actVerId maps to activeVersionId. toJson writes the same key, so the two
        // must change together.
        if (j.containsKey("actVerId")) {
            setActiveVersionId(j.getNumber("actVerId").longValue());
        }
        if (j.containsKey("labels")) {
            // fromJsonArray turns the array into StoreDataLabel models, and the raw List cast
            // skips the generic type check.
            setLabels((List) fromJsonArray(StoreDataLabel.class, (JsonArray) j.get("labels")));
        }
        if (j.containsKey("isFeatImg")) {
            setFeatureImage((Boolean) j.get("isFeatImg"));
        }
        if (j.containsKey("trackStats")) {
            setTrackStats(new StoreTrackStats((JsonObject) j.get("trackStats")));
        }
        if (j.containsKey("itemFlags")) {
            // The set built from the flag names replaces the current flags instead of merging with
            // them.
            setItemFlags(itemFlagsFromJSON((JsonObject) j.get("itemFlags")));
        }
        if (j.containsKey("customParams")) {
            setCustomParams((JsonObject) j.get("customParams"));
        }
        if (j.containsKey("geom")) {
            setGeom((String) j.get("geom"));
        }
    }

    public long getActiveVersionId() {
        return activeVersionId;
    }

    public JsonObject getCustomParams() {
        return customParams;
    }

    public String getGeom() {
        return geom;
    }

    public Set<IntPair> getItemFlags() {
        return itemFlags;
    }

    public long getItemId() {
        return itemId;
    }

    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public int getItemType() {
        return itemType;
    }

    public List<StoreDataLabel> getLabels() {
        return labels;
    }

    public String getProviderName() {
        return providerName;
    }

    public StoreTrackStats getTrackStats() {
        return trackStats;
    }

    public boolean isFeatureImage() {
        return isFeatureImage;
    }

    /**
     * Builds a new set from a JSON object whose keys are flag names and whose values are value
     * names, without touching this.itemFlags. Each key is matched exactly, including case, against
     * the names of the ids from ArrayFactory.values(4), and falls back to 1 if nothing matches.
     * Each value is matched, ignoring case, against the ids from ArrayFactory.values(3), and falls
     * back to 3. For example, an unrecognised key with an unrecognised value yields IntPair(1, 3).
     */
    public Set<IntPair> itemFlagsFromJSON(JsonObject jsonFlags) {
        HashSet<IntPair> itemFlags = new HashSet<>();
        for (String flagName : (Set<String>) jsonFlags.keySet()) {
            String flagValue = jsonFlags.getString(flagName);
            // default flag when the name is unknown
            int flag = 1;
            int i = 0;
            int[] list = ArrayFactory.values(4); //list of the flags' id
            int length = list.length;
            while (true) {
                if (i >= length) {
                    break;
                } else if (FilterStore.getFlagName(list[i]).equals(flagName)) {
                    flag = list[i];
                    break;
                } else {
                    i++;
                }
            }
            // default value when the value is unknown
            int value = 3;
            int[] list2 = ArrayFactory.values(3); //list of the values' id
            int length2 = list2.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length2) {
                    break;
                } else if (FilterStore.getFlagValueName(list2[i2]).equalsIgnoreCase(flagValue)) {
                    value = list2[i2];
                    break;
                } else {
                    i2++;
                }
            }
            itemFlags.add(new IntPair(flag, value));
        }
        return itemFlags;
    }

    /**
     * Reverses itemFlagsFromJSON: each pair becomes a flag name mapped to a value name. A pair
     * that came from a fallback is written back under the fallback's names, not the text that was
     * originally read.
     */
    public JsonObject itemFlagsToJSON() {
        JsonObject res = new JsonObject();
        Iterator<IntPair> it = this.itemFlags.iterator();
        while (it.hasNext()) {
            IntPair flag = it.next();
            res.put(FilterStore.getFlagName(flag.first), FilterStore.getFlagValueName(flag.second));
        }
        return res;
    }

    @Override
    public void reset() {
        // super.reset clears name and iconUrl before the item fields are set.
        super.reset();
        itemId = -1;
        // A new ItemPrice is built on each reset, so an instance obtained earlier through
        // getItemPrice is not altered. The defaults are -1 for loCoins and discountLC and 0 for
        // both ratios.
        ItemPrice itemPrice1 = new ItemPrice();
        itemPrice1.loCoins = -1f;
        itemPrice1.discountLC = -1f;
        itemPrice1.firstPurchaseDiscountRatio = 0f;
        itemPrice1.updateDiscountRatio = 0f;
        itemPrice1.canBeWelcomePresent = false;
        itemPrice1.gpSubscriptionBenefit = false;
        itemPrice = itemPrice1;
        itemType = 1;
        providerName = DEFAULT_PROVIDER;
        activeVersionId = 0L;
        labels = new ArrayList<>();
        isFeatureImage = false;
        // trackStats is the only reference this reset leaves null, and toJson treats null as
        // absent.
        trackStats = null;
        itemFlags = new HashSet<>();
        customParams = new JsonObject();
        geom = "";
    }

    public void setActiveVersionId(long activeVersionId) {
        this.activeVersionId = activeVersionId;
    }

    public void setCustomParams(JsonObject customParams) {
        if (customParams != null) {
            this.customParams = customParams;
        }
    }

    public void setFeatureImage(boolean isFeatureImage) {
        this.isFeatureImage = isFeatureImage;
    }

    public void setGeom(String geom) {
        if (geom != null) {
            this.geom = geom;
        }
    }

    public void setItemFlags(Set<IntPair> itemFlags) {
        if (itemFlags != null) {
            this.itemFlags = itemFlags;
        }
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabels(List<StoreDataLabel> labels) {
        if (labels != null) {
            this.labels = labels;
        }
    }

    public void setProviderName(String providerName) {
        // Null maps to DEFAULT_PROVIDER instead of being ignored as in the other string setters,
        // so passing null resets the provider.
        if (providerName == null) {
            this.providerName = DEFAULT_PROVIDER;
        } else {
            this.providerName = providerName;
        }
    }

    public void setTrackStats(StoreTrackStats trackStats) {
        this.trackStats = trackStats;
    }

    @NonNull
    @Override
    public JsonObject toJson() {
        // name and iconUrl come through the base getters. The price fields are flattened back into
        // top-level keys that match the ones fromJson reads.
        JsonObject j = new JsonObject();
        j.put("name", getName());
        j.put("iconUrl", getIconUrl());
        j.put("itemId", itemId);
        j.put("loCoins", itemPrice.loCoins);
        j.put("discountLC", itemPrice.discountLC);
        j.put("firstPurchaseDiscountRatio", itemPrice.firstPurchaseDiscountRatio);
        j.put("updateDiscountRatio", itemPrice.updateDiscountRatio);
        j.put("canBeWelcomePresent", itemPrice.canBeWelcomePresent);
        j.put("gpSubscriptionBenefit", itemPrice.gpSubscriptionBenefit);
        j.put("itemType", itemType);
        j.put("providerName", providerName);
        j.put("actVerId", activeVersionId);
        // labels, itemFlags and customParams are written only when non-empty, and trackStats only
        // when non-null. So fromJson applied to this output keeps whatever those fields already
        // held; for example, an item with no labels serializes without a labels key.
        if (labels.size() > 0) {
            j.put("labels", toJsonArray(labels));
        }
        j.put("isFeatImg", isFeatureImage());
        if (trackStats != null) {
            j.put("trackStats", trackStats.toJson());
        }
        if (itemFlags.size() > 0) {
            j.put("itemFlags", itemFlagsToJSON());
        }
        if (customParams.size() > 0) {
            j.put("customParams", customParams);
        }
        // geom is always written, and it is an empty string after reset.
        j.put("geom", getGeom());

        return j;
    }
}
