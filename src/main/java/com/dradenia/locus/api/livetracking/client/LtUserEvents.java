/*
 * Serializable record of one user's live-tracking events: three profile strings, a count-prefixed
 * list of long event ids, a list of LtEvent and a group name. Version 1 added the group name at
 * the end.
 */
package com.dradenia.locus.api.livetracking.client;

import locus.api.utils.DataWriterBigEndian;
import locus.api.utils.DataReaderBigEndian;

import java.util.ArrayList;

import locus.api.objects.Storable;

public class LtUserEvents extends Storable {


	public String login = "";


	public String nickname = "";


	public String email = "";

	public String groupName = "";

	/**
	 * Final, so reading refills this same list in place, while events is replaced by a new list.
	 */
	public final ArrayList<Long> eventIds = new ArrayList<>();

	public ArrayList<LtEvent> events = new ArrayList<>();

	@Override
	public final int getVersion() {
		return 1;
	}

	@Override
	public final void readObject(int version, DataReaderBigEndian ar) {
		login = ar.readString();
		nickname = ar.readString();
		email = ar.readString();

        // Clearing first keeps ids from an earlier read of a reused object from being mixed with
        // the new ones.
        eventIds.clear();
        int num = ar.readInt();
        for(int i=0; i< num; ++i) {
            long sId = ar.readLong();
            eventIds.add(sId);
        }

		events = ar.readListStorable(LtEvent.class);

		// Version 0 data has no group name, so groupName keeps its current value, "" on a fresh
		// instance.
		if (version >= 1) {
			groupName = ar.readString();
		}
	}

	@Override
	public final void writeObject(DataWriterBigEndian aw) {
		aw.writeString(login);
		aw.writeString(nickname);
		aw.writeString(email);

		aw.writeInt(eventIds.size());
		for(Long sId : eventIds)
			aw.writeLong(sId);

		aw.writeListStorable( events);
		// groupName is always written, matching getVersion 1.
		aw.writeString( groupName);
	}

}
