/*
 * Holds one extra waypoint of a geocache, with text details and a position, and stores it in a
 * binary stream as four strings followed by two doubles.
 */
package weltatra.android.geoData.geocaching;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import weltatra.android.utils.Logger;
import weltatra.android.utils.UtilsIO;

/**
 * Container for one Geocaching waypoint.
 */
public class GeocachingWaypoint extends GeocachingAbstract {

	private static final String TAG = "GeocachingWaypoint";
	
	public String name = "";
	public String description = "";
	public String type = "";
	public String typeImagePath = "";
	/**
	 * Both coordinates stay 0 until set directly or read from a stream.
	 */
	public double lat = 0;
	public double lon = 0;

	/**
	 * Reads fields in the order saveDataToDos writes them; on a failure the error is logged and
	 * the unread fields keep their previous values.
	 */
	@Override
	public void readDataFromDis(DataInputStream dis) {
		try {
			name = UtilsIO.readString(dis);
			description = UtilsIO.readString(dis);
			type = UtilsIO.readString(dis);
			typeImagePath = UtilsIO.readString(dis);
			lat = dis.readDouble();
			lon = dis.readDouble();
		} catch (Exception e) {
			Logger.e(TAG, "readDataFromDis(), e:" + e.toString());
		}
	}
	
	/**
	 * Changing this order requires the same change in readDataFromDis.
	 */
	@Override
	public void saveDataToDos(DataOutputStream dos) {
		try {
			UtilsIO.writeString(dos, name);
			UtilsIO.writeString(dos, description);
			UtilsIO.writeString(dos, type);
			UtilsIO.writeString(dos, typeImagePath);
			dos.writeDouble(lat);
			dos.writeDouble(lon);
		} catch (Exception e) {
			Logger.e(TAG, "saveDataToDos(), e:" + e.toString());
		}
	}

	/**
	 * Joins parts with a comma and a space and ignores null or empty input: starting empty, adding
	 * "A" then "B" gives "A, B".
	 */
	public void addDescription(String des) {
		if (des != null && des.length() != 0) {
			if (description.length() != 0)
				description += ", ";
			description += des;
		}
	}
	
	@Override
	public String toString() {
		return "GeocachingWaypoint: " + name + "\n" + "description:" + description
				+ "\n" + "type:" + type + "\n" + "typeImagePath:"
				+ typeImagePath + "\n" + "lat:" + lat + "\n" + "lon:" + lon;
	}
}
