/*
 * Holds the text details of one travel bug and stores them in a binary stream as eight strings in
 * a fixed order.
 */
package weltatra.android.geoData.geocaching;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import weltatra.android.utils.Logger;
import weltatra.android.utils.UtilsIO;

/**
 * Container for one GeocachingTravelBug.
 */
public class GeocachingTravelBug extends GeocachingAbstract {

	private static final String TAG = "GeocachingTravelBug";
	
	public String name = "";
	public String imgUrl = "";
	/** Type Img element<br>
	 * alt - TB alt <br>
	 * src - img url <br>
	 * title - description <br>
	 */
	public String srcDetails = "";

	public String owner = "";
	public String released = "";
	public String origin = "";
	public String goal = "";
	public String details = "";
	
	/**
	 * Reads the eight strings in the order saveDataToDos writes them; a failure is logged and
	 * leaves the unread fields as they were.
	 */
	@Override
	public void readDataFromDis(DataInputStream dis) {
		try {
			name = UtilsIO.readString(dis);
			imgUrl = UtilsIO.readString(dis);
			srcDetails = UtilsIO.readString(dis);
			
			owner = UtilsIO.readString(dis);
			released = UtilsIO.readString(dis);
			origin = UtilsIO.readString(dis);
			goal = UtilsIO.readString(dis);
			details = UtilsIO.readString(dis);
		} catch (Exception e) {
			Logger.e(TAG, "readDataFromDis(), e:" + e.toString());
		}
	}
	
	/**
	 * Any change to this order must be mirrored in readDataFromDis, or stored bugs load into the
	 * wrong fields.
	 */
	@Override
	public void saveDataToDos(DataOutputStream dos) {
		try {
			UtilsIO.writeString(dos, name);
			UtilsIO.writeString(dos, imgUrl);
			UtilsIO.writeString(dos, srcDetails);
			
			UtilsIO.writeString(dos, owner);
			UtilsIO.writeString(dos, released);
			UtilsIO.writeString(dos, origin);
			UtilsIO.writeString(dos, goal);
			UtilsIO.writeString(dos, details);
		} catch (Exception e) {
			Logger.e(TAG, "saveDataToDos(), e:" + e.toString());
		}
	}
	
	/**
	 * Lists only name, imgUrl under the label typeImg, and srcDetails.
	 */
	@Override
	public String toString() {
		return "GeocachingTravelBug\n" +
				"name:" + name + "\n" +
				"typeImg:" + imgUrl + "\n" +
				"srcDetails:" + srcDetails;
	}
}
