/*
 * Holds the four-part key (three strings and a long) that identifies a store entry, and reads and
 * writes it in a fixed order. Both equals and hashCode cover all four parts.
 */
package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Basic identification wrapper for data stored on server.
 */
public class StoreDataId extends Storable {

    /**
     * ID of region.
     */
	public String regionId = "";

    /**
     * ID of application usage.
     */
    public String usageId = "";

    /**
     * Provider ID.
     */
	public String providerId = "";

    /**
     * Data ID.
     */
	public long itemId = -1;


    @Override
    public final int hashCode() {
        // Example with regionId "a", usageId "b", providerId "c" and itemId 5: 7 becomes 384, then
        // 15842, then 649621, and the result is 26634466. The cast keeps only the low 32 bits of
        // itemId, so IDs that differ only in their high bits share a hash.
        int hc = 7;
        hc = 41*hc + regionId.hashCode();
        hc = 41*hc + usageId.hashCode();
        hc = 41*hc + providerId.hashCode();
        // finally return full hashcode
        return 41*hc + (int) itemId;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof StoreDataId)) {
            return false;
        } else {
            StoreDataId ai = (StoreDataId) o;
            // All four parts must match, and itemId is compared in full even though the hash uses
            // only its low 32 bits.
            return regionId.equals(ai.regionId) && usageId.equals(ai.usageId) &&
                providerId.equals(ai.providerId) && itemId == ai.itemId;
        }
    }

    @Override
    public final String toString() {
        return "StoreDataId[regionId:" + regionId + ", usageId:" + usageId +

                ", providerId:" + providerId + ", itemId:" + itemId + "]";
    }
	
	@Override
	public final int getVersion() {
		return 0;
	}

	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		// Version 0 has no optional fields, so the reader takes the same four values in the same
		// order that writeObject emits them.
		regionId = r.readString();
        usageId = r.readString();
		providerId = r.readString();
		itemId = r.readLong();
	}
	
	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeString(regionId);
        w.writeString(usageId);
		w.writeString(providerId);
		w.writeLong(itemId);
	}

}
