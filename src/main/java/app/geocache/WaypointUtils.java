package app.geocache;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import app.action.ActionDispatcher;
import app.base.BaseApplication;
import app.camera8.LocusUtilKt;
import app.collections.LongList;
import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.locus.ui.CoordinateFormats;
import app.data.CallbackDispatcher;
import config.ConfigFactory;
import app.dialog.DialogBuilder;
import app.errors.LocusException;
import app.files2.FileUtils;
import app.geo.intent.PointUtils;
import app.graphics.BitmapHelper;
import app.graphics.ColorUtils;
import app.graphics.IconBuilder;
import app.icons.IconLoader;
import app.icons.ResultListener;
import app.graphics.BitmapHelper;
import app.listing.ListItemParams;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;
import app.locus.intents.IntentApiHelper;
import app.locus.util3.AppUtils;
import app.map.draw.MarkerShape;
import app.map.draw.PointIcon;
import app.map.util.LocusUtils;
import app.mapitems.MapItemCache;
import app.maps.model.BoundsComparator;
import app.overlay.MapItem;
import app.overlay.PointLayer;
import fieldnotes.FieldNotesKt;
import app.selection.ValueSelector;
import app.sorting.SortEntry;
import app.picker.StoragePaths;
import kotlin.text.Regex;
import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.ui.common.CommonUtils;
import locus.api.utils.DataReaderBigEndian;
import altitude.LocationTracker;
import geometry.GeometryUtils;
import geometry.LocationUtils;

import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import locus.api.android.features.geocaching.fieldNotes.FieldNote;
import locus.api.android.objects.LocusVersion;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingAttribute;
import locus.api.objects.geocaching.GeocachingData;
import locus.api.objects.geocaching.GeocachingLog;
import locus.api.objects.geocaching.GeocachingWaypoint;
import locus.api.objects.styles.GeoDataStyle;

import weltatra.android.locus.R;

public final class WaypointUtils {

	public static final WaypointUtils instance = new WaypointUtils();

	/**
	 * Cache of IDs of visible waypoints, mapped by ID of their parent cache.
	 */
	public static HashMap<Long, LongList> visibleItemsMap;

	/**
	 * Flag for signalising, that data stored in {@link #visibleItemsMap} were changed.
	 */
	public static boolean visibleItemsChanged;

	/**
	 * Name of map item with waypoints and path of file with visible waypoints
	 */
	private static final String TEMP_GC_WAYPOINT_MAP_ITEM = "TEMP_GC_WAYPOINT_MAP_ITEM";
	/**
	 * This path is resolved against StoragePaths.rootDir.
	 */
	private static final String TEMP_GC_VISIBLE_WAYPOINTS = "data/database/.visibleItems_gcWaypoints2";

	/**
	 * Waypoint code pattern.
	 */
	public static final Regex wptCodePattern = new Regex("^[A-Z]{2}[A-Z0-9\\-_]{1,60}$");

	public static final HashMap<Integer, PointIcon> iconCache = new HashMap<>();

	// common colors
	public static final int colorGreen = ColorUtils.parseColor2(0, "#84b568");
	public static final int colorYellow = ColorUtils.parseColor2(0, "#e9b90e");
	public static final int colorBlue = ColorUtils.parseColor2(0, "#0023b8");
	public static final int colorDarkRed = ColorUtils.parseColor2(0, "#960000");
	public static final int colorLightGray = ColorUtils.parseColor2(0, "#dfd3d3");
	public static final int colorGray = ColorUtils.parseColor2(0, "#626262");

	// unknown waypoint type
	public static final int ATTRIB_NO_ICON = -1;

	// common ID of waypoints
	public static final int GC_FINAL_LOCATION = 0;
	public static final int GC_PARKING_AREA = 1;
	public static final int GC_QUESTION_TO_ANSWER = 2;
	public static final int GC_REFERENCE_POINT = 3;
	public static final int GC_PHYSICAL_STAGE = 4;
	public static final int GC_TRAIL_HEAD = 5;

	// common names of waypoints
	public static final String[] waypointTypes = new String[]{
			"Final Location", // GC_FINAL_LOCATION
			"Parking Area", // GC_PARKING_AREA
			"Virtual Stage", // GC_QUESTION_TO_ANSWER
			"Reference Point", // GC_REFERENCE_POINT
			"Physical Stage", // GC_PHYSICAL_STAGE
			"Trailhead"  // GC_TRAIL_HEAD
	};

	/**
	 * Waypoint point styles, mapped by names of waypoint types.
	 */
	public static final HashMap<String, GeoDataStyle> styleCache = new HashMap<>();

	// --- static methods ---

	/**
	 * Create or update field notes for logs of current user in given cache.
	 */
	public final static void syncFieldNotes(Point pt) {
		if (PointUtils.canShowGeocaching(pt)) {
			for (GeocachingLog log : pt.H0.Q0) {
				// handle only logs of current user
				boolean fogFound = false;
				// Only logs whose author equals the configured owner name, ignoring case, are
				// handled. Both names must be non-empty, and the log type must be a final-location
				// type or 1.
				if (((log != null) && (log.d.length() != 0)) && (Prefs.gcOwnerName.getValue().length() != 0) &&
						(log.d.equalsIgnoreCase(Prefs.gcOwnerName.getValue())) &&
						(isFinalLocationType(log.b) || (log.b == 1))) {
					fogFound = true;
				}
				if (fogFound) {
					// get cache ID
					String cacheId = getCacheCode(pt);
					// A cache with no code queries and stores notes under "".
					if (cacheId == null) {
						cacheId = "";
					}

					// prepare correct field note
					FieldNote fieldNote = null;
					// An existing note is reused when its type equals the log type, so each cache
					// gets at most one note per log type.
					for (FieldNote selFieldNote : getLogs2(cacheId)) {
						if (selFieldNote.d == log.b) {
							fieldNote = selFieldNote;
							break;
						}
					}
					boolean isInsert = fieldNote == null;
					if (fieldNote == null) {
						fieldNote = new FieldNote();
						fieldNote.d = log.b;
						fieldNote.b = cacheId;
					}
					fieldNote.c = pt.H0.f;
					fieldNote.e = log.c;
					fieldNote.f = log.X;
					fieldNote.Y = true;

					if (isInsert) {
						if (LogCategory.CORE.level.priority <= 3) {
							ILogger logger = Logger.logger;
							(logger == null ? LoggerDefault.INSTANCE : logger)
									.debug(Logger.createTag(LogCategory.CORE, null),
											"onNewPointAdded(), adding new log: " + fieldNote, null);
						}
						try {
							BaseApplication app = AppContextHolder.getApp();
							Context context = AppContextHolder.getApp();
							LocusVersion lv = LocusUtilKt.getLocusVersionByPackage(context, context.getPackageName());
							fieldnotes.FieldNotesKt.insertFieldNote(app, lv, fieldNote);
						} catch (LocusException e) {
							if (LogCategory.CORE.level.priority <= 6) {
								ILogger logger = Logger.logger;
								(logger == null ? LoggerDefault.INSTANCE : logger)
										.error(Logger.createTag(LogCategory.CORE, null),
												"insertLog(" + fieldNote + ")", e);
							}
						}
					} else {
						if (LogCategory.CORE.level.priority <= 3) {
							ILogger logger = Logger.logger;
							(logger == null ? LoggerDefault.INSTANCE : logger)
									.debug(Logger.createTag(LogCategory.CORE, null),
											"onNewPointAdded(), updating log: " + fieldNote, null);
						}
						try {
							BaseApplication app = AppContextHolder.getApp();
							Context context = AppContextHolder.getApp();
							LocusVersion lv = LocusUtilKt.getLocusVersionByPackage(context, context.getPackageName());
							ContentValues values = fieldnotes.FieldNotesKt.fieldNoteToValues(fieldNote);
							if (app.getContentResolver().update(
									FieldNotesKt.fieldNotesProviderUri(lv, "fieldNotes"),
									values, "_id=?",
									new String[]{String.valueOf(fieldNote.a)}) == 1) {
								// Images are saved only when exactly one row was updated.
								fieldnotes.FieldNotesKt.saveFieldNoteImages(app, lv, fieldNote);
							}
						} catch (LocusException e) {
							if (LogCategory.CORE.level.priority <= 6) {
								ILogger logger = Logger.logger;
								(logger == null ? LoggerDefault.INSTANCE : logger)
										.error(Logger.createTag(LogCategory.CORE, null),
												"updateLog(" + fieldNote + ")", e);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Set new location into cache data.
	 */
	public static void setCacheLocation(Location position, Point pt) {
		// check parameters
		if (!PointUtils.canShowGeocaching(pt)) {
			if (LogCategory.CORE.level.priority <= 5) {
				ILogger logger = Logger.logger;
				(logger == null ? LoggerDefault.INSTANCE : logger)
						.warn(Logger.createTag(LogCategory.CORE, null),
								"setNewLocation2(" + pt + "), invalid parameters", null);
			}
			return;
		}

		// store original coordinates only if they are not already stored
		if (!pt.H0.X0) {
			// f1 takes E0 and g1 takes Z in the same order that generateBasicInfo2 compares and
			// formats them.
			pt.H0.f1 = pt.G0.E0;
			pt.H0.g1 = pt.G0.Z;
		}

		// set new location
		pt.G0.m(position);
		pt.H0.X0 = true;
	}

	/**
	 * Show dialog with list of icons
	 */
	public static void showIconChooser(Context context, final ResultListener listener) {

		// create list with data
		ArrayList<ListItemParams> list = new ArrayList<>();

		// preparation waypoint names
		ArrayList<String> wptTypeNamesList = new ArrayList<>();
		for (String wptType : waypointTypes) {
			wptTypeNamesList.add(getWaypointName(wptType));
		}
		String[] wptTypeNames = wptTypeNamesList.toArray(new String[0]);

		// insert all icons into list
		for (int i = 0, m = waypointTypes.length; i < m; i++) {
			ListItemParams lip = new ListItemParams(i);
			lip.setTitle(wptTypeNames[i]);
			lip.extra = IconLoader.getIcon2(waypointTypes[i], null, false);
			lip.payload = waypointTypes[i];
			list.add(lip);
		}

		// create simple dialog
		DialogBuilder adb = new DialogBuilder(context, true);
		adb.setTitle(R.string.choose_icon, null);
		app.dialog.AppDialog.showListDialog(adb, list, new ActionDispatcher(listener, 26));
	}

	/**
	 * Sort given waypoint ArrayList list according to predefined filter rules and
	 * limits
	 * @param paramInt flags, bit 4 enables limiting of number of logs
	 * @param logs log points
	 */
	public static void sortAndLimitLogs2(int paramInt, ArrayList<GeocachingLog> logs) {

		// limit number of logs only if flag is set
		boolean originalLogs = (paramInt & 4) != 0;

		// prepare only if we have at least two points
		if (logs != null && logs.size() > 1) {
			try {
				// prepare priority
				ArrayList<String> priority = Prefs.gcFriendsCache.splitTrimmed("\n");
				CollectionsKt.sortWith(logs, new BoundsComparator(priority, 3));

				// prepare limits
				int numLimit = Prefs.gcLimitStoredLogs.getIntValue();
				if ((originalLogs) && (numLimit != 0) && (numLimit <= logs.size())) {
					// Removing from the end avoids shifting later indexes. For example, with limit
					// 5 and 8 logs, indexes 7, 6 and 5 are removed and 5 logs remain. A limit of 0
					// means no trimming.
					for (int counter = (logs.size() - 1); counter >= numLimit; counter--) {
						logs.remove(counter);
					}
				}

			} catch (Exception e) {
				if (LogCategory.CORE.level.priority <= 6) {
					ILogger logger = Logger.logger;
					(logger == null ? LoggerDefault.INSTANCE : logger)
							.error(Logger.createTag(LogCategory.CORE, null),
									"sortAndLimitLogs(" + logs.size() + ")", e);
				}
			}
		}
	}

	/**
	 * Sort given waypoints in passed cache.
	 *
	 * @param pt cache point related to passed waypoints
	 */
	public static void sortWaypoints(Point pt) {
		// check point
		if (!PointUtils.canShowGeocaching(pt)) {
			return;
		}

		// prepare list
		ArrayList<SortEntry> pairs = new ArrayList<>();
		for (GeocachingWaypoint wpt : pt.H0.S0) {
			pairs.add(new SortEntry(wpt, wpt.a, 0.0));
		}

		// prepare sorter
		BoundsComparator comparator = new BoundsComparator(new ValueSelector(4), 2);
		CollectionsKt.sortWith(pairs, comparator);

		// sync order in original waypoints
		pt.H0.S0.clear();
		ArrayList<GeocachingWaypoint> localList = new ArrayList<>(AppHelpers.sizeOrDefault(pairs, 10));
		for (SortEntry pair : pairs) {
			localList.add((GeocachingWaypoint) pair.item);
		}
		pt.H0.S0.addAll(localList);
	}

	/**
	 * Unload all waypoints that are related to desired cache.
	 *
	 * @param cacheInternalId internal ID of cache
	 */
	public static void unloadCacheWaypoints(long cacheInternalId, boolean needToRemoveFromList) {
		unloadAllWaypoints2(AppHelpers.singletonList(cacheInternalId), needToRemoveFromList);
	}

	/**
	 * Unload all waypoints of given caches from map.
	 *
	 * @param cacheIds list of cache IDs
	 * @param needToRemoveFromList <code>true</code> if need to remove item from visible items too
	 */
	public static void unloadAllWaypoints2(List<Long> cacheIds, boolean needToRemoveFromList) {
		long start = System.currentTimeMillis();
		HashMap<Long, List<Point>> wptMap = buildWaypointMap(cacheIds);
		if (LogCategory.CORE.level.priority <= 3) {
			ILogger logger = Logger.logger;
			(logger == null ? LoggerDefault.INSTANCE : logger)
					.debug(Logger.createTag(LogCategory.CORE, null),
							"unloadAllWaypoints(), getWaypointsLoaded: " + (System.currentTimeMillis() - start), null);
		}

		// collect IDs of all loaded waypoints
		Collection<List<Point>> values = wptMap.values();
		// The IDs are collected from every cache first, so the map item is updated with one
		// removal call.
		ArrayList<Point> points = new ArrayList<>(CollectionsKt.flatten(values));
		ArrayList<Long> ids = new ArrayList<>(AppHelpers.sizeOrDefault(points, 10));
		for (Point pt : points) {
			ids.add(pt.a);
		}

		// remove waypoints
		MapItem mapItem = MapItemCache.getItem(TEMP_GC_WAYPOINT_MAP_ITEM, false);
		if (mapItem != null) {
			if (mapItem instanceof PointLayer) ((PointLayer) mapItem).removePoints(ids);
		}
		// With false, the IDs stay in the visible list, so loadWaypoints can show these waypoints
		// again later.
		if (needToRemoveFromList) {
			for (Map.Entry<Long, List<Point>> entry : wptMap.entrySet()) {
				long cacheId = entry.getKey();
				for (Point wpt : entry.getValue()) {
					instance.removeWaypointFromCache(cacheId, wpt.a);
				}
			}
		}
		if (LogCategory.CORE.level.priority <= 3) {
			ILogger logger = Logger.logger;
			(logger == null ? LoggerDefault.INSTANCE : logger)
					.debug(Logger.createTag(LogCategory.CORE, null),
							"unloadAllWaypoints(), total: " + (System.currentTimeMillis() - start), null);
		}
	}

	/**
	 * Create new waypoint according to import or edited data.
	 *
	 * @param source source of waypoint
	 */
	public static GeocachingWaypoint createWaypointFrom(Point source, CalendarMode mode) {
		// create new
		GeocachingWaypoint wpt = new GeocachingWaypoint();
		if (mode == CalendarMode.IMPORT) {
			wpt.a = source.b;
			wpt.b = source.b(30) != null ? source.b(30) : "";
			wpt.c = source.b(31) != null ? source.b(31) : "";
		} else if (mode == CalendarMode.EDIT) {
			// EDIT reads back the extras that createWaypointPoint writes: 34 holds a, 30 holds c
			// and the point name holds b. Keys changed in one place must change in the other. For
			// any other mode, a, b and c stay at their defaults.
			wpt.a = source.b(34) != null ? source.b(34) : "";
			wpt.b = source.b;
			wpt.c = source.b(30) != null ? source.b(30) : "";
		}

		String type = source.b(33);
		if (type == null || type.length() == 0) {
			type = LocusUtils.getGeoName(source);
		}
		wpt.a(type);

		// verify type, when wrong type entered, set to reference point
		if (getWaypointType(wpt.e) < 0) {
			wpt.a(waypointTypes[GC_REFERENCE_POINT]);
		}

		// set origin position
		wpt.Y = source.G0.Z;
		wpt.X = source.G0.E0;

		return wpt;
	}

	/**
	 * Create new waypoint in given Locus cache with ID that starts with letter
	 * <code>L</code>, <code>K</code> or <code>J</code> followed by number <code>0 - 9</code>.
	 *
	 * @return created waypoint, <code>null</code> in case of error
	 */
	public static Point createNewWaypoint2(Point pt) {
		// check
		if (!PointUtils.canShowGeocaching(pt)) {
			if (LogCategory.CORE.level.priority <= 6) {
				ILogger logger = Logger.logger;
				(logger == null ? LoggerDefault.INSTANCE : logger)
						.error(Logger.createTag(LogCategory.CORE, null),
								"createNewWaypoint(" + pt + "), parent waypoint is not a cache", null);
			}
			return null;
		}

		// create new waypoint and add basic name
		GeocachingWaypoint wp = new GeocachingWaypoint();
		wp.b = "WPT" + FormatUtils.formatDecimalEnglish(2, 0, pt.H0.S0.size() + 1);

		// get new position for waypoint
		Location loc = LocationTracker.getLastLocation(true);
		wp.Y = loc.Z;
		wp.X = loc.E0;

		// prepare waypoint ID
		String wpId = "";

		// find valid character and number
		char[] chArr = {'L', 'K', 'J'};
		// Candidate prefixes are tried in the order L0..L9, K0..K9, J0..J9, and the first one that
		// no existing code starts with is taken. For example, with existing codes L0.. and L1..,
		// the result is L2. If all 30 are used, wpId ends up empty.
		out:
		for (char ch : chArr) {

			// max 10 waypoint with this capital letter
			for (int number = 0; number < 10; number++) {

				// test if there is not waypoint with this ID
				wpId = "" + ((char) ch) + (number);
				boolean testOk = true;
				for (int i = 0, q = pt.H0.S0.size(); i < q; i++) {
					GeocachingWaypoint wpTest = pt.H0.S0.get(i);
					if (StringUtils2.startsWith(wpTest.a, wpId, false)) {
						testOk = false;
						break;
					}
				}

				// if still OK, continue in script
				if (testOk) {
					break out;
				}

				// clear waypoint ID - generate new one
				wpId = "";
			}
		}
		// The cache code from its third character on is appended. For example, cache code "GC12AB"
		// with prefix "L2" gives "L212AB". An empty prefix gets no suffix, so the code stays
		// empty.
		if (wpId.length() > 0 && pt.H0.b.length() > 2) {
			wpId += pt.H0.b.substring(2);
		}
		wp.a = wpId;

		// set text to waypoint
		wp.c = "";
		wp.a(waypointTypes[GC_REFERENCE_POINT]);

		return createWaypointPoint(pt, wp);
	}

	public static CharSequence formatCoordinates(double latitude, double longitude) {
		return CoordinateFormats.getFormat(501).format(latitude, longitude, false);
	}

	/**
	 * Generate basic information about cache, including its coordinates.
	 */
	public static String generateBasicInfo2(Point pt) {
		// check pt
		if (!PointUtils.canShowGeocaching(pt)) {
			if (LogCategory.CORE.level.priority <= 5) {
				ILogger logger = Logger.logger;
				(logger == null ? LoggerDefault.INSTANCE : logger)
						.warn(Logger.createTag(LogCategory.CORE, null),
								"generateBasicInfo(" + pt + "), point is not a valid cache", null);
			}
			return "";
		}

		GeocachingData data = pt.H0;
		// The result has the form "f | a() | coordinates".
		StringBuilder info = new StringBuilder(data.f + " | " + data.a() + " |");

		// append coordinates
		if (GeometryUtils.isValidPosition(data.f1, data.g1, false)
				&& !GeometryUtils.isEqualPoint(data.f1, data.g1, pt.G0.E0, pt.G0.Z, true)) {
			info.append(formatCoordinates(data.f1, data.g1));

			info.append(" | ");
			info.append(ResourceUtils.getStringRes(R.string.computed));
			info.append(": ");
			CharSequence coord = formatCoordinates(pt.G0.E0, pt.G0.Z);
			info.append(coord);
		} else {
			CharSequence coord = formatCoordinates(pt.G0.E0, pt.G0.Z);
			info.append(coord);
		}

		return info.toString();
	}

	/**
	 * Calculate ID of waypoint from it's coordinates, cache code and WPT ID.
	 *
	 * @param pt current point
	 * @param wpt original waypoint
	 * @return generated ID
	 */
	public static long getWaypointId(Point pt, GeocachingWaypoint wpt) {
		String uniqueId = getCacheCode(pt) + wpt.b;
		// Adding the parent's ID gives the same waypoint different IDs under different caches.
		// loadWaypoints recomputes this value to match IDs saved in the visible-items file, so
		// changing the formula orphans every saved ID.
		return LocationUtils.generateId(wpt.Y, wpt.X, uniqueId) + pt.a;
	}

	/**
	 * Find attribute definition by its ID.
	 */
	public static com.dradenia.android.library.geocaching.model.GcaAttributeType findAttributeType(int attributeId) {
		for (com.dradenia.android.library.geocaching.model.GcaAttributeType ad : com.dradenia.android.library.geocaching.model.GcaAttributeType.getEntries()) {
			if (ad.getId() == attributeId) {
				return ad;
			}
		}
		return null;
	}

	/**
	 * Return the image for desired attribute
	 *
	 * @param attribute attribute
	 * @return returns image for desired attribute
	 */
	public static Bitmap getAttributeImage2(GeocachingAttribute attribute) {
		int attributeId = attribute.a();
		boolean positive = attribute.b();

		try {
			com.dradenia.android.library.geocaching.model.GcaAttributeType dir = findAttributeType(attributeId);
			if (dir != null) {
				Bitmap bmp = IconBuilder.of(dir.getIcon()).build();
				// Attributes that are not positive get the red overlay. Unknown IDs and any
				// loading failure give the placeholder.
				bmp = BitmapHelper.scaleToSize((positive ?
                        bmp :
                        overlayAttributeIcon(bmp, 1)), BitmapHelper.paddingLarge
				);
				return BitmapHelper.getRoundedBitmap(bmp, DisplayUtils.getDpPixels(5f));
			} else {
				return BitmapHelper.getPlaceholder();
			}
		} catch (Exception e) {
			if (LogCategory.CORE.level.priority <= 6) {
				ILogger logger = Logger.logger;
				(logger == null ? LoggerDefault.INSTANCE : logger)
						.error(Logger.createTag(LogCategory.CORE, null),
								"getAttributeImage(" + attributeId + ", " + positive + ")", e);
			}
		}
		return BitmapHelper.getPlaceholder();
	}

	/**
	 * Gets attribute name
	 */
	public static String getAttributeName(GeocachingAttribute attribute) {
		com.dradenia.android.library.geocaching.model.GcaAttributeType ad = findAttributeType(attribute.a());
		String attName = ResourceUtils.getStringRes(ad != null ? ad.getLabel() : R.string._empty);
		return attName;
	}

	/**
	 * Draw given bitmap shrunk by <code>scale</code> pixels on each side and covered by red
	 * attribute overlay.
	 */
	public static Bitmap overlayAttributeIcon(Bitmap bitmap, int scale) {
		Bitmap res = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(res);

		// With a 40x40 bitmap and scale 1, the source is drawn into (1,1)-(39,39), a 38x38 area.
		// The overlay is resized to the full width and drawn at the origin.
		Rect s1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect s2 = new Rect(scale, scale, bitmap.getWidth() - scale,
				bitmap.getHeight() - scale);

		c.drawBitmap(bitmap, s1, s2, ColorUtils.filterPaint);

		IconBuilder iconBuilder = new IconBuilder();
		iconBuilder.resId = R.drawable.gc_attribute_red;
		Bitmap overlay = BitmapHelper.scaleToWidth(iconBuilder.build(), bitmap.getWidth());
		c.drawBitmap(overlay, 0.0F, 0.0F, ColorUtils.filterPaint);

		return res;
	}

	// --- common methods ---

	public static String getCacheCode(Point pt) {
		// Returns null for a null point. It prefers the code in H0 and falls back to the owner of
		// GeocachingSimpleData.
		if (pt != null) {
			if (pt.H0 != null)
				return pt.H0.b;
			else if (pt.e("default") instanceof GeocachingSimpleData) {
				GeocachingSimpleData gd = (GeocachingSimpleData) pt.e("default");
				return gd.owner;
			}
		}
		return null;
	}

	/**
	 * Get waypoint icon
	 *
	 * @param objectStr name/id of waypoint
	 * @return icon from internal resources
	 */
	public static Bitmap getWaypointIcon(String objectStr) {
		if (objectStr.equalsIgnoreCase("Question to Answer") || objectStr.equalsIgnoreCase("Virtual Stage")) {
			return IntentApiHelper.loadIcon(R.drawable.gc_wpt_question, "wpt_question");
		} else if (objectStr.equalsIgnoreCase("Final Location")) {
			return IntentApiHelper.loadIcon(R.drawable.gc_wpt_final, "wpt_final");
		} else if (objectStr.equalsIgnoreCase("Parking Area")) {
			return IntentApiHelper.loadIcon(R.drawable.gc_wpt_parking, "wpt_parking");
		} else if (objectStr.equalsIgnoreCase("Trailhead")) {
			return IntentApiHelper.loadIcon(R.drawable.gc_wpt_trailhead, "wpt_trialhead");
		} else if (objectStr.equalsIgnoreCase("Stages of a Multicache")
				|| objectStr.equalsIgnoreCase("Physical Stage")) {
			return IntentApiHelper.loadIcon(R.drawable.gc_wpt_stage, "wpt_stage");
		} else if (objectStr.equalsIgnoreCase("Reference Point")) {
			return IntentApiHelper.loadIcon(R.drawable.gc_wpt_referencepoint, "wpt_referencepoint");
		}

		// Unknown names give null. Null input throws.
		return null;
	}

	/**
	 * Gets pretty name of waypoint according to type (id).
	 *
	 * @param typeStr type of waypoint
	 * @return name of waypoint
	 */
	public static String getWaypointName(String typeStr) {
		if (typeStr.equalsIgnoreCase("Question to Answer") || typeStr.equalsIgnoreCase("Virtual Stage")) {
			return ResourceUtils.getStringRes(R.string.geocache_wpt_virtual_stage);
		} else if (typeStr.equalsIgnoreCase("Final Location")) {
			return ResourceUtils.getStringRes(R.string.geocache_wpt_final_location);
		} else if (typeStr.equalsIgnoreCase("Parking Area")) {
			return ResourceUtils.getStringRes(R.string.geocache_wpt_parking_area);
		} else if (typeStr.equalsIgnoreCase("Trailhead")) {
			return ResourceUtils.getStringRes(R.string.geocache_wpt_trailhead);
		} else if (typeStr.equalsIgnoreCase("Stages of a Multicache")
				|| typeStr.equalsIgnoreCase("Physical Stage")) {
			return ResourceUtils.getStringRes(R.string.geocache_wpt_physical_stage);
		} else if (typeStr.equalsIgnoreCase("Reference Point")) {
			return ResourceUtils.getStringRes(R.string.geocache_wpt_reference_point);
		}

		// in this case we have unknown waypoint type
		if (LogCategory.CORE.level.priority <= 5) {
			ILogger logger = Logger.logger;
			(logger == null ? LoggerDefault.INSTANCE : logger)
					.warn(Logger.createTag(LogCategory.CORE, null),
							"getGcWaypointName(" + typeStr + "), unknown waypoint type", null);
		}
		// Unknown types give "" after a warning. Every entry of waypointTypes is known here.
		return "";

	}

	public static ArrayList<FieldNote> getLogs2(String cacheId) {
		try {
			BaseApplication app = AppContextHolder.getApp();
			Context context = AppContextHolder.getApp();
			LocusVersion lv = LocusUtilKt.getLocusVersionByPackage(context, context.getPackageName());
			return fieldnotes.FieldNotesKt.queryFieldNotes(app, lv, cacheId);
		} catch (LocusException e) {
			if (LogCategory.CORE.level.priority <= 6) {
				ILogger logger = Logger.logger;
				(logger == null ? LoggerDefault.INSTANCE : logger)
						.error(Logger.createTag(LogCategory.CORE, null), "getLogs(" + cacheId + ")", e);
			}
		}
		// Failures give an empty list, never null, so callers can iterate the result directly.
		return new ArrayList<>();
	}

	public static int countLoadedWaypoints(Point pt) {
		int numLoaded = 0;

		// walk through all waypoints
		for (int i = 0, m = pt.H0.S0.size(); i < m; i++) {
			GeocachingWaypoint gcWpt = pt.H0.S0.get(i);
			// Only waypoints with valid coordinates are counted, because others are never added to
			// the map.
			if (GeometryUtils.isValidPosition(gcWpt.Y, gcWpt.X, false)) {
				long wpId = getWaypointId(pt, gcWpt);
				if (MapItemCache.findPointInItem(
						MapItemCache.getItem(TEMP_GC_WAYPOINT_MAP_ITEM, false), wpId) != null) {
					numLoaded++;
				}
			}
		}
		return numLoaded;
	}

	/**
	 * Allow getting cache point icons according to his type.
	 */
	public static PointIcon getMarkerStyle(int geoDataType) {
		// Each type's icon is built once and then reused from the cache.
		PointIcon i = iconCache.get(geoDataType);
		if (i == null) {
			int color;
			switch (geoDataType) {
				case 0:
				case 5:
				case 6:
					color = colorGreen;
					break;
				case 2:
				case 7:
					color = colorBlue;
					break;
				case 1:
					color = colorYellow;
					break;
				case 8:
				case 9:
				case 10:
				case 11:
					color = colorDarkRed;
					break;
				case 20:
					color = colorDarkRed;
					break;
				case 3:
				case 4:
				case 12:
					color = colorLightGray;
					break;
				// Types without a listed case are drawn gray.
				default:
					color = colorGray;
			}

			i = new PointIcon(color, MarkerShape.RECT);
			iconCache.put(geoDataType, i);
		}
		return i;
	}

	/**
	 * Create simple waypoint point.
	 *
	 * @param source GeocachingWaypoint to process
	 * @return waypoint point prepared to be written into map
	 */
	public static Point createWaypointPoint(Point pt, GeocachingWaypoint source) {
		// check
		if (!PointUtils.canShowGeocaching(pt)) {
			if (LogCategory.CORE.level.priority <= 6) {
				ILogger logger = Logger.logger;
				(logger == null ? LoggerDefault.INSTANCE : logger)
						.error(Logger.createTag(LogCategory.CORE, null),
								"getWaypoint(" + pt + ", " + source + "), parent waypoint is not a cache", null);
			}
			return null;
		}

		// prepare and fill required data
		Location gcWptLoc = new Location();
		gcWptLoc.B(source.b);
		gcWptLoc.y(source.Y);
		gcWptLoc.A(source.X);

		// prepare simple point
		Point wpt = new Point(source.b, gcWptLoc);
		PointUtils.applyLocation(wpt, gcWptLoc, true, true);
		wpt.a = getWaypointId(pt, source);

		// set basic properties
		LocusUtils.setGeoDataByte(wpt, (byte) 50);

		// set type and style
		wpt.a(34, source.a);
		wpt.a(30, source.c);
		wpt.a(33, source.e);

		// set pointer to parent waypoint
		wpt.u(pt);

		// set style for point
		wpt.f = getWaypointStyle(source.e);

		return wpt;
	}

	/**
	 * Gets waypoint style for desired attachment.
	 */
	public static GeoDataStyle getWaypointStyle(String iconObjectId) {
		// check object
		if (iconObjectId.length() == 0) {
			return null;
		}

		// test some same values
		if (iconObjectId.equalsIgnoreCase("Question to Answer")) {
			iconObjectId = "Virtual Stage";
		} else if (iconObjectId.equalsIgnoreCase("Stages of a Multicache")) {
			iconObjectId = "Physical Stage";
		}

		// The cache key is the string as passed after alias mapping, so names that differ only in
		// letter case get separate entries.
		GeoDataStyle style = styleCache.get(iconObjectId);
		if (style == null) {
			// create style
			style = locus.api.objects.extra.GeoDataStyles.fromIconName(iconObjectId, true);

			// if this style still not exists, it's custom user defined
			if (style == null) {
				style = locus.api.objects.extra.GeoDataStyles.fromIconName(
						PrefsExpert.getIconSelectionPref().resolveIcon(), true);
			}

			// This is applied once, before caching, so every later caller receives the same
			// adjusted object.
			style.d(0);

			// store for future
			styleCache.put(iconObjectId, style);
			return style;
		}
		return style;
	}

	public static int getWaypointType(String typeStr) {
		// find correct waypoint
		switch (typeStr) {
			case "Final Location":
				return GC_FINAL_LOCATION;
			case "Parking Area":
				return GC_PARKING_AREA;
			case "Trailhead":
				return GC_TRAIL_HEAD;
			case "Question to Answer":
			case "Virtual Stage":
				return GC_QUESTION_TO_ANSWER;
			case "Stages of a Multicache":
			case "Physical Stage":
				return GC_PHYSICAL_STAGE;
			case "Reference Point":
				return GC_REFERENCE_POINT;
			default:
				return ATTRIB_NO_ICON;
		}
	}

	/**
	 * Builds map of waypoints.
	 */
	public static HashMap<Long, List<Point>> buildWaypointMap(List<Long> cacheIds) {
		// make up map
		HashMap<Long, List<Point>> resultMap = new HashMap<>();

		// get all map items where waypoints could be stored
		PointLayer gcWptLayer = null;
		MapItem tmpLayer = MapItemCache.getItem(TEMP_GC_WAYPOINT_MAP_ITEM, false);
		if (tmpLayer instanceof PointLayer) {
			gcWptLayer = (PointLayer) tmpLayer;
		}
		// An empty map is returned when the waypoint layer does not exist or is not a PointLayer.
		if (gcWptLayer == null) {
			return resultMap;
		}

		gcWptLayer.forEachPoint(new CallbackDispatcher(27, cacheIds, resultMap));
		return resultMap;
	}

	public static boolean isFinalLocation(String typeStr, boolean allowFi) {
		// Null or empty text is never a final location.
		if (TextUtils.isEmpty(typeStr)) {
			return false;
		}

		// prepare final location type and test it
		typeStr = typeStr.toLowerCase(Locale.ROOT);
		// The check runs on the lowercased text. With allowFi, "Fin" is accepted. Without it, the
		// text must start with "final".
		boolean res = StringUtils2.startsWith(typeStr, "fi", false);
		if (!allowFi && res) {
			res = StringUtils2.startsWith(typeStr, "final", false);
		}

		return res;
	}

	public static boolean isFinalLocationType(int type) {
		// Types 0, 11 and 14 count as final-location types.
		return ((type == 0) || (type == 11) || (type == 14));
	}

	public static boolean isValidWaypointCode(String text) {
		// prepare code unified
		String unifiedCode = StringsKt.trim((CharSequence) text).toString().toUpperCase(Locale.ROOT);

		// test is code valid
		if (unifiedCode.length() == 0) {
			return false;
		}
		return wptCodePattern.matches(unifiedCode);
	}

	/**
	 * Test if current cache was found.
	 *
	 * @param pt point that need to be tested
	 * @return <code>true</code> if cache was found successfully, <code>false</code> otherwise
	 */
	public static boolean isCacheFound(Point pt) {
		if ((pt != null ? pt.H0 : null) == null) {
			return false;
		}

		// check GeoDataName
		if (LocusUtils.getGeoName(pt).equals("Geocache Found")) {
			return true;
		}
		// retrieve flag of found from geocaching data
		else {
			return pt.H0.Y0;
		}
	}

	/**
	 * Test if current cache is owned by user.
	 * @param pt  point that need to be tested
	 * @return <code>true</code> if cache was created by user, <code>false</code> otherwise
	 */
	public static boolean isCacheOwned(Point pt) {
		// check
		if (!PointUtils.canShowGeocaching(pt)) {
			return false;
		}

		// check GeoDataName
		if (LocusUtils.getGeoName(pt).equals("Geocache Owned")) {
			return true;
		}
		// verify owner name
		else if (Prefs.gcOwnerName.getValue().length() != 0) {
			return pt.H0.Y.equalsIgnoreCase(Prefs.gcOwnerName.getValue());
		}

		// in other case return false
		return false;
	}

	/**
	 * Returns if list of author names contains author of desired log.
	 *
	 * @param list author names to test
	 * @param authorName log whose author is searched
	 * @return <code>true</code> if list contains author of the log
	 */
	public static boolean containsLogAuthor(ArrayList<String> list, GeocachingLog authorName) {
		for (String item : list) {
			if (CommonUtils.isSameIgnoreCase(item, authorName.d)) {
				// A null entry that matches the author yields false.
				return item != null;
			}
		}
		return false;
	}

	// --- instance methods ---

	/**
	 * Load waypoints related to desired cache into map and count them.
	 *
	 * @param pt reference point
	 * @return number of loaded waypoints related to given cache
	 */
	public int countWaypoints(Point pt, boolean forceLoading, boolean withLog) {
		// check
		if (!Prefs.gcAutoLoadWaypoints.getAnySelected() && !forceLoading) {
			return 0;
		}
		if ((pt != null ? pt.H0 : null) == null) {
			return 0;
		}

		// load and count waypoints
		int wptCount = 0;
		for (int i = 0, m = pt.H0.S0.size(); i < m; i++) {
			GeocachingWaypoint wpt = pt.H0.S0.get(i);

			// skip waypoint types that are not enabled in settings
			if (!forceLoading && !Prefs.gcAutoLoadWaypoints.isTypeEnabled(wpt.e)) {
				continue;
			}

			// check if current waypoint is fine -> only in that case continue
			if (findWaypointPoint(pt, wpt, withLog) != null) {
				wptCount++;
			}
		}
		return wptCount;
	}

	/**
	 * Load waypoints for desired cache.
	 *
	 * @param pt basic cache point
	 */
	public void loadWaypoints(Point pt) {
		// get map of currently loaded waypoints
		int wptLoaded = 0;
		HashMap<Long, LongList> wptItems = getVisibleItems();
		boolean showAll = Prefs.gcAutoLoadWaypoints.getAnySelected();
		LongList item = wptItems.get(pt.a);
		// Restoring runs when this cache has saved visible IDs or when auto-loading is on.
		// Otherwise nothing is loaded.
		if ((item != null) && (item.size != 0) || showAll) {
			// get geocaching data
			GeocachingData gcData = pt.H0;
			// Data missing in memory is loaded from the database only for local IDs, and it is
			// kept in H0 for later calls.
			if ((gcData == null) && (ConfigFactory.isInDatabase(pt))) {
				gcData = ConfigFactory.getPointsDatabase().getPointGcData2(pt.a);
			}
			if (gcData == null) {
				return;
			}
			pt.H0 = gcData;

			// retrieve waypoints to see
			if (item != null) {
				for (int i = 0, m = item.size; i < m; i++) {
					long wptId = item.values[i];
					boolean res = false;

					// find full data waypoint and add it
					if (pt.H0 != null && pt.H0.S0 != null) {
						for (GeocachingWaypoint gcWpt : pt.H0.S0) {
                            // IDs are recomputed from current data. If a waypoint's coordinates,
                            // name or cache code changed since it was saved, it no longer matches
                            // and is skipped.
                            if (getWaypointId(pt, gcWpt) == wptId) {
                                Point wpt = createWaypointPoint(pt, gcWpt);
                                res = instance.saveWaypointPoint(wpt);
                                break;
                            }
						}
					}

					if (res) {
						wptLoaded++;
					}
				}
			}

			// check if user properly tried to load something
			if (wptLoaded == 0) {
				countWaypoints(pt, false, false);
			}
		}
	}

	/**
	 * Create point for passed waypoint of parent cache and add it to the map.
	 *
	 * @param pt basic cache point
	 * @param wp waypoint to show
	 * @param withLog if warning should be shown when waypoint has invalid coordinates
	 * @return full point created according to given parameters, <code>null</code> if there was some error
	 */
	public Point findWaypointPoint(Point pt, GeocachingWaypoint wp, boolean withLog) {
		Point wayPointPt = createWaypointPoint(pt, wp);
		if (wayPointPt == null) {
			// This covers a parent that is not a cache, which createWaypointPoint rejects with
			// null.
			Toaster.showCodedError(11201, "unable to find cache for source parameters");
			return null;
		}

		// check coordinates
		if (!GeometryUtils.isValidPosition(wp.Y, wp.X, false)) {
			if (withLog) {
				String message = ResourceUtils.getStringFormat(new Object[]{wp.b}, R.string.waypoint_X_incorrect_coordinates);
				ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
				toastBuilder.text = message;
				toastBuilder.show(0L);
            }
		} else {
			boolean res = saveWaypointPoint(wayPointPt);
			if (res) return wayPointPt;
		}
		return null;
	}

	/**
	 * Save waypoint point into visible list and maps. Links saved waypoint with map item.
	 *
	 * @param pt point to save
	 * @return <code>true</code> if was saved correctly
	 */
	public boolean saveWaypointPoint(Point pt) {
		// add to map item
		boolean result = MapItemCache.addPoint(pt, TEMP_GC_WAYPOINT_MAP_ITEM, true);

		// store pair in local map
		long cacheId = ((Point) pt.e("default")).a;
		long wptId = pt.a;
		// The visible list is updated even when adding to the map failed. The changed flag is set
		// only when a new ID is added, so duplicates are ignored.
		HashMap<Long, LongList> wptItems = getVisibleItems();
		LongList list = wptItems.get(cacheId);
		if (list == null) {
			list = new LongList((long[]) null);
			wptItems.put(cacheId, list);
		}
		if (list.indexOf(wptId) < 0) {
			list.add(wptId);
			visibleItemsChanged = true;
		}
		return result;
	}

	/**
	 * Remove desired waypoint ID form related cache.
	 *
	 * @param cacheId ID of point where waypoint belongs to
	 * @param wptId ID of waypoint
	 */
	public void removeWaypointFromCache(long cacheId, long wptId) {
		HashMap<Long, LongList> wptItems = getVisibleItems();
		LongList list = wptItems.get(cacheId);
		if (list == null) {
			return;
		}
		list.remove(wptId);
		// Empty lists are dropped, so a cache without visible waypoints has no entry. The flag is
		// set even when the ID was not present.
		if (list.size == 0) {
			wptItems.remove(cacheId);
		}
		visibleItemsChanged = true;
	}

	/**
	 * Delete desired waypoint completely. Function unlink waypoint from map and loaded list.
	 *
	 * @param cacheId cache point ID where waypoint belongs to
	 * @param wptId waypoint ID that we wont to unlink
	 * @return <code>true</code> if waypoint was unlinked correctly
	 */
	public boolean deleteWaypoint(long cacheId, long wptId) {
		// remove from map
		boolean result = false;
		MapItem mapItem = MapItemCache.getItem(TEMP_GC_WAYPOINT_MAP_ITEM, false);
		if (mapItem != null) {
			result = mapItem instanceof PointLayer && ((PointLayer) mapItem).removePoints(CollectionsKt.listOf(wptId));
		}

		// remove record from local hash map
		if (result && cacheId != 0) {
			removeWaypointFromCache(cacheId, wptId);
		}

		// return total result
		return result;
	}

	/**
	 * Map of all visible items. Function is used for providing actual data about all visible items.
	 *
	 * @return map of all visible waypoint items
	 */
	public HashMap<Long, LongList> getVisibleItems() {
		// in case that map is already loaded, exit
		synchronized (this) {
			if (visibleItemsMap != null) {
				return visibleItemsMap;
			}
			// The map is assigned before reading. If reading fails, the empty or partly filled map
			// stays and the file is never read again in this process.
			visibleItemsMap = new HashMap<>();

			// load data
			try {
				// The file holds an int count of caches, then for each cache a long cache ID, a
				// short list size and that many long waypoint IDs. Changing the writer means
				// changing this reader in step.
				byte[] data = FileUtils.INSTANCE.loadBytes3(-1, new File(app.locus.util2.LocusUtils.getRootDirectory(), TEMP_GC_VISIBLE_WAYPOINTS));
				if (data != null && data.length != 0) {
					DataReaderBigEndian dataReader = new DataReaderBigEndian(data);
					for (int n = 0, count = dataReader.readInt(); n < count; n++) {
						long idCache = dataReader.readLong();
						LongList al = new LongList((long[]) null);
						// The size is read as a short. A negative value makes the inner loop run
						// zero times, so that cache gets an empty list.
						short alSize = dataReader.readShort();
						for (int i = 0; i < alSize; i++) {
							al.add(dataReader.readLong());
						}
						visibleItemsMap.put(idCache, al);
					}
				}

			} catch (Exception e) {
				// ignore
			}
			return visibleItemsMap;
		}
	}
}
