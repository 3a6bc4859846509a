package com.dradenia.locus.api.livetracking.utils;

import com.dradenia.locus.api.livetracking.client.LtUserEvents;
import com.dradenia.locus.api.livetracking.items.PersonalTrackParams;
import com.dradenia.locus.api.livetracking.items.Room;
import com.dradenia.locus.api.livetracking.server.LtActiveUserState;
import com.dradenia.locus.api.livetracking.server.LtResponseStatus;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import java.util.ArrayList;

import locus.api.objects.Storable;
import locus.api.objects.Storable;

/**
 * Container for all data necessary for Live tracking Rest API calls
 * 
 * @version 1
 * 
 */
public class DataContainer extends Storable {

	/** Server response status */
	public LtResponseStatus responseStatus = null;

	/** User events */
	public LtUserEvents userEvents = null;

	/** Live tracking active users */
	public ArrayList<LtActiveUserState> activeUsers = new ArrayList<LtActiveUserState>();

	/** Optional data container for any notes */
	public String note = "";

	public ArrayList<Room> rooms = new ArrayList<>();

	/** Parameters for personal track */
	public PersonalTrackParams personalTrackParams;

	/**
	 * Reads tagged fields, each an int id followed by its content, until the id -1. Fields missing
	 * from the stream keep their current values. The version argument is not used.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		while (true) {
			int field = r.readInt();
			switch (field) {
				case -1:
					return;
				case 1:
					responseStatus = new LtResponseStatus();
					responseStatus.read(r);
					break;
				case 2:
					userEvents = new LtUserEvents();
					userEvents.read(r);
					break;
				case 3:
					activeUsers = r.readListStorable(LtActiveUserState.class);
					break;
				case 4:
					rooms = r.readListStorable(Room.class);
					break;
				case 5:
					note = r.readString();
					break;
				case 6:
					personalTrackParams = new PersonalTrackParams();
					personalTrackParams.read(r);
					break;
				// Ids this class does not know are skipped, so data with newer fields still reads.
				default:
					// unknown field, skip its content
					Storable.skipUnknown(r);
					break;
			}
		}
	}

	/**
	 * Each set field is written as its id and content, and -1 closes the list. Ids must stay equal
	 * to those in readObject.
	 */
	@Override
	public final void writeObject(DataWriterBigEndian w) {
		// write response status
		if (responseStatus != null) {
			int field = 1;
			w.writeInt(field);
			responseStatus.write(w);
		}
		// write user events
		if (userEvents != null) {
			int field = 2;
			w.writeInt(field);
			userEvents.write(w);
		}
		// write active users
		if (activeUsers != null) {
			// Unlike rooms and note, activeUsers is written even when empty, so the reader always
			// replaces this list.
			int field = 3;
			w.writeInt(field);
			w.writeListStorable(activeUsers);
		}
		// write rooms
		if (rooms.size() > 0) {
			int field = 4;
			w.writeInt(field);
			w.writeListStorable(rooms);
		}
		// write note
		if (note.length() > 0) {
			int field = 5;
			w.writeInt(field);
			w.writeString(note);
		}
		// write personal track parameters
		if (personalTrackParams != null) {
			int field = 6;
			w.writeInt(field);
			personalTrackParams.write(w);
		}
		w.writeInt(-1);
	}

	@Override
	public final int getVersion() {
		return 1;
	}
}
