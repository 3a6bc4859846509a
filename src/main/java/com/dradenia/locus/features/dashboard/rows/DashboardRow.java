/*
 * Holds one dashboard row's display settings (background color, size mode, weight and height in
 * dp) and stores them as a fixed big-endian record. The record is the color, the size mode's
 * ordinal and the two floats, then two bytes and two ints of zero padding that reading skips so
 * the reader's position stays aligned with what writeObject wrote.
 */
package com.dradenia.locus.features.dashboard.rows;

import bradanix.CoordinateGridItem;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

import dashboard.SizeMode;

public class DashboardRow extends Storable {

    public int backgroundColor = 0;
    public SizeMode sizeMode = SizeMode.WEIGHT;
    public float weight = 1.0f;
    public float heightDp = 50.0f;
    public final CoordinateGridItem rowData = new CoordinateGridItem();

    @Override
    public final int getVersion() { return 1; }

    @Override
    public final void readObject(int version, DataReaderBigEndian reader) {
        backgroundColor = reader.readInt();
        // The stored ordinal indexes SizeMode.values(), so reordering the enum's constants changes
        // what existing data decodes to, and an ordinal outside the enum's range throws.
        sizeMode = SizeMode.values()[reader.readInt()];
        weight = reader.readFloat();
        heightDp = reader.readFloat();
        if (version >= 1) {
            reader.readByte(); // reserved
            reader.readByte(); // reserved
            reader.readInt(); // reserved
            reader.readInt(); // reserved
        }
    }

    @Override
    public final void writeObject(DataWriterBigEndian writer) {
        writer.writeInt(backgroundColor);
        writer.writeInt(sizeMode.ordinal());
        writer.writeFloat(weight);
        writer.writeFloat(heightDp);
        writer.writeByte(0); // reserved
        writer.writeByte(0); // reserved
        writer.writeInt(0); // reserved
        writer.writeInt(0); // reserved
    }
}
