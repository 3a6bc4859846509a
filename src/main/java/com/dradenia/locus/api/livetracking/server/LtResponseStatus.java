/*
 * Serializable response status: an int code, a message and a timestamp, read and written in that
 * order.
 */
package com.dradenia.locus.api.livetracking.server;

import locus.api.utils.DataWriterBigEndian;
import locus.api.utils.DataReaderBigEndian;

import locus.api.objects.Storable;

public class LtResponseStatus
		extends Storable {

	/**
	 * -1 until it is set or read.
	 */
	public int code = -1;

	public String message = "";

	/**
	 * Defaults to the creation time in milliseconds; readObject overwrites it.
	 */
	public long timestamp = System.currentTimeMillis();

	@Override
	public final int getVersion() {
		return 0;
	}

	@Override
	public final void readObject(int ver, DataReaderBigEndian ar)
			{
		code = ar.readInt();
		message = ar.readString();
		timestamp = ar.readLong();
	}

	@Override
	public final void writeObject(DataWriterBigEndian aw)
			{
		aw.writeInt(code);
		aw.writeString(message);
		aw.writeLong(timestamp);
	}

	@Override
	public final String toString() {
		// The timestamp is not included in this text.
		return "LtResponseStatus [code: " + code + ", message: " + message + "]";
	}

}
