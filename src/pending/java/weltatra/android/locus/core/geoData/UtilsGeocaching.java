/*
 * Turns geocache data into list rows and bitmaps for display. getLogsDataInfo,
 * getWaypointsDataInfo and getTravelBugsDataInfo each build one DataInfo row per log, child
 * waypoint or travel bug. The int codes that getIconNameForDatabase stores for a waypoint are
 * decoded again by getGeocachingSymbol, so both must keep the same CACHE_DISABLED and
 * CACHE_FOUNDED offsets. The other methods map a numeric or text type to a drawable, or build a
 * map Waypoint from a geocache child waypoint.
 */
package weltatra.android.locus.core.geoData;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.text.Html;

import java.util.ArrayList;

import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Waypoint;
import weltatra.android.geoData.geocaching.GeocachingData;
import weltatra.android.geoData.geocaching.GeocachingLog;
import weltatra.android.geoData.geocaching.GeocachingTravelBug;
import weltatra.android.geoData.geocaching.GeocachingWaypoint;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Utils;

public class UtilsGeocaching {

	/**
	 * Added to the cache type for a disabled cache, so plain type codes must stay below it.
	 */
	public static final int CACHE_DISABLED = 1000;
	/**
	 * Stands alone as the code for a found cache; it is not added to any cache type.
	 */
	public static final int CACHE_FOUNDED = 1000000;
	
	/**
	 * Returns one row per log, in the order gcData.getLogs() gives them; no logs gives an empty
	 * list.
	 */
	public static ArrayList<DataInfo> getLogsDataInfo(GeocachingData gcData) {
		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		ArrayList<GeocachingLog> logs = gcData.getLogs();
		
		for (int i = 0; i < logs.size(); i++) {
			// add all logs
			GeocachingLog log = logs.get(i);
			// Builds the row title as "date - finder"; for example, a finder with 12 finds gives
			// "date - finder (12 found)".
			StringBuffer buffer = new StringBuffer();
			buffer.append(log.date);
			buffer.append(" - ");
			buffer.append(log.finder);
			
			// A count of zero or less leaves the count out.
			if (log.finderFound > 0) {
				buffer.append(" (");
				buffer.append(log.finderFound);
				buffer.append(" found)");
			}
			
			// Html.fromHtml(...).toString() strips the HTML markup from the log text so the row
			// shows plain text. The icon comes from the log type and is resized to
			// Images.SIZE_BIG.
			data.add(new DataInfo(buffer.toString(), Html.fromHtml(log.logText).toString(), 
					Images.resizeBitmap(getGeocachingLogTypeSymbol(log.type), Images.SIZE_BIG)));
		}
		
		return data;
	}
	
	/**
	 * Each row keeps an id made from the waypoint's coordinates in addData01, and its latitude and
	 * longitude in value01 and value02, so a selected row can be located on the map.
	 */
	public static ArrayList<DataInfo> getWaypointsDataInfo(GeocachingData gcData) {
		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		
		for (int i = 0; i < gcData.getWaypoints().size(); i++) {
			GeocachingWaypoint wpt = gcData.getWaypoints().get(i);
			DataInfo di = new DataInfo(wpt.name, wpt.description, 
					Images.getIconMenu(wpt.type));
			di.addData01 = String.valueOf(Waypoint.generateId(wpt.lat, wpt.lon));
			di.value01 = wpt.lat;
			di.value02 = wpt.lon;
			data.add(di);
		}
		
		return data;
	}
	
	public static ArrayList<DataInfo> getTravelBugsDataInfo(GeocachingData gcData) {
		// Sorts the travel bug list inside gcData itself, so the rows, and any later reader of
		// that list, see the sorted order.
		gcData.sortTravelBugs();
		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		
		for (int i = 0; i < gcData.getTravelBugs().size(); i++) {
			GeocachingTravelBug bug = gcData.getTravelBugs().get(i);
			Bitmap img = A.getImages().getB(bug.imgUrl);
			// Uses the generic travel bug icon when the bug's own image is missing or narrower
			// than 32 dp.
			if (img == null || img.getWidth() < Utils.getDpPixels(32.0f)) {
				img = Images.getImageB(R.drawable.gc_item_travelbug);
			}
			
			data.add(new DataInfo(bug.name, bug.details, 
					Images.resizeBitmap(img, Images.SIZE_BIG)));
		}
		
		return data;
	}
	
	/**
	 * Gives 0 when the waypoint has no geocaching data, and CACHE_FOUNDED when its style name is
	 * "Geocache Found", whatever the cache's availability. Otherwise it gives the cache type, plus
	 * CACHE_DISABLED when the cache is unavailable; for example, an unavailable type 3 gives 1003.
	 */
	public static int getIconNameForDatabase(Waypoint wpt) {
		// icon database = 0:no geocache, cache type, cache type + CACHE_DISABLED, CACHE_FOUNDED
		int res = 0;
		if (wpt.hasGeocachingData()) {
			// geocaching is the cache type - and +1000 if disabled
			if (wpt.styleName != null && 
					wpt.styleName.equals("Geocache Found")) {
				res = CACHE_FOUNDED;
			} else {
				res = wpt.geoCachingData.available ?
						wpt.geoCachingData.getType() :
						wpt.geoCachingData.getType() + CACHE_DISABLED;
			}
		} 
		
		return res;
	}
	
	/**
	 * Decodes the code from getIconNameForDatabase. For example, 1003 becomes base type 3, shows
	 * the virtual-cache icon and gets the disabled overlay, while 3 shows the same icon without
	 * it.
	 */
	public static Bitmap getGeocachingSymbol(int type) {
		Bitmap img = null;
		if (type == CACHE_FOUNDED) {
			img = Images.getImageB(R.drawable.gc_type_found);
		} else {
			int baseType = type;
			if (baseType >= CACHE_DISABLED) {
				baseType = baseType - CACHE_DISABLED;
			}
			switch (baseType) {
			case 0:
				img = Images.getImageB(R.drawable.gc_type_tradi);
				break;
			case 1:
				img = Images.getImageB(R.drawable.gc_type_multi);
				break;
			case 2:
				img = Images.getImageB(R.drawable.gc_type_uknown);
				break;
			case 3:
				img = Images.getImageB(R.drawable.gc_type_virtual);
				break;
			case 4:
				img = Images.getImageB(R.drawable.gc_type_earth);
				break;
			case 5:
				img = Images.getImageB(R.drawable.gc_type_ape);
				break;
			case 6:
				img = Images.getImageB(R.drawable.gc_type_post);
				break;
			case 7:
				img = Images.getImageB(R.drawable.gc_type_where);
				break;
			case 8:
				img = Images.getImageB(R.drawable.gc_type_event);
				break;
			case 9:
				img = Images.getImageB(R.drawable.gc_type_mega);
				break;
			case 10:
				img = Images.getImageB(R.drawable.gc_type_trash);
				break;
			case 11:
				img = Images.getImageB(R.drawable.gc_type_gps);
				break;
			case 12:
				img = Images.getImageB(R.drawable.gc_type_webcam);
				break;
			case 13:
				img = Images.getImageB(R.drawable.gc_type_loc);
				break;
			// Any base type outside 0 to 13, the no-geocache code 0 excepted, falls back to a
			// generic geocache icon.
			default:
				img = Images.getImageB(R.drawable.gc_type_gc);
				break;
			}
			
			// disabled caches get the overlay drawn over the type icon
			if (type >= CACHE_DISABLED && type < CACHE_FOUNDED) {
				// Draws onto a new ARGB_8888 bitmap the size of the type icon, so the overlay is
				// painted on a copy and not on the icon that getImageB returned.
				Bitmap work = Bitmap.createBitmap(img.getWidth(), 
						img.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(work);
				c.drawBitmap(img, 0, 0, null);
				c.drawBitmap(Images.getImageB(R.drawable.gc_type_disabled), 0, 0, null);
				img = work;
			}
		}
		
		return img;
	}
	
	/**
	 * Log type codes 0 to 15 each have their own icon; any other code gives an empty 48-pixel
	 * image.
	 */
	public static Bitmap getGeocachingLogTypeSymbol(int logType) {
		switch (logType) {
		case 0:
			return Images.getImageB(R.drawable.gc_log_found_it);
		case 1:
			return Images.getImageB(R.drawable.gc_log_didnt_find_it);
		case 2:
			return Images.getImageB(R.drawable.gc_log_write_note);
		case 3:
			return Images.getImageB(R.drawable.gc_log_needs_maintenance);
		case 4:
			return Images.getImageB(R.drawable.gc_log_owner_maintenance);
		case 5:
			return Images.getImageB(R.drawable.gc_log_publish_listing);
		case 6:
			return Images.getImageB(R.drawable.gc_log_enable_listing);
		case 7:
			return Images.getImageB(R.drawable.gc_log_temporarily_disable_listing);
		case 8:
			return Images.getImageB(R.drawable.gc_log_update_coordinates);
		case 9:
			return Images.getImageB(R.drawable.gc_log_announcement);
		case 10:
			return Images.getImageB(R.drawable.gc_log_will_attend);
		case 11:
			return Images.getImageB(R.drawable.gc_log_attended);
		case 12:
			return Images.getImageB(R.drawable.gc_log_post_reviewer_note);
		case 13:
			return Images.getImageB(R.drawable.gc_log_needs_archived);
		case 14:
			return Images.getImageB(R.drawable.gc_log_webcam_photo_taken);
		case 15:
			return Images.getImageB(R.drawable.gc_log_retract_listing);
		default:
			return Images.getImageB(R.drawable.img_empty_48);
		}
	}
	
	/**
	 * Code 6 and every unknown code share the "other" size icon.
	 */
	public static Bitmap getGeocachingContainerSizeSymbol(int type) {
		switch (type) {
		case 0:
			return Images.getImageB(R.drawable.gc_size_not_chosen);
		case 1:
			return Images.getImageB(R.drawable.gc_size_micro);
		case 2:
			return Images.getImageB(R.drawable.gc_size_small);
		case 3:
			return Images.getImageB(R.drawable.gc_size_regular);
		case 4:
			return Images.getImageB(R.drawable.gc_size_large);
		case 5:
			return Images.getImageB(R.drawable.gc_size_huge);
		case 6:
			return Images.getImageB(R.drawable.gc_size_other);
		default:
			return Images.getImageB(R.drawable.gc_size_other);
		}
	}
	
	/**
	 * Casting stars * 10 to int truncates, so 2.5 gives 25 and the 2.5-star image. Only whole and
	 * half steps from 1 to 5 have images; 2.4 gives 24 and 0 gives 0, and both return the empty
	 * image.
	 */
	public static Bitmap getGeocachingStarSymbol(float stars) {
		int value = (int)(stars * 10);
		switch (value) {
		case 10:
			return Images.getImageB(R.drawable.gc_stars_10);
		case 15:
			return Images.getImageB(R.drawable.gc_stars_15);
		case 20:
			return Images.getImageB(R.drawable.gc_stars_20);
		case 25:
			return Images.getImageB(R.drawable.gc_stars_25);
		case 30:
			return Images.getImageB(R.drawable.gc_stars_30);
		case 35:
			return Images.getImageB(R.drawable.gc_stars_35);
		case 40:
			return Images.getImageB(R.drawable.gc_stars_40);
		case 45:
			return Images.getImageB(R.drawable.gc_stars_45);
		case 50:
			return Images.getImageB(R.drawable.gc_stars_50);
		default:
			return Images.IMAGE_EMPTY_B;
		}
	}
	
	/**
	 * Builds a standalone map waypoint named after the geocache child waypoint. Its parameters
	 * hold the description and a source tag that ends with the parent waypoint's id.
	 */
	public static Waypoint getGcWaypoint(Waypoint parentWpt, GeocachingWaypoint gcWpt) {
		Waypoint wpt = new Waypoint(gcWpt.name);
		wpt.addParameter(gcWpt.description, 10);
		wpt.addParameter("SOURCE_GEOCACHING_WAYPOINT" + parentWpt.id, 7);
		// The normal and highlight styles use separate GeoFileStyle objects built from the same
		// type, each with its own icon.
		wpt.styleNormal = new GeoFileStyle(gcWpt.type);
		wpt.styleNormal.setIcon(Images.getIconMapNormal(gcWpt.type), 1.0f);
		wpt.styleHighlight = new GeoFileStyle(gcWpt.type);
		wpt.styleHighlight.setIcon(Images.getIconMapHighlight(gcWpt.type), 1.0f);
		wpt.styleHighlight = wpt.styleHighlight.getScaledCopy(1.0f);
		
		// The Location uses the waypoint name as its provider name and carries only latitude and
		// longitude.
		Location loc = new Location(gcWpt.name);
		loc.setLatitude(gcWpt.lat);
		loc.setLongitude(gcWpt.lon);
		wpt.setLocation(loc, true);
		
		return wpt;
	}
	
	/**
	 * Matches the type name ignoring case; any other name, for example "Virtual Stage", returns
	 * null, so callers must handle a missing image.
	 */
	public static Bitmap getGcWaypointImage(String type) {
		if (type.equalsIgnoreCase("Question to Answer")) {
			return Images.getImageB(R.drawable.gc_wpt_question);
		} else if (type.equalsIgnoreCase("Final Location")) {
			return Images.getImageB(R.drawable.gc_wpt_final);
		} else if (type.equalsIgnoreCase("Parking Area")) {
			return Images.getImageB(R.drawable.gc_wpt_parking);
		} else if (type.equalsIgnoreCase("Trailhead")) {
			return Images.getImageB(R.drawable.gc_wpt_trialhead);
		} else if (type.equalsIgnoreCase("Stages of a Multicache")) {
			return Images.getImageB(R.drawable.gc_wpt_stage);
		} else if (type.equalsIgnoreCase("Reference Point")) {
			return Images.getImageB(R.drawable.gc_wpt_referencepoint);
		} 				
		return null;
	}
}
