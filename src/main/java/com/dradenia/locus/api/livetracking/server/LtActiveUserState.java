/*
 * Serializable server-side state of one active live-tracking user: identity strings, an optional
 * last LtEvent, a time, a note and up to 16 recent item ids. The writer always emits the version 2
 * layout, and the reader accepts versions 0 to 2.
 */
package com.dradenia.locus.api.livetracking.server;

import com.dradenia.locus.api.livetracking.client.LtEvent;

import locus.api.utils.DataWriterBigEndian;
import locus.api.utils.DataReaderBigEndian;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import locus.api.objects.Storable;

public class LtActiveUserState extends Storable {

    public String userId = "";

	public String userName = "";

	public String sessionToken = "";

    public LtEvent lastEvent = null;

    public long lastTime = 0;

    public String note = "";

    public ArrayList<Integer> recentItemIds = new ArrayList<>(0);

	@Override
	public final int getVersion() {
		return 2; }

	@Override
	public final void readObject(int version, DataReaderBigEndian ar) {
		userId = ar.readString();
		userName = ar.readString();
		sessionToken = ar.readString();

        // When the presence flag is false, lastEvent is reset to null.
        if (ar.readBoolean()) {
            lastEvent = new LtEvent();
            lastEvent.read(ar);
        } else {
            lastEvent = null;
        }

		lastTime = ar.readLong();

		if (version >= 1) {
			note = ar.readString();
		}

		if (version >= 2) {
            // The count is one signed byte. A value of 0 or less leaves recentItemIds as it was;
            // the writer caps the count at 16, so it fits in that byte.
            int size = ar.readBytes(1)[0];
            if (size > 0) {
                recentItemIds = new ArrayList<>(size);
                for (; size > 0; size--) {
                    recentItemIds.add(ar.readInt());
                }
            }
		}
	}

	@Override
	public final void writeObject(DataWriterBigEndian aw) {
		aw.writeString(userId);
		aw.writeString(userName);
		aw.writeString(sessionToken);

		if (lastEvent != null) {
			aw.writeByte(1);
			lastEvent.write(aw);
		} else {
			aw.writeByte(0);
		}

		aw.writeLong(lastTime);
		aw.writeString(note);

        final int maxRecentItemIds = 16;
        // The count is capped at 16. For example, with 20 ids the size is 16, and only the first
        // 16 in iteration order are written.
        int size = Math.min(recentItemIds.size(), maxRecentItemIds);
        aw.writeByte(size);
        Iterator<Integer> it = recentItemIds.iterator();
        int i = size;
        while (i > 0) {
            try {
                // If the iterator runs out before size ints are written, 0 is written instead, so
                // the count byte still matches the number of ints.
                aw.writeInt(it.next());
            } catch (NoSuchElementException e) {
                aw.writeInt(0);
            }
            i -= 1;
        }
    }
}
