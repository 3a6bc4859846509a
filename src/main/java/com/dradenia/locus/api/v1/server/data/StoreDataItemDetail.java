package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import java.util.ArrayList;

/**
 * Full detail of {@link StoreDataItem} without any additional relation items.
 */
public class StoreDataItemDetail extends StoreDataItem {

    /**
     * Alias name related to this item.
     */
	public String itemAlias = "";

    /**
     * Flag about if this item can be used as welcome present.
     */
	public boolean canBeWelcomePresent = false;

    /**
     * Priority of this item.
     */
    public int priority = -1;

    /**
     * Description connected to this item.
     */
    public String description = "";

    /**
     * Item related terms.
     */
    public String terms = "";

    /**
     * Versions information related to this item.
     */
    public ArrayList storeItemVersions = new ArrayList<>();

    /**
     * List of related images to this item.
     */
    public ArrayList imgUrls = new ArrayList<>();

    /**
     * List of information about all subscriptions, that can be user to access this item.
     */
    public ArrayList storeItemSubscriptions = new ArrayList<>();


	////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (StyleCopy)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public final int getVersion() {
		// Raise this together with a new trailing field in both readObject and writeObject.
		return 4;
	}

	/**
	 * The base fields are repeated here rather than read through the superclass because the
	 * layouts differ. Here itemArea and price follow the detail fields instead of activeVersionId.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		// read ID information
		dataId = new StoreDataId();
		dataId.read(r);
		// read other values
		name = r.readString();
		iconUrl = r.readString();
		loCoins = r.readFloat();
		managed = r.readBoolean();
		featured = r.readBoolean();
		rating = r.readFloat();
        itemType = r.readInt();
        providerName = r.readString();
        activeVersionId = r.readLong();
        // read more specific data
        itemAlias = r.readString();
        canBeWelcomePresent = r.readBoolean();
        priority = r.readInt();
        description = r.readString();
        // Both lists replace the current field values; they are not appended.
        storeItemVersions = r.readListStorable(StoreItemVersion.class);
        imgUrls = (ArrayList) r.readStringList();
        // Version 1 adds subscriptions, 2 adds itemArea, 3 adds terms and 4 adds price. Older data
        // leaves the later fields at their defaults; for example, version 2 data keeps terms empty
        // and price at -1.
        if (version >= 1) {
            storeItemSubscriptions = r.readListStorable(StoreItemSubscription.class);
        }
        if (version >= 2) {
            itemArea = r.readString();
        }
        if (version >= 3) {
            terms = r.readString();
        }
        if (version >= 4) {
            price = r.readFloat();
        }
	}

	/**
	 * Writes the full version 4 layout. The order must stay in step with readObject.
	 */
	@Override
	public final void writeObject(DataWriterBigEndian w) {
		// write ID information
		dataId.write(w);
		// write other values
		w.writeString(name);
		w.writeString(iconUrl);
		w.writeFloat(loCoins);
		w.write(managed ? 1 : 0);
		w.write(featured ? 1 : 0);
		w.writeFloat(rating);
        w.writeInt(itemType);
        w.writeString(providerName);
        w.writeLong(activeVersionId);
        // write more specific data
        w.writeString(itemAlias);
        w.write(canBeWelcomePresent ? 1 : 0);
        w.writeInt(priority);
        w.writeString(description);
        w.writeListStorable(storeItemVersions);
        w.writeStringList(imgUrls);
        w.writeListStorable(storeItemSubscriptions);
        w.writeString(itemArea);
        w.writeString(terms);
        w.writeFloat(price);
	}

    @Override
    public final String toString() {
        return "StoreDataItemDetail [" +
                "itemAlias=" + itemAlias + ", " +
                "canBeWelcomePresent=" + canBeWelcomePresent + ", " +
                "description=" + description + ", " +
                "terms=" + terms + ", " +
                "storeItemVersions=" + String.valueOf(storeItemVersions) + ", " +
                "imgUrls=" + String.valueOf(imgUrls) + ", " +
                "storeItemSubscriptions=" + String.valueOf(storeItemSubscriptions) + ", " +
                "loCoins=" + loCoins + ", " +
                "managed=" + managed + ", " +
                "featured=" + featured + ", " +
                "rating=" + rating + ", " +
                "itemType=" + itemType + ", " +
                "providerName=" + providerName + ", " +
                "activeVersionId=" + activeVersionId + ", " +
                "itemArea=" + itemArea + ", " +
                "dataId=" + String.valueOf(dataId) + ", " +
                "name=" + name + ", " +
                "iconUrl=" + iconUrl + "]";
    }
}
