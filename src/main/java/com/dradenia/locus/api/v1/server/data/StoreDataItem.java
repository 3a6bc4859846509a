package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Class representation as object in virtual in app shop.
 */
public class StoreDataItem extends AStoreData {


    /**
     * Value of Lo coins connected to this item.
     */
	public float loCoins = -1f;

    /**
     * Item price attached to this item.
     */
	public float price = -1.0f;

    /**
     * Flag about if this item is managed.
     */
    public boolean managed = false;

    /**
     * Flag about if this item is featured.
     */
    public boolean featured = false;

    /**
     * Rating of this item.
     */
    public float rating = -1f;

    /**
     * Type of item.
     */
    public int itemType = 1;

    /**
     * Name of provider of this item.
     */
    public String providerName = "";

    /**
     * Version ID of active version.
     */
    public long activeVersionId = 0L;

    /**
     * Item area.
     */
    public String itemArea = "";


	////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (StyleCopy)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public int getVersion() {
		return 2;
	}

	/**
	 * Fields come in the order writeObject writes them. Version 0 data ends after activeVersionId,
	 * version 1 adds itemArea, and version 2 adds price. Fields absent from older data keep their
	 * defaults; for example, price stays -1.
	 */
	@Override
	public void readObject(int version, DataReaderBigEndian r) {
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
        if (version >= 1) {
            itemArea = r.readString();
        }
        if (version >= 2) {
            price = r.readFloat();
        }
	}

	/**
	 * Always writes the full version 2 layout, even when itemArea is empty or price is -1. New
	 * fields go at the end, with getVersion raised and the read guarded by a version check.
	 */
	@Override
	public void writeObject(DataWriterBigEndian w) {
		// write ID information
		dataId.write(w);
		// write other values
		w.writeString(name);
		w.writeString(iconUrl);
		w.writeFloat(loCoins);
		// Booleans are written as 1 or 0 and read back with readBoolean.
		w.write(managed ? 1 : 0);
		w.write(featured ? 1 : 0);
		w.writeFloat(rating);
        w.writeInt(itemType);
        w.writeString(providerName);
        w.writeLong(activeVersionId);
        w.writeString(itemArea);
        w.writeFloat(price);
	}

    @Override
    public String toString() {
        return "StoreDataItem [" +
                "loCoins=" + loCoins + ", " +
                "managed=" + managed + ", " +
                "featured=" + featured + ", " +
                "rating=" + rating + ", " +
                "itemType=" + itemType + ", " +
                "providerName=" + providerName + ", " +
                "activeVersionId=" + activeVersionId + ", " +
                "dataId=" + String.valueOf(dataId) + ", " +
                "name=" + name + ", " +
                "iconUrl=" + iconUrl + "]";
    }
}
