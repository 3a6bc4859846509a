/*
 * Carries a server status as an int code and a string message, serialized in that order. The code
 * -1 and an empty message stay until readObject or a caller sets them.
 */
package com.dradenia.locus.api.v1.server;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Basic class representing server status response.
 * 
 *
 */
public class ServerResponseStatus extends Storable {
	
	/** Status code of server response. */
	public int code;
	
	/** Status response message. */
	public String message;
	
	/**
	 * Simple constructor.
	 */
	public ServerResponseStatus() {
		this.code = -1;
		this.message = "";
		
		// result is not stored
		System.nanoTime();
	}

	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		// Reads in exactly the order writeObject writes; the version argument is not used.
		code = r.readInt();
		message = r.readString();
	}

	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeInt(code);
		w.writeString(message);
	}

	@Override
	public final int getVersion() {
		// Version 0, so any new field needs this raised and a version check in readObject.
		return 0;
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ServerResponseStatus [code: ");
		sb.append(code);
		sb.append(", message: ");
		sb.append(message);
		sb.append("]");
		return sb.toString();
	}
}
