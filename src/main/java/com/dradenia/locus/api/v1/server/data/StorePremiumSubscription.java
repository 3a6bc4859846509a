package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import app.purchase3.PurchaseType;

import app.util10.ArrayFactory;

import datastore.MessageFormatter;

import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan;

import locus.api.objects.Storable;

/**
 * Wrapper for persistable subscriptions.
 */
public class StorePremiumSubscription extends Storable {
	
	// subscription ID
	public String subscriptionId = "";

	// product ID (sku)
	public String sku = "";

    // flag about if this subscription is auto-renewable or not
	public boolean autoRenew = false;

    // count of sku
    public int count = -1;

	// time of start and finish of this subscription
	public long startTime = 0L;
	public long endTime = 0L;
	public long lastPaidTime = 0L;

	// total period type of this subscription
	public int periodType = 1;

	// status of this subscription
	public SubscriptionPlan status = SubscriptionPlan.NONE;

	// define purchase type
	public PurchaseType platform = PurchaseType.UNDEFINED;
	
	@Override
	public final int getVersion() {
		return 3;
	}

	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		sku = r.readString();
		autoRenew = r.readBoolean();
		startTime = r.readLong();
		endTime = r.readLong();
		if (version >= 1) {
			// Each index from ArrayFactory.values(9) is converted with MessageFormatter.toCode,
			// and the first whose code equals the stored short is used.
			short code = r.readShort();
			// unknown codes fall back to the first period type
			int type = 1;
			for (int i : ArrayFactory.values(9)) {
				if (MessageFormatter.toCode(i) == code) {
					type = i;
					break;
				}
			}
			periodType = type;
		}
        if (version >= 2) {
            count = r.readInt();
            lastPaidTime = r.readLong();
        }
		if (version >= 3) {
			// valueOf throws on a name that matches no constant, so the stored text must be a
			// constant's name(), as writeObject writes it.
			status = SubscriptionPlan.valueOf(r.readString());
		}
		if (version >= 4) {
			subscriptionId = r.readString();
			platform = PurchaseType.valueOf(r.readString());
		}
	}

	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeString(sku);
		w.write(autoRenew ? 1 : 0);
		w.writeLong(startTime);
		w.writeLong(endTime);
		// readObject maps this short code back to a type by searching for the same code.
		w.writeShort(MessageFormatter.toCode(periodType));
		w.writeInt(count);
		w.writeLong(lastPaidTime);
		w.writeString(status.name());
		w.writeString(subscriptionId);
		w.writeString(platform.name());
	}

}
