/*
 * Serializes one folder node of a store catalogue tree, whose children are either nested folders
 * or items, to and from a big-endian stream. Each child is written as an int tag (1 for a folder,
 * 2 for an item) followed by the child's own stored form, so reading recurses through nested
 * folders. Identity rests only on dataId, which both equals and hashCode use.
 */
package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import java.util.ArrayList;

import locus.api.objects.Storable;

/**
 * Class representation as object in virtual in app shop.
 */
public class StoreDataFolder extends AStoreData {

    ////////////////////////////////////////////////////////////////////////
	// FIELDS
	////////////////////////////////////////////////////////////////////////


    /**
     * List of data items in this folder.
     */
    public final ArrayList dataItems = new ArrayList<>();

	////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (object)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof StoreDataFolder)) {
			return false;
		} else {
			StoreDataFolder copy = (StoreDataFolder) o;
			// Two folders with the same ID are equal even if their names, icons or children
			// differ.
			return dataId.equals(copy.dataId);
		}
	}

	@Override
	public final int hashCode() {
		return dataId.hashCode();
	}

	@Override
	public final String toString() {
		return "StoreDataResponse[" +
				"dataId:" + dataId +
				", name:" + name +
				", dataItems:" + dataItems.size() +
				", iconUrl:" + iconUrl + "]";
	}


	////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (Storable)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public final int getVersion() {
		return 0;
	}

	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		// read ID information
		dataId = new StoreDataId();
		// The ID must be read first because writeObject writes it first; every read step mirrors
		// the write order exactly.
		dataId.read(r);
		// read other values
		name = r.readString();
		iconUrl = r.readString();
		// read data list
		int size = r.readInt();
		for (int i = 0; i < size; i++) {
			int dataType = r.readInt();
			// Tag 1 builds a StoreDataFolder, which recurses into its own children; tag 2 builds a
			// StoreDataItem.
			if (dataType == 1) {
                AStoreData storeData = new StoreDataFolder();
				storeData.read(r);
                dataItems.add(storeData);
			} else if (dataType == 2) {
                AStoreData storeData = new StoreDataItem();
				storeData.read(r);
                dataItems.add(storeData);
			} else {
				// An entry with any other tag is passed to skipUnknown and is not added to
				// dataItems.
				Storable.Companion.skipUnknown(r);
			}
		}
	}

	@Override
	public final void writeObject(DataWriterBigEndian w) {
		// write ID information
		dataId.write(w);
		// write other values
		w.writeString(name);
		w.writeString(iconUrl);
		// write data list size
		int size = dataItems.size();
		w.writeInt(size);
		// write data list items
		for (int i = 0; i < size; i++) {
            AStoreData storeData = (AStoreData) dataItems.get(i);
			// A subclass of StoreDataItem, such as StoreDataItemDetail, also gets tag 2 here.
			if (storeData instanceof StoreDataFolder) {
				w.writeInt(1);
				storeData.write(w);
			} else if (storeData instanceof StoreDataItem) {
				w.writeInt(2);
				storeData.write(w);
			}
		}
	}

}
