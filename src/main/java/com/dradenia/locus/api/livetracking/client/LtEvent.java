/*
 * A serializable live-tracking event made of an optional Location plus two ints, written and read
 * in the same big-endian order.
 */
package com.dradenia.locus.api.livetracking.client;

import locus.api.utils.DataWriterBigEndian;
import locus.api.utils.DataReaderBigEndian;

import locus.api.objects.extra.Location;

import locus.api.objects.Storable;

/**
 * Live-tracking event.
 *
 */
public class LtEvent extends Storable {

    public Location location = null;
    public int eventFlags = 0;
    public int eventCount = 0;

    public LtEvent() {
        super();
    }

    /**
     * evInfo is stored in eventFlags and numEvs in eventCount.
     */
    public LtEvent(int evInfo, int numEvs, Location location) {
        this();
        this.location = location;
        eventFlags = evInfo;
        eventCount = numEvs;
    }

    @Override
    public final int getVersion() {
        return 0; }

    @Override
    public final void readObject(int version, DataReaderBigEndian ar) {
        // A presence flag comes before the location. When the flag is false, location keeps its
        // current value, which is null on a fresh instance.
        if (ar.readBoolean()) {
            location = new Location();
            location.read(ar);
        }

        eventFlags = ar.readInt();
        eventCount = ar.readInt();
    }

    @Override
    public final void writeObject(DataWriterBigEndian aw) {
        // Without a location, the body is 9 bytes: a 0 flag byte, then eventFlags and eventCount
        // as 4 bytes each.
        if (location != null) {
            aw.writeByte(1);
            location.write(aw);
        } else {
            aw.writeByte(0);
        }

        aw.writeInt(eventFlags);
        aw.writeInt(eventCount);
    }
}
