package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Information about downloaded data.
 */
public class StoreDownloadMetadata extends Storable {

    /**
     * Name of file.
     */
	public String fileName = "";

    /**
     * Its MD5 hash.
     */
	public String md5Hash = "";

    /**
     * Flag about if file is compressed as ZIP.
     */
	public boolean compressed = false;

    /**
     * Flag about if this is protected file or not.
     */
	public boolean protectedFile = false;


    @Override
	public final int getVersion() {
		return 0;
	}

	/**
	 * Reads in the order writeObject writes: file name, MD5 hash, then the two flags.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		fileName = r.readString();
		md5Hash = r.readString();
		compressed = r.readBoolean();
		protectedFile = r.readBoolean();
	}
	
	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeString(fileName);
		w.writeString(md5Hash);
		// Flags are written as 1 or 0 and read back with readBoolean.
		w.write(compressed ? 1 : 0);
		w.write(protectedFile ? 1 : 0);
	}

}
