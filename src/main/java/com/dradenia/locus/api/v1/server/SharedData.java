/*
 * Describes a shared item, with its payload, download URL, alias, source device, a Long-to-Long
 * parameter map, item IDs, session key and checksum, serialized in one fixed order. The fields
 * after the alias were appended in versions 1 to 5, so readObject reads each one only when the
 * stored version reaches it and otherwise keeps the current value. writeObject always writes every
 * field, matching getVersion 5, so the constructor's non-null device, map and list are what it
 * relies on.
 */
package com.dradenia.locus.api.v1.server;

import com.dradenia.locus.api.v1.server.device.ClientDevice;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locus.api.objects.Storable;

/**
 * Container for basic sharing data item.
 * 
 *
 */
public class SharedData extends Storable {

    /** (optional) payload that can be found in shared data. */
    public String payload;

    /** Download URL of item. */
    public String itemDownloadUrl;

    /** Alias of item. */
    public String itemAlias;

    /** Information about source device. */
    public ClientDevice device;

    /** Additional parameters. */
    public HashMap<Long, Long> params;

    /** List of IDs of items. */
    public List<Long> itemIds;

    /** Session key. */
    public String sessionKey;

    /** Checksum of shared data. */
    public String checksum;

    /**
     * Simple constructor.
     */
    public SharedData() {
        payload = "";
        itemDownloadUrl = "";
        itemAlias = "";
        // writeObject calls device.write, params.size and writeLongList without null checks, so
        // these start as real objects.
        device = new ClientDevice();
        params = new HashMap<Long, Long>();
        itemIds = new ArrayList<Long>();
        sessionKey = "";
        checksum = "";
    }
    @Override
    public final void readObject(int version, DataReaderBigEndian r) {
        payload = r.readString();
        itemDownloadUrl = r.readString();
        itemAlias = r.readString();
        if (version >= 1) {
            device = new ClientDevice();
            device.read(r);
        }
        if (version >= 2) {
            // Built in a local map and assigned at the end; for data older than version 2 the
            // existing map stays. With count 2 the stream holds key, value, key, value; a repeated
            // key overwrites the earlier value, so the map can end smaller than count.
            HashMap<Long, Long> params = new HashMap<Long, Long>();
            int count = r.readInt();
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    params.put(r.readLong(), r.readLong());
                }
            }
            this.params = params;
        }
        if (version >= 3) {
            itemIds = r.readLongList();
        }
        if (version >= 4) {
            sessionKey = r.readString();
        }
        if (version >= 5) {
            checksum = r.readString();
        }
    }

    @Override
    public final void writeObject(DataWriterBigEndian w) {
        w.writeString(payload);
        w.writeString(itemDownloadUrl);
        w.writeString(itemAlias);
        device.write(w);
        // write parameter list
        HashMap<Long, Long> params = this.params;
        // The pair count goes first so the reader knows how many longs follow; pairs come in
        // HashMap iteration order, which is not sorted.
        w.writeInt(params.size());
        if (params.size() != 0) {
            for (Map.Entry<Long, Long> entry : params.entrySet()) {
                w.writeLong(entry.getKey());
                w.writeLong(entry.getValue());
            }
        }

        w.writeLongList(itemIds);
        w.writeString(sessionKey);
        w.writeString(checksum);
    }

    @Override
	public final int getVersion() {
		return 5;
	}

    @Override
    public final String toString() {
        // Prints only payload, URL and alias; device, params, IDs, session key and checksum are
        // left out.
        return "SharedData ["
                + "mPayload:" + payload
                + ", mItemDownloadUrl:" + itemDownloadUrl
                + ", mItemAlias:" + itemAlias
                + "]";
    }
}
