/*
 * Holds one log entry of a geocache and stores it in a binary stream, with the log type kept as a
 * number. setType maps English log names to codes 0 to 15, and getLogTypeName maps a few of those
 * codes to localized display names. readDataFromDis and saveDataToDos use the same field order, so
 * changing one requires changing the other.
 */
package weltatra.android.geoData.geocaching;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import weltatra.android.R;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Logger;
import weltatra.android.utils.UtilsIO;

/**
 * Container for one Geocaching log.
 */
public class GeocachingLog extends GeocachingAbstract {

	private static final String TAG = "GeocachingLog";
	
	/** Log type code.*/
	public int type = -1;
	/** Date. */
	public String date = "";
	/** Finder. */
	public String finder = "";
	/** Finder found its whole life. */
	public int finderFound = 0;
	/** Log text. */
	public String logText = "";

	@Override
	public String toString() {
		return "[GC - log:" + type + ", " + date + ", " + finder + ", " + finderFound  + ", " + logText + "]";
	}
	
	/**
	 * Method to enlist all types of logs you can use
	 * 
	 * @param type text representation of log type
	 */
	public void setType(String type) {
		if (type == null || type.length() == 0) {
			return;
		}
        if (type.equalsIgnoreCase("Found it")) {
        	this.type = 0;
        } else if (type.equalsIgnoreCase("Didn't find it")) {
        	this.type = 1;
        } else if (type.equalsIgnoreCase("Write note")) {
        	this.type = 2;
        } else if (type.equalsIgnoreCase("Needs Maintenance")) {
        	this.type = 3;
        } else if (type.equalsIgnoreCase("Owner Maintenance")) {
        	this.type = 4;
        } else if (type.equalsIgnoreCase("Publish Listing")) {
        	this.type = 5;
        } else if (type.equalsIgnoreCase("Enable Listing")) {
        	this.type = 6;
        } else if (type.equalsIgnoreCase("Temporarily Disable Listing")) {
        	this.type = 7;
        } else if (type.equalsIgnoreCase("Update Coordinates")) {
        	this.type = 8;
        } else if (type.equalsIgnoreCase("Announcement")) {
        	this.type = 9;
        } else if (type.equalsIgnoreCase("Will Attend")) {
        	this.type = 10;
        } else if (type.equalsIgnoreCase("Attended")) {
        	this.type = 11;
        } else if (type.equalsIgnoreCase("Post Reviewer Note")) {
        	this.type = 12;
        } else if (type.equalsIgnoreCase("Needs Archived")) {
        	this.type = 13;
        } else if (type.equalsIgnoreCase("Webcam Photo Taken")) {
        	this.type = 14;
        } else if (type.equalsIgnoreCase("Retract Listing")) {
        	this.type = 15;
        } else {
        	this.type = -1;
        }
	}

	/**
	 * Get display name of log type from its code
	 * 
	 * @param type log type 
	 * @return log type name
	 */
	public static String getLogTypeName(int type) {
		// Only codes 0, 1, 2, 3 and 13 have a display name; every other code, including -1, gives
		// an empty string.
		switch (type) {
		case 0: return Loc.get(R.string.found_it);
		case 1: return Loc.get(R.string.didnt_find_it);
		case 2: return Loc.get(R.string.write_note);
		case 3: return Loc.get(R.string.needs_maintenance);
		case 13: return Loc.get(R.string.needs_archived);
		default: return "";
		}
	}
	
	/**
	 * Reads an int, two strings, an int and a string in the order saveDataToDos writes them. On an
	 * error the fields already read keep their new values, the rest keep their old ones, and the
	 * error is logged, not thrown.
	 */
	@Override
	public void readDataFromDis(DataInputStream dis) {
		try {
			type = dis.readInt();
			date = UtilsIO.readString(dis);
			finder = UtilsIO.readString(dis);
			finderFound = dis.readInt();
			logText = UtilsIO.readString(dis);
		} catch (Exception e) {
			Logger.e(TAG, "readDataFromDis(), e:" + e.toString());
		}
	}
	
	/**
	 * Errors are logged, not thrown, so a stream failure can leave a partial record that
	 * readDataFromDis will misread.
	 */
	@Override
	public void saveDataToDos(DataOutputStream dos) {
		try {
			dos.writeInt(type);
			UtilsIO.writeString(dos, date);
			UtilsIO.writeString(dos, finder);
			dos.writeInt(finderFound);
			UtilsIO.writeString(dos, logText);
		} catch (Exception e) {
			Logger.e(TAG, "saveDataToDos(), e:" + e.toString());
		}
	}
}
