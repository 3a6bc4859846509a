/*
 * Holds one in-app purchase record and moves it through Storable's versioned stream as a fixed
 * sequence of strings, a long and ints. The constructor fills every field with an empty string or
 * zero, so a fresh object has a value for each field before readObject or a caller changes it.
 * readObject and writeObject must keep the same field order, and version 1 only appends
 * paymentMethod and receipt after payload.
 */
package com.dradenia.locus.api.v1.client;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Information about in-app purchase on client side
 * 
 */
public class ClientInAppPurchase extends Storable {
	
	/** IAP type code. */
	public String type;
	/** Product ID. */
	public String productId;
	/** IAP signature. */
	public String signature;
	/** IAP order data. */
	public String orderData;
	/** Time of purchase. */
	public long purchaseTime;
	/** Purchase state */
	public int purchaseState;
	/** IAP price. */
	public String price;
	/** IAP currency. */
	public String currencyCode;
	/** IAP title. */
	public String title;
	/** IAP payload. */
	public String payload;
	/** IAP payment method. */
	public int paymentMethod;
	/** IAP receipt. */
	public String receipt;
	
	/**
	 * Default constructor.
	 */
	public ClientInAppPurchase() {
		super();

		type = "";
		productId = "";
		signature = "";
        orderData = "";
        purchaseTime = 0;
        purchaseState = 0;
        price = "";
        currencyCode = "";
        title = "";
        payload = "";
        paymentMethod = 0;
        receipt = "";
	}

    @Override
    public final void readObject(int version, DataReaderBigEndian r) {
        type = r.readString();
        productId = r.readString();
        signature = r.readString();
        orderData = r.readString();
        purchaseTime = r.readLong();
        purchaseState = r.readInt();
        price = r.readString();
        currencyCode = r.readString();
        title = r.readString();
        payload = r.readString();
        // Data stored at version 0 ends after payload, so these two fields then keep whatever they
        // held before the call, the constructor defaults on a fresh object.
        if (version >= 1) {
            paymentMethod = r.readInt();
            receipt = r.readString();
        }
    }

    @Override
    public final void writeObject(DataWriterBigEndian w) {
        w.writeString(type);
        w.writeString(productId);
        w.writeString(signature);
        w.writeString(orderData);
        w.writeLong(purchaseTime);
        w.writeInt(purchaseState);
        w.writeString(price);
        w.writeString(currencyCode);
        w.writeString(title);
        w.writeString(payload);
        // Both version-1 fields are always written, which matches getVersion returning 1.
        w.writeInt(paymentMethod);
        w.writeString(receipt);
    }

    @Override
    public final String toString() {
        return "ClientInAppPurchase(type:" + type + "):" + title;
    }

    /**
     * Raise this when appending fields, and gate the new reads in readObject on the same number.
     */
    @Override
    public final int getVersion() {
        return 1;
    }
}
