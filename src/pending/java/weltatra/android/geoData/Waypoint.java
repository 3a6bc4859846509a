/*
 * A single map point: a name and Location, optional geocaching and extra data, and a pressed state
 * set by taps. onTap sets state from whether the tap rectangle meets the style's hit box. paint
 * then draws with styleNormal or styleHighlight to match that state, falling back to a blue or
 * green disc when the style is missing. Phones, mails, URLs, an image and numbered parameters live
 * in a WaypointExtra created on the first write. Static helpers turn a waypoint into
 * "name#lat#lon" text and back, and sort arrays or lists by name or by distance, caching each
 * distance in the item.
 */
package weltatra.android.geoData;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import weltatra.android.R;
import weltatra.android.geoData.geocaching.GeocachingData;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.settings.Loc;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Const;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.UtilsFormat;

/**
 * Waypoint object, contains basic information about some place
 */
public class Waypoint extends GeoData {

	private static final String TAG = "Waypoint";
	
	/**
	 * The floor for coordinate-generated ids; generateId adds this same base to its offset.
	 */
	public static final long MIN_GENERATED_ID = 1000000000L;
	
	public static final int 
			SORT_BY_NAME = 0,
			SORT_BY_DIST = 1;


	/**
	 * Shared by all waypoints without a style; each onTap call overwrites it.
	 */
	private static RectF tapRect = new RectF();

	// 0 = normal, 1 = pressed
	public byte state;
	public GeocachingData geoCachingData;
	public WaypointExtra waypointExtra;
	/**
	 * Distance in whole metres, filled in by the distance sorts and set to -1 while not yet
	 * computed.
	 */
	public int dist;
	public Object object;
	protected Location location;

	public Waypoint(String name) {
		super(name);
		state = 0;
	}
	
	/**
	 * Uses the location's provider string as the name and derives the id from the coordinates.
	 */
	public Waypoint(Location loc) {
		this(loc.getProvider());
		setLocation(loc, true);
	}

	public boolean hasGeocachingData() {
		return geoCachingData != null;
	}

	public boolean hasExtraData() {
		return waypointExtra != null;
	}

	public String getNameHtml() {
		String wptName = "";
		if (geoCachingData != null) {
			// The name of an unavailable geocache is wrapped in red strike-through markup.
			if (!geoCachingData.available)
				wptName += "<font color=\"red\"><s>";
			wptName += geoCachingData.getName();
			if (!geoCachingData.available)
				wptName += "</s></font>";
		} else wptName = super.getName();
		return wptName;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location, boolean generateId) {
		this.location = location;
		// The id changes only on request. Passing false keeps the current id.
		if (generateId) {
			id = generateId(location.getLatitude(), location.getLongitude());
		}
	}
	
	public static long generateId(double lat, double lon) {
		// Example: lat 50.0, lon 14.0 gives 50,000,000 + 14,000 = 50,014,000, and adding
		// 1,000,000,000 gives 1,050,014,000. Math.abs makes the offset non-negative and the cast
		// drops any fraction.
		return (long) (1000000000d + Math.abs(1000000 * lat + 1000 * lon));
	}

	public void addParameter(String val, int type) {
		// Blank or null values are ignored. Values are stored trimmed, and a second value of the
		// same type replaces the first.
		if (val != null && val.trim().length() != 0) {
			try {
				if (waypointExtra == null)
					waypointExtra = new WaypointExtra();
				
				if (waypointExtra.parametres == null)
					waypointExtra.parametres = new Hashtable<Integer, String>();
				waypointExtra.parametres.put(type, val.trim());
			} catch (Exception e) {
				Logger.e(TAG, "addParameter(" + val.trim() + ", " + type + ")", e);
			}
		}
	}

	public String getParameter(Integer key) {
		if (waypointExtra == null || waypointExtra.parametres == null)
			return null;
		return waypointExtra.parametres.get(key);
	}

	public void removeParametr(int type) {
		if (waypointExtra != null && waypointExtra.parametres != null)
			waypointExtra.parametres.remove(type);
	}

	public String[] getPhone() {
		return waypointExtra == null ? null : waypointExtra.phone;
	}

	public void setPhone(String[] phone) {
		if (waypointExtra == null)
			waypointExtra = new WaypointExtra();
		waypointExtra.phone = phone;
	}

	public void removePhones() {
		if (waypointExtra != null)
			waypointExtra.phone = null;
	}

	public String[] getMail() {
		return waypointExtra == null ? null : waypointExtra.mail;
	}

	public void setMail(String[] mail) {
		if (waypointExtra == null)
			waypointExtra = new WaypointExtra();
		waypointExtra.mail = mail;
	}

	public void removeMails() {
		if (waypointExtra != null)
			waypointExtra.mail = null;
	}

	public void addUrl(String url) {
		if (waypointExtra == null)
			waypointExtra = new WaypointExtra();
		
		// Arrays have a fixed length, so the URLs are copied to a list, the new one is appended,
		// and the list is turned back into an array one element longer, keeping the old order.
		if (waypointExtra.url != null) {
			ArrayList<String> urls = new ArrayList<String>();
			for (String ur : waypointExtra.url) {
				urls.add(ur);
			}
			urls.add(url);
			// here we convert back to array
			waypointExtra.url = new String[urls.size()];
			urls.toArray(waypointExtra.url);
		} else {
			waypointExtra.url = new String[] { url };
		}
	}

	public String[] getUrl() {
		return waypointExtra == null ? null : waypointExtra.url;
	}

	public void setUrl(String[] url) {
		if (waypointExtra == null)
			waypointExtra = new WaypointExtra();
		waypointExtra.url = url;
	}

	public void setBitmap(Bitmap bmp) {
		// A null bitmap is ignored and leaves any earlier image in place.
		if (bmp != null) {
			if (waypointExtra == null)
				waypointExtra = new WaypointExtra();
			waypointExtra.image = bmp;
		}
	}
	
	@Override
	public String toString() {
		return this.getDescription("black", true);
	}

	// parameter 8 holds the photo path
	private boolean havePhoto() {
		String photoP = getParameter(8);
		// A stored path counts only if the file exists at call time; otherwise getPhotoPath
		// returns null.
		return (photoP != null && new File(photoP).exists());
	}

	public String getPhotoPath() {
		return havePhoto() ? getParameter(8) : null;
	}

	public String getDescription(String fontColor, boolean showCoord) {
		StringBuffer buff = new StringBuffer();
		buff.append("<font color=\"").append(fontColor).append("\"><table width=\"100%\">");

		String desc = "";
		String path = getPhotoPath();
		if (path != null) {
			// Cuts off as many leading characters as FileSystem.ROOT has, leaving the path below
			// that root.
			desc += "<img src=\"" + path.substring(FileSystem.ROOT.length())
					+ "\" width=\"60px\" align=\"right\" style=\"border: 3px white solid;\">";
		}
		
		// parameter 10 holds the description
		String d = getParameter(10);
		if (d != null) {
			desc += d;
		}
		// The description cell and the rule after it are added only when there is a photo or a
		// text.
		if (desc.length() > 0) {
			addValue(buff, desc);
			addHorLine(buff, 1);
		}
		
		if (location != null || getLocation() != null) {
			if (showCoord)
				addValue(buff, UtilsFormat.formatCooByType(
						location.getLatitude(), location.getLongitude(), false));

			// The altitude, speed, azimuth and creation-time table appears only when at least one
			// of altitude, speed or bearing is non-zero.
			if (location.getAltitude() != 0
					|| location.getSpeed() != 0
					|| location.getBearing() != 0) {
				addHorLine(buff, 1);

				addStartTable(buff);
				addValue(buff, Loc.get(R.string.altitude),
						UtilsFormat.formatAltitude(location.getAltitude()));
				addValue(buff, Loc.get(R.string.speed),
						UtilsFormat.formatSpeed(location.getSpeed(), false));
				addValue(buff, Loc.get(R.string.azimuth),
						UtilsFormat.formatAngle(location.getBearing()));
				addValue(buff, Loc.get(R.string.created), new Date(
								location.getTime()).toLocaleString());
				addEndTable(buff);
			}
		}

		if (waypointExtra != null && waypointExtra.parametres != null) {
			Enumeration<Integer> enu = waypointExtra.parametres.keys();
			ArrayList<Integer> keys = new ArrayList<Integer>();
			Integer key;
			while (enu.hasMoreElements()) {
				key = enu.nextElement();
				// Keys below 15 never appear in this table, and this includes the photo and
				// description keys 8 and 10 used above.
				if (key >= 15) // parameters from 15 up are shown in table
					keys.add(key);
			}

			// Hashtable keys come out in no fixed order, so sorting gives ascending rows; keys 17,
			// 15, 16 become 15, 16, 17.
			Collections.sort(keys);
			String val;
			if (keys.size() > 0) {
				addStartTable(buff);
				
				for (Integer keyValue : keys) {
					val = waypointExtra.parametres.get(keyValue);
					if (val != null) {
						// Turns the two-character text backslash-n stored in values into an HTML
						// line break.
						val = val.replace("\\n", "<br />");
						// separator line before parameter 16
						if (keyValue == 16) {
							addHorLine(buff, 2);
						}
						addValue(buff, WaypointExtra.parametreNames.get(keyValue), val);
					}
				}
				addEndTable(buff);
			}
		}

		buff.append("</table></font>");
		return buff.toString();
	}

	public boolean onTap(RectF px, float x, float y) {
		try {
			// ignore points far outside the screen
			if (x < -Const.SCREEN_WIDTH || x > (2 * Const.SCREEN_WIDTH) || y < -Const.SCREEN_HEIGHT || y > (2 * Const.SCREEN_HEIGHT)) {
				state = 0;
				return false;
			} else {
				RectF markRect;
				// The hit box always comes from the normal style, even while the waypoint is
				// highlighted.
				if (styleNormal != null)
					markRect = styleNormal
							.getTappedRect(x, y);
				else
					markRect = GeoFileStyle.getTappedRect(tapRect, x, y);
				// Sets state on every call, so a tap that misses clears an earlier press.
				if (RectF.intersects(markRect, px)) {
					state = 1;
					return true;
				}
				state = 0;
				return false;
			}
		} catch (Exception e) {
			Logger.e(TAG, "onTap(" + px + ", " + x + ", " + y + ")", e);
			return false;
		}
	}

	public void paint(Canvas c, float x, float y) {
		// A state other than 0 or 1 draws nothing.
		if (state == 0) {
			if (styleNormal != null) {
				styleNormal.drawIcon(c, x, y);
			} else {
				Paint paint = new Paint();
				paint.setColor(Color.BLUE);
				c.drawArc(new RectF(x - GeoFileStyle.NO_ICON_SIZE, y - GeoFileStyle.NO_ICON_SIZE, x + GeoFileStyle.NO_ICON_SIZE, y + GeoFileStyle.NO_ICON_SIZE), 0, 360, true, paint);
			}
		} else if (state == 1) {
			if (styleHighlight != null) {
				styleHighlight.drawIcon(c, x, y);
			} else {
				Paint paint = new Paint();
				paint.setColor(Color.GREEN);
				c.drawArc(new RectF(x - GeoFileStyle.NO_ICON_SIZE, y - GeoFileStyle.NO_ICON_SIZE, x + GeoFileStyle.NO_ICON_SIZE, y + GeoFileStyle.NO_ICON_SIZE), 0, 360, true, paint);
			}
		}
	}
	
	public static String waypointToString(Waypoint wpt) {
		StringBuffer buff = new StringBuffer();
		// Produces "name#lat#lon" for waypointFromString. The name survives the round trip only
		// when it contains no '#'.
		buff.append(wpt.getName()).append("#");
		buff.append(wpt.getLocation().getLatitude()).append("#");
		buff.append(wpt.getLocation().getLongitude());
		return buff.toString();
	}
	
	public static Waypoint waypointFromString(String string) {
		try {
			if (string == null || string.length() == 0 || !string.contains("#"))
				return null;
			
			// StringTokenizer skips empty tokens. Fewer than three tokens, or a number that does
			// not parse, throws; the error is logged and null is returned.
			StringTokenizer token = new StringTokenizer(string, "#");
			Waypoint wpt = new Waypoint(token.nextToken());
			Location loc = new Location("Waypoint");
			loc.setLatitude(Double.parseDouble(token.nextToken()));
			loc.setLongitude(Double.parseDouble(token.nextToken()));
			wpt.setLocation(loc, true);
			return wpt;
		} catch (Exception e) {
			Logger.e(TAG, "waypointFromString(" + string + ")", e);
			return null;
		}
	}
	
	public static String getNameFromString(String string) {
		if (string == null || string.length() <= 0 || !string.contains("#"))
			return string;
		
		// Returns the text before the first '#'; input without '#', including null or empty, is
		// returned unchanged.
		return string.substring(0, string.indexOf("#"));
	}
	
	public static void sortWaypoints(Waypoint[] waypoints, int type) {
		if (type == SORT_BY_NAME) {
			Arrays.sort(waypoints, new Comparator<Waypoint>() {
				
				@Override
				public int compare(Waypoint object1, Waypoint object2) {
					// Lowercasing both names makes the order ignore case.
					return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
				}
			});
		} else if (type == SORT_BY_DIST) {
			// clean dist variable
			for (Waypoint wpt : waypoints) {
				// -1 marks a distance as not yet computed. The comparator then computes each
				// distance once, not once per comparison.
				wpt.dist = -1; 
			}
			// A copy of the app's current location taken once, so every comparison measures from
			// the same point.
			final Location location = new Location(A.getLocationState().getLocation());

			Arrays.sort(waypoints, new Comparator<Waypoint>() {
				
				@Override
				public int compare(Waypoint object1, Waypoint object2) {
					if (object1.dist == -1) {
						object1.dist = (int) location.distanceTo(object1.getLocation());
					}
					if (object2.dist == -1) {
						object2.dist = (int) location.distanceTo(object2.getLocation());
					}
					// Ascending, nearest first, in whole metres.
					return object1.dist - object2.dist;
				}
			});
			
			// if there is only one waypoint
			if (waypoints.length == 1) {
				waypoints[0].dist = (int) location.distanceTo(waypoints[0].getLocation());
			}
		}
	}
	
	/**
	 * Same lazy distance caching as the array sort, but measured from the caller's center instead
	 * of the current location.
	 */
	public static void sortByDist(ArrayList<Waypoint> waypoints, final Location center) {
		// clean dist variable
		for (Waypoint wpt : waypoints) {
			wpt.dist = -1; 
		}

		Collections.sort(waypoints, new Comparator<Waypoint>() {
			
			@Override
			public int compare(Waypoint object1, Waypoint object2) {
				if (object1.dist == -1) {
					object1.dist = (int) center.distanceTo(object1.getLocation());
				}
				if (object2.dist == -1) {
					object2.dist = (int) center.distanceTo(object2.getLocation());
				}
				return object1.dist - object2.dist;
			}
		});
		
		// if there is only one waypoint
		if (waypoints.size() == 1) {
			waypoints.get(0).dist = (int) center.distanceTo(waypoints.get(0).getLocation());
		}
	}
	
	/**
	 * List variant for DataInfo items, caching distances in their distance field.
	 */
	public static void sortWaypoints(ArrayList<DataInfo> waypoints, int type) {
		if (type == SORT_BY_NAME) {
			Collections.sort(waypoints, new Comparator<DataInfo>() {
				
				@Override
				public int compare(DataInfo object1, DataInfo object2) {
					return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
				}
			});
		} else if (type == SORT_BY_DIST) {
			for (DataInfo dataInfo : waypoints) {
				dataInfo.distance = -1;
			}
			final Location location = new Location(A.getLocationState().getLocation());

			Collections.sort(waypoints, new Comparator<DataInfo>() {
				
				@Override
				public int compare(DataInfo object1, DataInfo object2) {
					if (object1.distance == -1) {
						object1.distance = (int) location.distanceTo(object1.getLocation());
					}
					if (object2.distance == -1) {
						object2.distance = (int) location.distanceTo(object2.getLocation());
					}
					return (int) (object1.distance - object2.distance);
				}
			});
			
			// if there is only one waypoint
			if (waypoints.size() == 1) {
				waypoints.get(0).distance = (int) location.distanceTo(waypoints.get(0).getLocation());
			}
		}	
	}
	
	/**
	 * The id is regenerated from the location. Both styles and the geocaching data are shared by
	 * reference, while the extra data is deep-copied through a byte round trip, so changes to the
	 * copy's parameters leave the original as it was.
	 */
	public Waypoint createDuplicate() {
		Waypoint clone = new Waypoint(getName());
		clone.setLocation(location, true);
		clone.styleNormal = this.styleNormal;
		clone.styleHighlight = this.styleHighlight;
		if (waypointExtra != null)
			clone.waypointExtra = WaypointExtra.convertByteToData(waypointExtra.converDataToByte());
		clone.geoCachingData = this.geoCachingData;
		return clone;
	}
}
