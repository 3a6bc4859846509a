/*
 * Keeps an ordered list of Location points and updates running totals each time addPoint accepts a
 * point: distance, moving distance, time, moving time, maximum speed, altitude range and uphill,
 * downhill and flat buckets. Break points hold the indexes of points after which recording paused,
 * and the step that leaves such a point adds nothing to distance, time or elevation. When
 * restoring from bytes, setBreaks must run before setPoints(byte[]), because the points are
 * replayed through addPoint and the totals only skip pause gaps if the breaks are already known.
 * getDescription renders the totals as an HTML table, and sortTracks orders DataInfo lists by one
 * of the SORT_BY constants.
 */
package weltatra.android.locus.core.geoData;

import android.location.Location;
import android.location.LocationManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import weltatra.android.geoData.GeoData;
import weltatra.android.geoData.Route;
import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.services.TrackRecordingService;
import weltatra.android.settings.Loc;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsFormat;

public class Track extends GeoData {

	/**
	 * Values for the sortType argument of sortTracks; any other value leaves the list in its
	 * current order.
	 */
	public static final int SORT_BY_NAME = 100;
	public static final int SORT_BY_CREATE_DATE = 101;
	public static final int SORT_BY_LENGTH = 102;
	public static final int SORT_BY_NUM_OF_POINTS = 103;
	public static final int SORT_BY_TRAVEL_TIME = 104;
	
	private static String TAG = "Track";
	
	public String additionalData;
	
	// Track type
	private int trackType;
	
	/**
	 * A null or empty value makes getDescription(boolean) return a generated time and distance
	 * summary instead.
	 */
	private String description;

	// this is Track information structure - points
	private ArrayList<Location> trackPoints;
	
	// this is Track break points structure
	private ArrayList<Integer> breakPoints;
	
	//=============================================================
	// Track calculation data
	//=============================================================
	// Track behavior - 0 by default
	public int trackDraw;
	
	// Track distance
	protected double trackDist;
	// Track distance - only with movement
	protected double trackDistWithMove;
	// Track time
	protected long trackTime;
	// Track time - only with movement
	protected long trackTimeWithMove;
	// Maximum speed
	protected float speedMax;
	// altitude max
	protected double altitudeMax;
	// altitude min
	protected double altitudeMin;

	// ele for neutral track parts
	protected float eleNeutralDistance;
	protected float eleNeutralHeight;
	// ele for positive track parts
	protected float elePositiveDistance;
	protected float elePositiveHeight;
	// ele for negative track parts
	protected float eleNegativeDistance;
	protected float eleNegativeHeight;
	// total ele - abs value
	protected float eleTotalAbsDistance;
	protected float eleTotalAbsHeight;

	public Track(int type) {
		super("");

		this.trackType = type;
		this.description = null;
		trackPoints = new ArrayList<Location>();
		breakPoints = new ArrayList<Integer>();

		// now some calculating registers
		trackDraw = 0;

		trackDist = 0.0;
		trackDistWithMove = 0.0;
		trackTime = 0;
		trackTimeWithMove = 0;
		speedMax = 0f;
		// These start at opposite extremes so that the first recorded altitude replaces both, and
		// getDescription checks for these starting values to tell that no altitude was ever
		// recorded.
		altitudeMax = -Double.MAX_VALUE;
		altitudeMin = Double.MAX_VALUE;

		eleNeutralDistance = 0;
		eleNeutralHeight = 0;
		elePositiveDistance = 0;
		elePositiveHeight = 0;
		eleNegativeDistance = 0;
		eleNegativeHeight = 0;
		eleTotalAbsDistance = 0;
		eleTotalAbsHeight = 0;
	}

	/**
	 * Each waypoint location is added with force, so the provider check and the recording
	 * thresholds are bypassed, but points near latitude and longitude zero, and points at zero
	 * distance from the previous one, are still dropped.
	 */
	public Track(Route r, int type) {
		this(type);

		Logger.d(TAG, "Track(" + r.getName() + ", " + r.getWaypoints().size() + ", " + r.styleNormal + ")");
		setName(r.getName());
		setDescription(r.getDescription());
		trackDraw = r.routeType;
		styleNormal = r.styleNormal;
		styleHighlight = r.styleHighlight;

		int size = r.getWaypoints().size();
		for (int i = 0; i < size; i++) {
			addPoint(((Waypoint) r.getWaypoints().get(i)).getLocation(), true);
		}
	}

	/**
	 * Set actual record type
	 * 
	 * @param type
	 *            new type
	 */
	public void setType(int type) {
		trackType = type;
	}

	/**
	 * Return actual type of recorded Track
	 * 
	 * @return Track type
	 */
	public int getType() {
		return trackType;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}

	/**
	 * With generateNew true, or with no stored description, the result is built from the total
	 * (not moving) time and the total distance, separated by " | ".
	 */
	public String getDescription(boolean generateNew) {
		if (description != null && description.length() != 0 && !generateNew) {
			return description;

		} else {
			return UtilsFormat.formatTime(true, getTrackTime(false)) + " | "
					+ UtilsFormat.formatDistance(getTrackDist(), false);
		}
	}

	/**
	 * We want to mark actual last item of track as breakPoint, it is situation,
	 * when recording is paused, or connection with GPS is finished
	 */
	public void insertBreakPoint() {
		// With no points there is nothing to mark. Otherwise the index of the current last point
		// is recorded, so the next step, which leaves that point, is excluded from the totals.
		if (trackPoints.size() != 0) {
			int breakP = trackPoints.size() - 1;

			if (breakPoints.size() == 0) {
				breakPoints.add(breakP);

			} else {
				if (breakPoints.get(breakPoints.size() - 1) != breakP) {
					breakPoints.add(breakP);
				}
			}
		}
	}

	/**
	 * The live list is returned, so changes made by the caller affect which steps addPoint counts.
	 */
	public ArrayList<Integer> getBreakPoints() {
		return breakPoints;
	}

	/**
	 * Each break index is written in list order as a 4-byte big-endian int, which is the layout
	 * setBreaks reads back. If writing fails, an empty array is returned.
	 */
	public byte[] getBreaks() {
        ByteArrayOutputStream bytesOut = null;
        DataOutputStream dataOut = null;
        try {
			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			for (int i = 0; i < breakPoints.size(); i++) {
				dataOut.writeInt(breakPoints.get(i));
			}

			byte[] data = bytesOut.toByteArray();
			return data;
			
		} catch (Exception e) {
			Logger.e(TAG, "", e);
			return new byte[0];
			
		} finally {
			Utils.closeStream(dataOut);
			Utils.closeStream(bytesOut);
		}
	}

	/**
	 * Read break points stored as a sequence of ints
	 * 
	 * @param data
	 *            -
	 */
	public void setBreaks(byte[] data) {
        // Decoded indexes are appended to the existing list, and null or empty input leaves that
        // list unchanged.
        if (data == null || data.length == 0) {
        	return;
        }

		ByteArrayInputStream bytesIn = null;
		DataInputStream dataIn = null;
        try {
			bytesIn = new ByteArrayInputStream(data);
			dataIn = new DataInputStream(bytesIn);

			// If a trailing fragment shorter than 4 bytes remains, readInt throws, and the
			// exception is caught and logged; the indexes already read are kept.
			while (dataIn.available() > 0) {
				breakPoints.add(dataIn.readInt());
			}
			printBreakPoints();
			
		} catch (Exception e) {
			Logger.e(TAG, "", e);
			
		} finally {
			Utils.closeStream(dataIn);
			Utils.closeStream(bytesIn);
		}
	}
	
	private void printBreakPoints() {
		String res = "";
		for(Integer p:breakPoints) {
			res += p + ";";
		}
		Logger.d(TAG, "setBreaks() - " + res);
	}	

	/**
	 * Returns true when loc is appended. Without force, only GPS-provider points are considered. A
	 * forced point also skips the step, accuracy and speed thresholds, but it must still be away
	 * from the zero point and at nonzero distance from the previous point.
	 */
	public boolean addPoint(Location loc, boolean force) {
		// check, if this is real gps point or just a random
		if (!loc.getProvider().equals(LocationManager.GPS_PROVIDER) && !force) {
			return false;
		}

		// A point within 0.001 degrees of both zero latitude and zero longitude is rejected, even
		// with force.
		if (Math.abs(loc.getLatitude()) < 0.001 && Math.abs(loc.getLongitude()) < 0.001) {
			return false;
		}

		// check if there is previous track location
		double distMove = 0.0;
		double timeInSecMove = 0.0;
		double elev = 0.0;
		boolean returnValue = false;
		int size = trackPoints.size();
		// The first point is always accepted once it passes the checks above, and it adds nothing
		// to distance or time because there is no previous point.
		if (size > 0) {
			Location last = trackPoints.get(size - 1);
			distMove = loc.distanceTo(last);
			elev = loc.getAltitude() - last.getAltitude();

			// Location times are in milliseconds, so this converts to seconds for comparison with
			// the minimum step time.
			timeInSecMove = (loc.getTime() - last.getTime()) / 1000.0;
			
			// Because && binds tighter than ||, a non-forced point must pass all four setting
			// checks (with the moving-only setting it also needs a speed above 0.5), while a
			// forced point only needs a nonzero distance.
			if (distMove >= SettingValues.TRACK_REC_MIN_STEP_DIST && timeInSecMove >= SettingValues.TRACK_REC_MIN_STEP_TIME && loc
					.getAccuracy() < SettingValues.TRACK_REC_MAX_ACCURACY && (!SettingValues.TRACK_REC_MOVING_ONLY || loc
					.getSpeed() > 0.5f) || force && distMove > 0) {
				returnValue = true;

				// save only actual distance from last breakPoint
				if (!breakPoints.contains(size - 1)) {
					trackDist += distMove;

					// add this ele data
					addElevation(distMove, elev);

					// need increment trackTimeWithMove?
					if (loc.getSpeed() > 0f || last.getSpeed() > 0f) {
						trackDistWithMove += distMove;
						// have to multiply with thousand always because of
						// rounding errors
						trackTimeWithMove += (timeInSecMove * 1000.0);
					}

					// this track time should be computed everytime
					trackTime += loc.getTime() - last.getTime();
				}

			} else {
				returnValue = false;
			}
		} else {
			returnValue = true;
		}

		// Maximum speed and the altitude range are updated for every accepted point, including the
		// first point and points that follow a break.
		if (returnValue) {
			// compute maximum speed
			if (loc.getSpeed() > 0f) {
				speedMax = speedMax > loc.getSpeed() ? speedMax : loc.getSpeed();
			}

			// Altitudes within 0.1 of zero are left out of the min/max range, but they still take
			// part in elevation differences in addPoint.
			if (Math.abs(loc.getAltitude()) > 0.1) {
				altitudeMax = Math.max(altitudeMax, loc.getAltitude());
				altitudeMin = Math.min(altitudeMin, loc.getAltitude());
			}

			trackPoints.add(loc);
		}

		return returnValue;
	}

	/**
	 * Add elevation data to track structure
	 * 
	 * @param distMove
	 *            -
	 * @param heightMove
	 *            -
	 */
	protected void addElevation(double distMove, double heightMove) {
		// The grade threshold is 2.5 percent. For example, 100 m with a 3 m rise gives 0.03 and is
		// counted as uphill, while a 2 m drop gives -0.02 and is counted as flat.
		if (heightMove / distMove > 0.025) {
			// positive part neutral track
			elePositiveDistance += distMove;
			elePositiveHeight += heightMove;

		} else if (heightMove / distMove < -0.025) {
			// negative part neutral track
			eleNegativeDistance += distMove;
			eleNegativeHeight += heightMove;

		} else {
			// neutral part track
			eleNeutralDistance += distMove;
			eleNeutralHeight += heightMove;
		}

		// also total movement is counted
		eleTotalAbsDistance += distMove;
		eleTotalAbsHeight += Math.abs(heightMove);
	}

	public ArrayList<Location> getPoints() {
		return trackPoints;
	}

	/**
	 * The list is replaced as given, and the totals and break points are left unchanged.
	 */
	public void setPoints(ArrayList<Location> data) {
		this.trackPoints = data;
	}

	/**
	 * Each decoded location is replayed through addPoint with force, so the totals are rebuilt and
	 * the points are appended to any already present. Decoding stops at the first null location.
	 */
	public void setPoints(byte[] data) {
		if (data == null || data.length <= 0) {
			return;
		}

		// add track points
		ByteArrayInputStream bytesIn = null;
		DataInputStream dataIn = null;
		try {
			bytesIn = new ByteArrayInputStream(data);
			dataIn = new DataInputStream(bytesIn);

			while (dataIn.available() > 0) {
				Location loc = TrackRecordingService.readLocation(dataIn);
				if (loc != null) {
					addPoint(loc, true);

				} else {
					break;
				}
			}
			
		} catch (Exception e) {
			// Points decoded before the failure stay in the track.
			Logger.e(TAG, "get(" + id + ")", e);
			
		} finally {
			Utils.closeStream(bytesIn);
			Utils.closeStream(dataIn);
		}
	}

	/**
	 * Return track distance
	 * 
	 * @return -
	 */
	public Double getTrackDist() {
		return trackDist;
	}

	/**
	 * This will return track time. If withMove is true, only part of distance
	 * with moving us computed
	 * 
	 * @param withMove
	 *            -
	 * @return -
	 */
	public long getTrackTime(boolean withMove) {
		return withMove ? trackTimeWithMove : trackTime;
	}

	/**
	 * Divides metres by seconds. For example, 1000 m over a track time of 200000 ms gives 5. Zero
	 * time returns 0 to avoid dividing by zero.
	 */
	public float getSpeedAverage(boolean withMove) {
		long rt = getTrackTime(withMove);
		return rt > 0 ? (float) ((withMove ? trackDistWithMove : trackDist) / (rt / 1000.0)) : 0f;
	}

	@Override
	public String toString() {
		// Returns the HTML description, not plain text.
		return getDescription("black");
	}

	/**
	 * Always emits the distance/points/speed table and the elevation table. The average speed and
	 * time rows appear only if some point had a speed, and the altitude rows appear only once an
	 * altitude was recorded.
	 */
	public String getDescription(String color) {
		StringBuffer buff = new StringBuffer();

		// base of the track
		buff.append("<font color=\"").append(color).append("\"><table width=\"100%\">");
		if (description != null) {
			addValue(buff, description);
			addHorLine(buff, 1);
		}

		// report distance
		Date date = new Date();
		date.setTime(getPoints().size() > 0 ? getPoints().get(0).getTime() : 0);
		addStartTable(buff);
		addValue(buff, Loc.get(R.string.distance), UtilsFormat.formatDistance(trackDist, false));
		addValue(buff, Loc.get(R.string.points), String.valueOf(getPoints().size()));
		if (getPoints().size() > 0)
			addValue(buff, Loc.get(R.string.created), new Date(getPoints().get(0).getTime()).toLocaleString());
		addValue(buff, Loc.get(R.string.max_speed), UtilsFormat.formatSpeed(speedMax, false));
		addEndTable(buff);
		addHorLine(buff, 1);

		// if data meaningful, add also timespeed info
		if (speedMax > 0f) {
			addStartTable(buff);
			addValue(buff, "", Loc.get(R.string.all), Loc.get(R.string.speed_non_zero));
			addValue(buff, Loc.get(R.string.average_speed), UtilsFormat.formatSpeed(getSpeedAverage(false), false),
					UtilsFormat.formatSpeed(getSpeedAverage(true), false));
			addValue(buff, Loc.get(R.string.track_time), UtilsFormat.formatTime(false, getTrackTime(false)), UtilsFormat
					.formatTime(false, getTrackTime(true)));
			addEndTable(buff);
			addHorLine(buff, 1);
		}

		// altitude scale
		if (altitudeMax != -Double.MAX_VALUE && altitudeMin != Double.MAX_VALUE) {
			addStartTable(buff);
			addValue(buff, Loc.get(R.string.min_altitude), UtilsFormat.formatAltitude(altitudeMin));
			addValue(buff, Loc.get(R.string.max_altitude), UtilsFormat.formatAltitude(altitudeMax));
			addEndTable(buff);
			addHorLine(buff, 1);
		}

		// report up/down
		addStartTable(buff);
		addValue(buff, "", Loc.get(R.string.elevation), Loc.get(R.string.distance));
		addValue(buff, Loc.get(R.string.uphill), UtilsFormat.formatAltitude(elePositiveHeight),
				UtilsFormat.formatAltitude(elePositiveDistance));
		addValue(buff, Loc.get(R.string.downhill), UtilsFormat.formatAltitude(eleNegativeHeight),
				UtilsFormat.formatAltitude(eleNegativeDistance));
		addValue(buff, Loc.get(R.string.flat), "0m", UtilsFormat.formatAltitude(eleNeutralDistance));
		addValue(buff, Loc.get(R.string.total), UtilsFormat.formatAltitude(eleTotalAbsHeight),
				UtilsFormat.formatAltitude(eleTotalAbsDistance));
		addEndTable(buff);
		buff.append("</table></font>");

		return buff.toString();
	}
	
	/**
	 * This method will sort according to sortOptions defined in constants
	 * 
	 * @param tracks
	 *            -
	 * @param sortType
	 *            -
	 */
	public static void sortTracks(ArrayList<DataInfo> tracks, int sortType) {
		// Every branch sorts in ascending order. Names are compared case-insensitively, creation
		// date uses value02, length uses value01, and the remaining two use pointCount and
		// tripTime.
		if (sortType == SORT_BY_NAME) {
			Collections.sort(tracks, new Comparator<DataInfo>() {
				@Override
				public int compare(DataInfo object1, DataInfo object2) {
					return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
				}
			});

		} else if (sortType == SORT_BY_CREATE_DATE) {
			Collections.sort(tracks, new Comparator<DataInfo>() {
				@Override
				public int compare(DataInfo object1, DataInfo object2) {
					return (int) (object1.value02 - object2.value02);
				}
			});

		} else if (sortType == SORT_BY_LENGTH) {
			Collections.sort(tracks, new Comparator<DataInfo>() {
				@Override
				public int compare(DataInfo object1, DataInfo object2) {
					return (int) (object1.value01 - object2.value01);
				}
			});

		} else if (sortType == SORT_BY_NUM_OF_POINTS) {
			Collections.sort(tracks, new Comparator<DataInfo>() {
				@Override
				public int compare(DataInfo object1, DataInfo object2) {
					return object1.pointCount - object2.pointCount;
				}
			});

		} else if (sortType == SORT_BY_TRAVEL_TIME) {
			Collections.sort(tracks, new Comparator<DataInfo>() {
				@Override
				public int compare(DataInfo object1, DataInfo object2) {
					return object1.tripTime - object2.tripTime;
				}
			});
		}
	}

}
