/*
 * Serializes one version of a store item: its ID, its name, an integer-to-integer map, a nested
 * StoreItemFile and a creation time. The map goes on the wire as a count followed by that many
 * key/value int pairs. The nested file is read and written through its own Storable methods at a
 * fixed point in the sequence.
 */
package com.dradenia.locus.api.v1.server.data;

import java.util.HashMap;
import java.util.Map;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Information about single version of {@link StoreDataItemDetail}.
 */
public class StoreItemVersion extends Storable {

    /**
     * Unique ID of asset version.
     */
    public long versionId = -1L;

    /**
     * Name of version.
     */
    public String versionName = "";

    /**
     * Supported APK types related to this version, as map of integer codes.
     */
    public HashMap supportedApkTypes = new HashMap<>();

    /**
     * File object related to this version.
     */
    public StoreItemFile storeItemFile = new StoreItemFile();

    /**
     * Time of file creation.
     */
    public long created = 0L;


    ////////////////////////////////////////////////////////////////////////
    // OVERRIDE METHODS (Storable)
    ////////////////////////////////////////////////////////////////////////

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian r) {
        versionId = r.readLong();
        versionName = r.readString();
        // The pairs are collected in a new map that is assigned only after all of them are read.
        // If reading fails partway, the old map stays in place. A repeated key keeps its last
        // value, so the map can end up with fewer entries than size.
        HashMap temp = new HashMap<>();
        int size = r.readInt();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                temp.put(r.readInt(), r.readInt());
            }
        }
        supportedApkTypes = temp;
        // A fresh StoreItemFile replaces the current one before reading, so no old file values
        // carry over.
        storeItemFile = new StoreItemFile();
        storeItemFile.read(r);
        created = r.readLong();
    }

    @Override
    public final void writeObject(DataWriterBigEndian w) {
        w.writeLong(versionId);
        w.writeString(versionName);
        HashMap temp = supportedApkTypes;
        // A null map is written as count 0, so it reads back as an empty map, not null.
        int size = temp == null ? 0 : temp.size();
        w.writeInt(size);
        if (size != 0) {
            // HashMap iteration order is unspecified, so the pair order can change between writes
            // of equal maps. Keys and values must be Integer, or the casts throw
            // ClassCastException.
            for (Object entry : temp.entrySet()) {
                w.writeInt((Integer) ((Map.Entry) entry).getKey());
                w.writeInt((Integer) ((Map.Entry) entry).getValue());
            }
        }
        // Unlike the map, storeItemFile gets no null check and must be set before writing.
        storeItemFile.write(w);
        w.writeLong(created);
    }

    @Override
    public final String toString() {
        return "StoreItemVersion [" +
                "versionId=" + versionId + ", " +
                "versionName=" + versionName + ", " +
                "supportedApkTypes=" + String.valueOf(supportedApkTypes) + ", " +
                "storeItemFile=" + String.valueOf(storeItemFile) + ", " +
                "created=" + created + "]";
    }

}
