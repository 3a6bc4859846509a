package com.dradenia.locus.api.v1.server.data;

import app.util5.ObjectReader;
import app.util5.ObjectWriter;

import storage.StyleCopy;

/**
 * Subscription fee related to store item.
 */
public class StoreItemSubscription extends StyleCopy {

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
	// OVERRIDE METHODS (StyleCopy)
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
	public final void readObject(int version, ObjectReader r) {
        periodType = r.readInt();
        price = r.readFloat();
        period = r.readInt();
	}

	@Override
	public final void writeObject(ObjectWriter w) {
        w.writeInt(periodType);
        w.writeFloat(price);
        w.writeInt(period);
	}

}
