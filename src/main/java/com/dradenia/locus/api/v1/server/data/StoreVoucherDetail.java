package com.dradenia.locus.api.v1.server.data;

import java.util.ArrayList;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Wrapper class for detail of one voucher code.
 */
public class StoreVoucherDetail extends Storable {

    /**
     * Code of voucher whom detail information is returned.
     */
    public String voucherCode = "";

    /**
     * Amount of Lo coins.
     */
    public float loCoins = -1f;

    /**
     * List of item names behind this voucher.
     */
    public ArrayList itemNames = new ArrayList<>();

    /**
     * List of items with full data.
     */
    public ArrayList storeDataItems = new ArrayList<>();


	////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (Storable)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public final int getVersion() {
		return 1;
	}

	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		voucherCode = r.readString();
		loCoins = r.readFloat();
		itemNames = (ArrayList) r.readStringList();
		// The item list exists only from version 1; version 0 data leaves it empty.
		if (version >= 1) {
            // Each item is read with the StoreDataItem layout.
            storeDataItems = r.readListStorable(StoreDataItem.class);
		}
	}

	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeString(voucherCode);
		w.writeFloat(loCoins);
		w.writeStringList(itemNames);
		// Always writes the version 1 layout, including the item list when it is empty.
		w.writeListStorable(storeDataItems);
	}

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append("StoreVoucherDetail [");
        result.append("mVoucherCode=").append(voucherCode).append(", ");
        result.append("mLoCoins=").append(loCoins).append(", ");
        result.append("mItemNames=").append(String.valueOf(itemNames)).append(", ");

        result.append("mStoreDataItems=");
        result.append(String.valueOf(storeDataItems));

        result.append("]");
        return result.toString();
    }
}
