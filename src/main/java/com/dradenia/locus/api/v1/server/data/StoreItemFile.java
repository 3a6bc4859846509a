package com.dradenia.locus.api.v1.server.data;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Information about single file that can be part of {@link StoreItemVersion}.
 */
public class StoreItemFile extends Storable {

    /**
     * Name of file.
     */
	public String fileName = "";

	/**
	 * Size of compressed file in bytes.
	 */
	public long fileSize = -1L;

    /**
     * Final size of file in case of compressed files.
     */
    public long fileSizeFinal = -1L;

    /**
     * Hash MD5 of file (compressed).
     */
	public String md5Hash = "";

    /**
     * Destination where this file should be placed.
     */
    public String destination = "";

    /**
     * Flag about automatic unpacking of file.
     */
    public boolean actionUnpack = false;

    /**
     * Flag about if compressed package should be deleted after unpacking.
     */
    public boolean actionDeleteSource = false;

    /**
     * Flag about if maps / vector maps list should be refreshed after
     * download of this file.
     */
    public boolean actionRefreshMapsVector = false;


	////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (object)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public final String toString() {
		return "StoreItemFile [" +
                "mFileName=" + fileName + ", " +
                "fileSize=" + fileSize + ", " +
                "fileSizeFinal=" + fileSizeFinal + ", " +
                "md5Hash=" + md5Hash + ", " +
                "mDestination=" + destination + ", " +
                "mActionUnpack=" + actionUnpack + ", " +
                "mActionDeleteSource=" + actionDeleteSource + ", " +
                "mActionRefreshMapsVector=" + actionRefreshMapsVector + "]";
	}

	
	////////////////////////////////////////////////////////////////////////
	// OVERRIDE METHODS (Storable)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public final int getVersion() {
		// Any new field must be appended at the end of both methods, with this number raised and
		// the read guarded by a version check.
		return 0;
	}

	/**
	 * Layout: name, compressed size, final size, MD5, destination, then the three action flags.
	 * Both sizes default to -1.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		fileName = r.readString();
		fileSize = r.readLong();
		fileSizeFinal = r.readLong();
		md5Hash = r.readString();
		destination = r.readString();
        actionUnpack = r.readBoolean();
        actionDeleteSource = r.readBoolean();
		actionRefreshMapsVector = r.readBoolean();
	}

	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeString(fileName);
		w.writeLong(fileSize);
		w.writeLong(fileSizeFinal);
		w.writeString(md5Hash);
		w.writeString(destination);
        // The flags are written as 1 or 0. Their order must match readObject, since swapping two
        // would silently exchange their meanings.
        w.write(actionUnpack ? 1 : 0);
        w.write(actionDeleteSource ? 1 : 0);
		w.write(actionRefreshMapsVector ? 1 : 0);
	}

}
