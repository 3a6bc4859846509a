/*
 * Reads and writes a store user's profile: name, email, coin balance, level, premium entries,
 * nickname, avatar URL and subscriptions. readObject accepts stream versions 0 through 4 and reads
 * each later field only when the version is high enough, while writeObject always writes the
 * version 4 layout. Premium entries use a two-pass layout: first every firstId/secondId pair, then
 * every priority/timestamp pair. toString builds its text by reflection over this class's declared
 * fields.
 */
package com.dradenia.locus.api.v1.server.data;

import app.util5.ConvertUtils;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import premium.AddMapsBackAction;

import locus.api.objects.Storable;

/**
 * Representation of store user.
 */
public class StoreLocusUser extends Storable {
	
	// BASE INFORMATION ABOUT USER
	public String avatarUrl = "";
	public String userName = "";
	public String email = "";
	public float loCoins = 0f;

    /**
     * User level.
     */
	public int userLevel = 0;

	// LIST OF PREMIUM ITEMS BOUGHT BY USER
	public List premiumEntries = new ArrayList();

	// USER NICKNAME VALUE
	public String nickname = "";

    // LIST OF CURRENT PREMIUM SUBSCRIPTIONS
    public ArrayList premiumSubscriptions = new ArrayList();

	@Override
	public final int getVersion() {
		return 4;
	}

	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		// The wire order differs from the declaration order; avatarUrl comes late because it was
		// added in version 3.
		userName = r.readString();
		email = r.readString();
		loCoins = r.readFloat();
		userLevel = r.readInt();

		// read information from data
		int size = r.readInt();
		List entries;
		if (size == 0) {
			entries = premiumEntries;
		} else {
			for (int i = 0; i < size; i++) {
				// The entry fields are preset so that version 0 data, which has no second pass,
				// leaves priority and timestamp at -1.
				AddMapsBackAction pii = new AddMapsBackAction();
				pii.firstId = 0L;
				pii.secondId = 0L;
				pii.priority = -1;
				pii.timestamp = -1L;
				pii.firstId = r.readLong();
				pii.secondId = r.readLong();
				premiumEntries.add(pii);
			}
			if (version >= 1) {
				// The second pass pairs the i-th priority/timestamp with the i-th entry from the
				// first pass, following the two-block layout that writeObject produces.
				for (int i = 0; i < size; i++) {
                    AddMapsBackAction pii = (AddMapsBackAction) premiumEntries.get(i);
					pii.priority = r.readInt();
					pii.timestamp = r.readLong();
				}
			}
			entries = premiumEntries;
		}
		this.premiumEntries = entries;
		
		// nickname - if possible
		if (version >= 2) {
			nickname = r.readString();
		}
		
		// avatar - if possible
		if (version >= 3) {
			avatarUrl = r.readString();
		}

        // user premium items - if possible
        if (version >= 4) {
            // The subscription list is replaced, not merged.
            premiumSubscriptions = r.readListStorable(StorePremiumSubscription.class);
        }
	}

	@Override
	public final String toString() {
		String newLine = ConvertUtils.LINE_SEPARATOR;
		StringBuilder result = new StringBuilder();
		result.append(this.getClass().getName());
		result.append(" [");
		result.append(newLine);
		// getDeclaredFields lists only fields declared in this class, not inherited ones. If a
		// field read fails, the stack trace is printed and the line keeps whatever was already
		// appended.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {
			result.append("    ");
			try {
				result.append(field.getName());
				result.append(": ");
				field.setAccessible(true);
				result.append(field.get(this));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			result.append(newLine);
		}
		
		result.append("]");
		
		return result.toString();
	
	}
	
	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeString(userName);
		w.writeString(email);
		w.writeFloat(loCoins);
		w.writeInt(userLevel);
		
		// write list of items to sub-object
		{
			List items = this.premiumEntries;
			// The entries are gathered in a separate writer as the count, then all ID pairs, then
			// all priority/timestamp pairs, and then copied into w. For example, two entries take
			// 4 + 2×16 + 2×12 = 60 bytes. The reader reads these values in place, so the bytes
			// must reach w unchanged.
			DataWriterBigEndian dataOut = new DataWriterBigEndian();
	        int size = items.size();
	        dataOut.writeInt(size);
	        if (size==0) {
				// With no entries, only the count is written.
				w.writeBytes( dataOut.toByteArray());
			} else {
				for (int i = 0; i < size; i++) {
                    AddMapsBackAction entry = (AddMapsBackAction) items.get(i);
					dataOut.writeLong( entry.firstId);
					dataOut.writeLong( entry.secondId);
				}
				for (int i = 0; i < size; i++) {
                    AddMapsBackAction entry = (AddMapsBackAction) items.get(i);
					dataOut.writeInt( entry.priority);
					dataOut.writeLong( entry.timestamp);
				}

				w.writeBytes( dataOut.toByteArray());
			}
		}
		// save nickname
		w.writeString(nickname);
		// save avatar url
		w.writeString(avatarUrl);
        // save premium items
        w.writeListStorable(premiumSubscriptions);
	}

}
