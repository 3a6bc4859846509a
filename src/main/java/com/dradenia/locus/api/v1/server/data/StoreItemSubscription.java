package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Subscription fee related to store item.
 */
public class StoreItemSubscription extends Storable {

    /**
     * Period type of this subscription.
     */
    public int periodType = -1;

    /**
     * Cost of this subscription.
     */
    public float price = 0f;

    /**
     * Duration of this period.
     */
    public int period = -1;


	////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (Storable)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public final int getVersion() {
		return 0;
	}

	/**
	 * Period type, price, period, in the order writeObject writes them. Reordering one side only
	 * would shift every value.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
        periodType = r.readInt();
        price = r.readFloat();
        period = r.readInt();
	}

	@Override
	public final void writeObject(DataWriterBigEndian w) {
        w.writeInt(periodType);
        w.writeFloat(price);
        w.writeInt(period);
	}

}
