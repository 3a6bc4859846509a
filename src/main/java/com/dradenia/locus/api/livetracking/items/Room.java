/*
 * Serializable live-tracking room at format version 3; each version appends fields to the end.
 * Data from older versions keeps the in-memory defaults for the fields it lacks. One exception:
 * version 0 and 1 data for room id 1 forces the chat mode to DISABLED.
 */
package com.dradenia.locus.api.livetracking.items;

import locus.api.utils.DataWriterBigEndian;
import locus.api.utils.DataReaderBigEndian;

import rooms.RoomChatMode;

import locus.api.objects.Storable;
import locus.api.objects.Storable;

public class Room extends Storable {

	public long roomId = -1;

	public String name = "";

	public String ownerName = "";

	public String ownerEmail = "";

	public String description = "";

	public boolean visible = true;

	public boolean locked = false;

	public RoomMessageInfo messageInfo = new RoomMessageInfo();

	public RoomChatMode state = RoomChatMode.ENABLED;

	/**
	 * Default priority is 10; version 0 and 1 data keep this default, along with maxUsers 10.
	 */
	public byte priority = Byte.valueOf((byte) 10);

	public int maxUsers = 10;

    public boolean archived = false;

    public String token = null;

	@Override
	public final int getVersion() {
		return 3;
	}

	@Override
	public final void readObject(int version, DataReaderBigEndian ar)
			{
		roomId = ar.readLong();
		name = ar.readString();
		ownerName = ar.readString();
		ownerEmail = ar.readString();
		description = ar.readString();
		visible = ar.readBoolean();
		locked = ar.readBoolean();

		// If reading the message info fails, the exception is swallowed and replaced by a new
		// empty RoomMessageInfo, and parsing continues with the version 2 fields.
		if (version >= 1) {
            try {
                messageInfo = (RoomMessageInfo) Storable.read(RoomMessageInfo.class, ar);
            } catch (Exception e) {
                messageInfo = new RoomMessageInfo();
            }

		}

		if (version >= 2) {
			// The byte is matched against each mode's code. If no mode matches, for example an
			// unknown code, the state stays DISABLED.
			byte b = ar.readByte();
			state = RoomChatMode.DISABLED;
			RoomChatMode[] modes = RoomChatMode.values();
            int numLen = modes.length;
            int i = 0;
            while (i < numLen) {
                RoomChatMode e = modes[i];
                if (e.code == b) {
                    state = e;
                    break;
                } else {
                    i += 1;
                }
            }

			priority = ar.readByte();
			maxUsers = ar.readInt();

		} else if (roomId == 1) {

			state = RoomChatMode.DISABLED;
		}

		if (version >= 3) {
            archived = ar.readBoolean();
            token = ar.readString();
		}
	}

	@Override
	public final void writeObject(DataWriterBigEndian aw)
			{
		aw.writeLong(roomId);
		aw.writeString(name);
		aw.writeString(ownerName);
		aw.writeString(ownerEmail);
		aw.writeString(description);
		// Booleans are written as bytes 1 or 0 and read back with readBoolean.
		aw.writeByte(visible ? 1 : 0);
		aw.writeByte(locked ? 1 : 0);
		// Every field is always written in the version 3 layout, including messageInfo, which the
		// reader loads for version 1 and above.
		messageInfo.write(aw);
		aw.writeByte(state.code);
		aw.writeByte(priority);
		aw.writeInt(maxUsers);
        aw.writeByte(archived ? 1 : 0);
        aw.writeString(token);
	}

	/**
	 * Only timestamp is serialized; messageCount is neither written nor read, so a deserialized
	 * copy has 0.
	 */
	public static class RoomMessageInfo
			extends Storable {

		public long timestamp = 0L;
		public int messageCount = 0;

		@Override
		public final int getVersion() {
			return 0;
		}

		@Override
		public final void readObject(int version, DataReaderBigEndian ar)
				{
			timestamp = ar.readLong();
		}

		@Override
		public final void writeObject(DataWriterBigEndian aw)
				{
			aw.writeLong(timestamp);
		}

	}

}
