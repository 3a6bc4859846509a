/*
 * Holds a handshake id with major and minor revision numbers and serializes them big-endian
 * through the Storable reader and writer, which must visit the fields in the same order.
 */
package com.dradenia.locus.basic.addon.common;

import locus.api.objects.Storable;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Holder of handshake values exchanged with a wearable.
 */
public class WearableHandshakeValue extends Storable {

    /**
     * Handshake ID.
     */
    public int handshakeId = 0;

    public short majorRevision = 0;

    public short minorRevision = 0;

    /**
     * The format version is fixed at 0, so readObject ignores the version it receives.
     */
    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian r) {
        // Reads back the int and two shorts (eight bytes) in exactly the order writeObject emits
        // them; changing either side alone shifts every later field.
        handshakeId = r.readInt();
        majorRevision = r.readShort();
        minorRevision = r.readShort();
    }

    @Override
    public final void writeObject(DataWriterBigEndian w) {
        w.writeInt(handshakeId);
        w.writeShort(majorRevision);
        w.writeShort(minorRevision);
    }
}
