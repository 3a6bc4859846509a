/*
 * Holds one geocache listing: scalar fields, attributes, logs, travel bugs and waypoints, filled
 * through setters and add methods, and serialises it to and from a byte array. Most string setters
 * ignore null or empty input, so a field keeps its previous value (initially "") when a source
 * element is missing. Date setters and addLog run every date through parseGroundspeakDate, so
 * stored dates are "d-m" or "d-m-y" strings. converDataToByte and convertByteToData must write and
 * read the fields in the same order; the reader assigns fields directly and bypasses all setter
 * checks and date conversion.
 */
package weltatra.android.geoData.geocaching;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsIO;

public class GeocachingData {
	
	/**
	 * Type codes run from 0 to 13 and are used by getTypeAsInt and getTypeAsString; an
	 * unrecognised type string gives -1, which is none of these.
	 */
	public static final int CACHE_TYPE_TRADITIONAL = 0;
	public static final int CACHE_TYPE_MULTI = 1;
	public static final int CACHE_TYPE_MYSTERY = 2;
	public static final int CACHE_TYPE_VIRTUAL = 3;
	public static final int CACHE_TYPE_EARTH = 4;
	public static final int CACHE_TYPE_PROJECT_APE = 5;
	public static final int CACHE_TYPE_LETTERBOX = 6;
	public static final int CACHE_TYPE_WHERIGO = 7;
	public static final int CACHE_TYPE_EVENT = 8;
	public static final int CACHE_TYPE_MEGA_EVENT = 9;
	public static final int CACHE_TYPE_CACHE_IN_TRASH_OUT = 10;
	public static final int CACHE_TYPE_GPS_ADVENTURE = 11;
	public static final int CACHE_TYPE_WEBCAM = 12;
	public static final int CACHE_TYPE_LOCATIONLESS = 13;
	
	/**
	 * Equals the number of CACHE_TYPE_ constants, so codes 0 to CACHE_NUMBER_OF_TYPES - 1 cover
	 * every known type.
	 */
	public static final int CACHE_NUMBER_OF_TYPES = 14;

	public static final int CACHE_LOG_TYPE_UNKNOWN = -1;
	public static final int CACHE_LOG_TYPE_FOUNDED = 0;
	public static final int CACHE_LOG_TYPE_NOT_FOUNDED = 1;
	public static final int CACHE_LOG_TYPE_WRITE_NOTE = 2;
	public static final int CACHE_LOG_TYPE_NEEDS_MAINTENANCE = 3;
	public static final int CACHE_LOG_TYPE_OWNER_MAINTENANCE = 4;
	public static final int CACHE_LOG_TYPE_PUBLISH_LISTING = 5;
	public static final int CACHE_LOG_TYPE_ENABLE_LISTING = 6;
	public static final int CACHE_LOG_TYPE_TEMPORARILY_DISABLE_LISTING = 7;
	public static final int CACHE_LOG_TYPE_UPDATE_COORDINATES = 8;
	public static final int CACHE_LOG_TYPE_ANNOUNCEMENT = 9;
	public static final int CACHE_LOG_TYPE_WILL_ATTEND = 10;
	public static final int CACHE_LOG_TYPE_ATTENDED = 11;
	public static final int CACHE_LOG_TYPE_POST_REVIEWER_NOTE = 12;
	public static final int CACHE_LOG_TYPE_NEEDS_ARCHIVED = 13;
	public static final int CACHE_LOG_TYPE_WEBCAM_PHOTO_TAKEN = 14;
	public static final int CACHE_LOG_TYPE_RETRACT_LISTING = 15;
	
	/**
	 * Size codes set by setContainer from the container text; the field defaults to
	 * CACHE_SIZE_NOT_CHOSEN (0).
	 */
	public static final int CACHE_SIZE_NOT_CHOSEN = 0;
	public static final int CACHE_SIZE_MICRO = 1;
	public static final int CACHE_SIZE_SMALL = 2;
	public static final int CACHE_SIZE_REGULAR = 3;
	public static final int CACHE_SIZE_LARGE = 4;
	public static final int CACHE_SIZE_HUGE = 5;
	public static final int CACHE_SIZE_OTHER = 6;
	
	public static final String CACHE_WAYPOINT_TYPE_REFERENCE = "Reference Point";
	public static final String CACHE_WAYPOINT_TYPE_PARKING = "Parking Area";
	public static final String CACHE_WAYPOINT_TYPE_STAGES = "Stages of a Multicache";
	public static final String CACHE_WAYPOINT_TYPE_TRAILHEAD = "Trailhead";
	public static final String CACHE_WAYPOINT_TYPE_FINAL = "Final Location";
	public static final String CACHE_WAYPOINT_TYPE_QUESTION = "Question to Answer";
	
	private static final String TAG = "GeocachingData";
	
	/**
	 * Public flags serialised right after cacheID; they have no setters and are written and read
	 * directly.
	 */
	public boolean available = true;
	public boolean archived = false;
	public boolean premiumOnly = false;

	private int id = 0;
	private String cacheID = "";
	private String name = "";
	private String lastUpdated = "";
	private String exported = "";
	private String placedBy = "";
	private String owner = "";
	private String hidden = "";
	private int type = 0;
	private int container = 0;
	/**
	 * Difficulty and terrain stay at -1 until set, and are stored and serialised as given with no
	 * range check.
	 */
	private float difficulty = -1F;
	private float terrain = -1F;
	private String country = "";
	private String state = "";
	private String shortDescription = "";
	private String longDescription = "";
	private String encodedHints = "";
	
	private ArrayList<GeocachingAttributes> attributes = new ArrayList<GeocachingAttributes>();
	private ArrayList<GeocachingLog> logs = new ArrayList<GeocachingLog>();
	private ArrayList<GeocachingTravelBug> travelBugs = new ArrayList<GeocachingTravelBug>();
	private ArrayList<GeocachingWaypoint> waypoints = new ArrayList<GeocachingWaypoint>();
	private String notes = "";
	
    public void setId(int i) {
		id = i;
	}
    
    public int getId() {
        return id;
    }
    
    public String getCacheID() {
        return cacheID;
    }
    
    public void setCacheID(String cacheID) {
    	// A null or empty ID is ignored, so the field keeps its current value; the same guard is
    	// used by most string setters below.
    	if (cacheID != null && cacheID.length() > 0)
    		this.cacheID = cacheID;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name != null && name.length() > 0)
			this.name = name;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		// Only non-empty input is converted; the stored value is the reformatted date, never the
		// raw text.
		if (lastUpdated != null && lastUpdated.length() > 0)
			this.lastUpdated = parseGroundspeakDate(lastUpdated); 
	}

	public String getExported() {
		return exported;
	}

	public void setExported(String exported) {
		if (exported != null && exported.length() > 0)
			this.exported = parseGroundspeakDate(exported);
	}

	public String getPlacedBy() {
		return placedBy;
	}

	public void setPlacedBy(String placedBy) {
		if (placedBy != null && placedBy.length() > 0)
			this.placedBy = placedBy; 
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		if (owner != null && owner.length() > 0)
			this.owner = owner;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		if (hidden != null && hidden.length() > 0)
			this.hidden = parseGroundspeakDate(hidden);
	}

	public int getType() {
		return type;
	}

	public void setType(String type) {
		// Unlike the other setters this always overwrites, so an unrecognised or null type string
		// stores -1.
		this.type = getTypeAsInt(type);
	}

	public int getContainer() {
		return container;
	}

	public void setContainer(String container) {
		// Matching is case-insensitive; any other text leaves the previous size unchanged, so a
		// fresh object stays at CACHE_SIZE_NOT_CHOSEN.
		if (container.equalsIgnoreCase("Micro"))
			this.container = CACHE_SIZE_MICRO;
		else if (container.equalsIgnoreCase("Small"))
			this.container = CACHE_SIZE_SMALL;
		else if (container.equalsIgnoreCase("Regular"))
			this.container = CACHE_SIZE_REGULAR;
		else if (container.equalsIgnoreCase("Large"))
			this.container = CACHE_SIZE_LARGE;
		else if (container.equalsIgnoreCase("Huge"))
			this.container = CACHE_SIZE_HUGE;
		else if (container.equalsIgnoreCase("Not chosen"))
			this.container = CACHE_SIZE_NOT_CHOSEN;
		else if (container.equalsIgnoreCase("Other"))
			this.container = CACHE_SIZE_OTHER;
	}

	public float getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(float difficulty) {
		this.difficulty = difficulty;
	}

	public float getTerrain() {
		return terrain;
	}

	public void setTerrain(float terrain) {
		this.terrain = terrain;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		if (country != null && country.length() > 0)
			this.country = country;
	}

	public void setState(String state) {
		if (state != null && state.length() > 0)
			this.state = state;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDesc) {
		if (shortDesc != null && shortDesc.length() > 0)
			this.shortDescription = shortDesc;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDesc) {
		if (longDesc != null && longDesc.length() > 0)
			this.longDescription = longDesc;
	}

	public String getEncodedHints() {
		return encodedHints;
	}

	public void setEncodedHints(String encodedHints) {
		if (encodedHints != null && encodedHints.length() > 0)
			this.encodedHints = encodedHints;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		// No empty check here: null or "" replaces the current notes.
		this.notes = notes;
	}

	public ArrayList<GeocachingAttributes> getAttributes() {
		return attributes;
	}

	public void addAttribute(GeocachingAttributes att) {
		// Attributes without text are logged as a warning and dropped rather than stored.
		if (att.getText() != null && att.getText().length() > 0)
			attributes.add(att);
		else
			Logger.w(TAG, "addAttribute(" + att + "), wrong...");
	}
		
	public void addLog(GeocachingLog log) {
		// The log is stored first and its date is then rewritten in place on the same object, so
		// the caller's reference also sees the "d-m-y" form.
		logs.add(log);
		if (log.date != null && log.date.length() > 0)
			log.date = parseGroundspeakDate(log.date);
	}

	public ArrayList<GeocachingLog> getLogs() {
		return logs;
	}
	
	public void addTravelBug(GeocachingTravelBug travelBug) {
		// Any existing bug with the same name is removed before the new one is appended, so names
		// stay unique and the latest entry wins; iterating backwards keeps indexes valid while
		// removing.
		int size = travelBugs.size();
		// delete same
		for (int i = size - 1; i >= 0; i--) {
			if (travelBugs.get(i).name.equals(travelBug.name))
				travelBugs.remove(i);
		}
		travelBugs.add(travelBug);

		// An empty or null image URL is normalised to "" so the field is never null after adding.
		if (travelBug.imgUrl != null && travelBug.imgUrl.length() > 0)
			A.getImages().getB(travelBug.imgUrl);
		else
			travelBug.imgUrl = "";
	}

	/**
	 * TravelBugs are always returned as a sorted list
	 * 
	 * @return sorted list
	 */
	public ArrayList<GeocachingTravelBug> getTravelBugs() {
		// Sorting happens in place on the internal list, which is then returned directly, so
		// callers see and can modify the stored list.
		sortTravelBugs();
		return travelBugs;
	}
	
	public void sortTravelBugs() {
		if (travelBugs.size() > 1) {
			Collections.sort(travelBugs, new Comparator<GeocachingTravelBug>() {
				@Override
				public int compare(GeocachingTravelBug object1,
						GeocachingTravelBug object2) {
					// Plain String.compareTo, so the order is case-sensitive by character code,
					// with uppercase names before lowercase ones.
					return object1.name.compareTo(object2.name);
				}
			});
		}
	}

	public void addWaypoint(GeocachingWaypoint waypoint) {
		waypoints.add(waypoint);

		// Same normalisation as for travel bugs: a missing type image path becomes "". Waypoints
		// are not de-duplicated.
		if (waypoint.typeImagePath != null && waypoint.typeImagePath.length() > 0)
			A.getImages().getB(waypoint.typeImagePath);
		else
			waypoint.typeImagePath = "";
	}

	public ArrayList<GeocachingWaypoint> getWaypoints() {
		return waypoints;
	}
	
	private static String parseGroundspeakDate(String date) {
		// All parts start at 0; if parsing fails partway, whatever was already parsed is used to
		// build the result.
		int d = 0; // day
		int m = 0; // month
		int y = 0; // year

		try {
			// Adding 1 makes m zero only when Utils.getNumericMonth returns -1, which selects the
			// numeric formats below.
			m = Utils.getNumericMonth(date) + 1;
			// Month-name form: the day is taken from the text after the first space and no year is
			// set, so the result is "d-m".
			if (m != 0) {
				// month name followed by a number
				d = Utils.parseInt(date.substring(date.indexOf(" ") + 1));
			} else if (date != null && date.length() > 0
					&& !date.contains("/")) {
				// we are parsing this 2000-10-10T...
				String datePart = date.substring(0, date.indexOf("T"));
				// For "2000-10-10T..." the tokens give y = 2000, m = 10, d = 10, producing
				// "10-10-2000".
				StringTokenizer st = new StringTokenizer(datePart, "-");
				if (st.hasMoreTokens()) {
					y = Utils.parseInt(st.nextToken());
				}
				if (st.hasMoreTokens()) {
					m = Utils.parseInt(st.nextToken());
				}
				if (st.hasMoreTokens()) {
					d = Utils.parseInt(st.nextToken());
				}
			} else if (date.contains("/")) {
				// we are parsing this 20/01/2002
				StringTokenizer st = new StringTokenizer(date.trim(), "/");
				if (st.hasMoreTokens()) {
					d = Utils.parseInt(st.nextToken());
				}
				if (st.hasMoreTokens()) {
					m = Utils.parseInt(st.nextToken());
				}
				if (st.hasMoreTokens()) {
					y = Utils.parseInt(st.nextToken());
				}
			}
		} catch (Exception e) {
			// Errors are only logged; the method still returns a string built from the values
			// parsed so far.
			Logger.e(TAG, "parseGroundspeakDate(" + date + ")", e);
		}
		String result = "";
		// A zero year drops the year part, e.g. d = 5, m = 3 gives "5-3" instead of "5-3-0".
		if (y == 0)
			result = d + "-" + m;
		else
			result = d + "-" + m + "-" + y;
		return result;
	}

	public static String getTypeAsString(int type) {
		// Maps a type code to display text; -1 and any other unknown code fall through to the
		// generic "Geocache".
		switch (type) {
		case CACHE_TYPE_TRADITIONAL:
			return "Traditional Cache";
		case CACHE_TYPE_MULTI:
			return "Multi-Cache";
		case CACHE_TYPE_MYSTERY:
			return "Unknown Cache";
		case CACHE_TYPE_VIRTUAL:
			return "Virtual Cache";

		case CACHE_TYPE_EARTH:
			return "EarthCache";
		case CACHE_TYPE_PROJECT_APE:
			return "Project APE Cache";
		case CACHE_TYPE_LETTERBOX:
			return "Letterbox";
		case CACHE_TYPE_WHERIGO:
			return "Wherigo Cache";
		case CACHE_TYPE_EVENT:
			return "Event Cache";
		case CACHE_TYPE_MEGA_EVENT:
			return "Mega-Event Cache";
		case CACHE_TYPE_CACHE_IN_TRASH_OUT:
			return "Cache In Trash Out Event";
		case CACHE_TYPE_GPS_ADVENTURE:
			return "GPS Adventure";
		case CACHE_TYPE_LOCATIONLESS:
			return "Location-less";
		case CACHE_TYPE_WEBCAM:
			return "Webcam Cache";
		}

		return "Geocache";
	}
	
	public static int getTypeAsInt(String type) {
		// Returns -1 for null or unmatched text; several source spellings (e.g. "Letterbox Hybrid"
		// and "Letterbox") map to the same code.
		if (type == null)
			return -1;
		if (type.equalsIgnoreCase("Traditional Cache"))
			return CACHE_TYPE_TRADITIONAL;
		if (type.equalsIgnoreCase("Multi-cache"))
			return CACHE_TYPE_MULTI;
		if (type.equalsIgnoreCase("Unknown Cache") || type.equalsIgnoreCase("Mystery/Puzzle Cache"))
			return CACHE_TYPE_MYSTERY;
		if (type.equalsIgnoreCase("Project A.P.E. Cache"))
			return CACHE_TYPE_PROJECT_APE;
		if (type.equalsIgnoreCase("Letterbox Hybrid") || type.equalsIgnoreCase("Letterbox"))
			return CACHE_TYPE_LETTERBOX;
		if (type.equalsIgnoreCase("Wherigo") || type.equalsIgnoreCase("Wherigo cache"))
			return CACHE_TYPE_WHERIGO;
		if (type.equalsIgnoreCase("Event Cache"))
			return CACHE_TYPE_EVENT;
		if (type.equalsIgnoreCase("Mega-Event Cache"))
			return CACHE_TYPE_MEGA_EVENT;
		if (type.equalsIgnoreCase("Cache In Trash Out Event"))
			return CACHE_TYPE_CACHE_IN_TRASH_OUT;
		if (type.equalsIgnoreCase("EarthCache"))
			return CACHE_TYPE_EARTH;
		if (type.equalsIgnoreCase("GPS Adventures Maze Exhibit"))
			return CACHE_TYPE_GPS_ADVENTURE;
		if (type.equalsIgnoreCase("Virtual Cache"))
			return CACHE_TYPE_VIRTUAL;
		if (type.equalsIgnoreCase("Webcam Cache"))
			return CACHE_TYPE_WEBCAM;
		if (type.equalsIgnoreCase("Locationless Cache"))
			return CACHE_TYPE_LOCATIONLESS;
		
		return -1;
	}
	
	public String getHomepageUrl() {
		// The cache ID is appended as stored, without encoding; before setCacheID it is "".
		return "http://www.geocaching.com/seek/cache_details.aspx?wp=" + getCacheID();
	}
    
    public byte[] converDataToByte() {
		// Initial capacity of 10 KB only sizes the buffer; the stream grows as needed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 * 10);
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// basic data
			dos.writeInt(id);
			UtilsIO.writeString(dos, cacheID);
			dos.writeBoolean(available);
			dos.writeBoolean(archived);
			dos.writeBoolean(premiumOnly);
			UtilsIO.writeString(dos, name);
			UtilsIO.writeString(dos, lastUpdated);
			UtilsIO.writeString(dos, exported);
			UtilsIO.writeString(dos, placedBy);
			UtilsIO.writeString(dos, owner);
			UtilsIO.writeString(dos, hidden);
			dos.writeInt(type);
			dos.writeInt(container);
			dos.writeFloat(difficulty);
			dos.writeFloat(terrain);
			UtilsIO.writeString(dos, country);
			UtilsIO.writeString(dos, state);
			// short description, written in chunks of 20480 chars
			int count = (int) Math.ceil((double) shortDescription.length()
					/ 20480.0);
			dos.writeInt(count);
			for (int i = 0; i < count; i++) {
				int start = i * 20480;
				int end = shortDescription.length();
				// Only the last piece can be shorter than 20480, so end is clamped to the string
				// length.
				if (end - start > 20480)
					end = start + 20480;
				UtilsIO.writeString(dos, shortDescription.substring(start, end));
			}
			// long description, written in chunks of 20480 chars
			count = (int) Math.ceil((double) longDescription.length()
					/ 20480.0);
			dos.writeInt(count);
			for (int i = 0; i < count; i++) {
				int start = i * 20480;
				int end = longDescription.length();
				if (end - start > 20480)
					end = start + 20480;
				UtilsIO.writeString(dos, longDescription.substring(start, end));
			}
			UtilsIO.writeString(dos, encodedHints);
			// attributes
			dos.writeInt(attributes.size());
			for (int i = 0; i < attributes.size(); i++)
				attributes.get(i).saveDataToDos(dos);
			// logs
			dos.writeInt(logs.size());
			for (int i = 0; i < logs.size(); i++)
				logs.get(i).saveDataToDos(dos);
			// travel bugs
			dos.writeInt(travelBugs.size());
			for (int i = 0; i < travelBugs.size(); i++)
				travelBugs.get(i).saveDataToDos(dos);
			// waypoints
			dos.writeInt(waypoints.size());
			for (int i = 0; i < waypoints.size(); i++)
				waypoints.get(i).saveDataToDos(dos);
			// notes
			UtilsIO.writeString(dos, notes);
			
			// Flushing before toByteArray makes sure every written byte is in the buffer that is
			// returned.
			dos.flush();
			return baos.toByteArray();		
		} catch (Exception e) {
			// On any write error the failure is logged and null is returned instead of a partial
			// array.
			Logger.e(TAG, "convertDataToByte()", e);
		} finally {
			Utils.closeStream(dos);
			Utils.closeStream(baos);
		}
		return null;
	}
	
	public static GeocachingData convertByteToData(byte[] data) {
		// Null or empty input returns null without reading.
		if (data != null && data.length != 0) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				GeocachingData gcData = new GeocachingData();
				// basic data
				gcData.id = dis.readInt();
				gcData.cacheID = UtilsIO.readString(dis);
				gcData.available = dis.readBoolean();
				gcData.archived = dis.readBoolean();
				gcData.premiumOnly = dis.readBoolean();
				gcData.name = UtilsIO.readString(dis);
				gcData.lastUpdated = UtilsIO.readString(dis);
				gcData.exported = UtilsIO.readString(dis);
				gcData.placedBy = UtilsIO.readString(dis);
				gcData.owner = UtilsIO.readString(dis);
				gcData.hidden = UtilsIO.readString(dis);
				gcData.type = dis.readInt();
				gcData.container = dis.readInt();
				gcData.difficulty = dis.readFloat();
				gcData.terrain = dis.readFloat();
				gcData.country = UtilsIO.readString(dis);
				gcData.state = UtilsIO.readString(dis);
				// short description
				int count = dis.readInt();
				StringBuffer buff = new StringBuffer();
				for (int i = 0; i < count; i++)
					buff.append(UtilsIO.readString(dis));
				gcData.shortDescription = buff.toString();
				count = dis.readInt();
				// long description
				buff = new StringBuffer();
				for (int i = 0; i < count; i++)
					buff.append(UtilsIO.readString(dis));
				gcData.longDescription = buff.toString();
				gcData.encodedHints = UtilsIO.readString(dis);
				// attributes
				int size = dis.readInt();
				// Each list element is created empty and filled by its own readDataFromDis;
				// addLog, addTravelBug and addAttribute are bypassed, so no date reformatting,
				// de-duplication or text checks happen on load.
				for (int i = 0; i < size; i++) {
					GeocachingAttributes attribut = new GeocachingAttributes();
					attribut.readDataFromDis(dis);
					gcData.attributes.add(attribut);
				}
				// logs
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					GeocachingLog log = new GeocachingLog();
					log.readDataFromDis(dis);
					gcData.logs.add(log);
				}
				// travel_bugs
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					GeocachingTravelBug travelBug = new GeocachingTravelBug();
					travelBug.readDataFromDis(dis);
					gcData.travelBugs.add(travelBug);
				}
				// waypoints
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					GeocachingWaypoint waypoint = new GeocachingWaypoint();
					waypoint.readDataFromDis(dis);
					gcData.waypoints.add(waypoint);
				}
				// notes
				gcData.notes = UtilsIO.readString(dis);

				return gcData;
			} catch (Exception e) {
				// Truncated or corrupt data ends here: the error is logged and null is returned
				// rather than a partly filled object.
				Logger.e(TAG, "convertByteToData()", e);
			} finally {
				Utils.closeStream(dis);
				Utils.closeStream(bais);
			}
		} 
		return null;
	}
}
