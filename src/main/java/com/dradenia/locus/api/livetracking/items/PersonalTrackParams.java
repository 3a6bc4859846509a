/*
 * Serializable live-tracking track parameters: two long times followed by a name and a
 * description. readObject and writeObject use the same field order.
 */
package com.dradenia.locus.api.livetracking.items;

import locus.api.utils.DataWriterBigEndian;
import locus.api.utils.DataReaderBigEndian;

import locus.api.objects.Storable;

/**
 * Live tracking - personal track parameters.
 *
 */
public class PersonalTrackParams extends Storable {

    public long startTime = 0L;
    public long endTime = 0L;
    public String trackName = "";
    public String trackDescription = "";

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian ar) {
        startTime = ar.readLong();
        endTime = ar.readLong();
        trackName = ar.readString();
        trackDescription = ar.readString();
    }

    @Override
    public final void writeObject(DataWriterBigEndian aw) {
        aw.writeLong(startTime);
        aw.writeLong(endTime);
        aw.writeString(trackName);
        aw.writeString(trackDescription);
    }
}
