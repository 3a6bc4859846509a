package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Representation of item bought within in app shop in external application.
 */
public class StoreInAppItem extends Storable {

    /**
     * Product ID attached to this item.
     */
	public String productId = "";

    /**
     * Title of item.
     */
    public String title = "";

    /**
     * Description of item.
     */
    public String description = "";

    /**
     * Price of item.
     */
    public String price = "";


    ////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (Storable)
	////////////////////////////////////////////////////////////////////////

	@Override
	public final int getVersion() {
		return 0;
	}

	/**
	 * All four fields are strings, read in the order they are written. Price is kept as text here,
	 * unlike the float prices elsewhere in this package.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		productId = r.readString();
		title = r.readString();
		description = r.readString();
		price = r.readString();
	}

	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeString(productId);
		w.writeString(title);
		w.writeString(description);
		w.writeString(price);
	}

}
