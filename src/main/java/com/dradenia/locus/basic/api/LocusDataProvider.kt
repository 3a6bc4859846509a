/*
 * Content provider that answers read queries and waypoint updates from outside clients over a
 * fixed set of URI patterns. addUri gives each pattern a number, and query and update both switch
 * on those numbers, so changing one side means changing the other. query returns key/value cursors
 * of serialized objects, lists of point IDs, or rows of track-record profiles. Queries are
 * answered only when GeoHelper reports primary initialization and the app is not being destroyed.
 * Any branch that does not return early ends at the final `return null`.
 */
package com.dradenia.locus.basic.api

import app.account2.UserManager2 as UserAccount
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import config.ConfigFactory
import app.container.UpdateBuilder
import cursor.RowCursor
import app.geocache.WaypointUtils
import geometry.LocationUtils
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import info.LocusInfoUtils
import parser.JsonParser
import app.camera8.isAppDestroying
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import parsing.ParseUtils as ValueParser
import app.geo.intent.WaypointActions as PointUpdater
import app.mapitems.LocusUriProvider as BaseContentProvider
import app.mapitems.MapItemCache
import purchase.PurchaseUtils
import trackrecord.TrackRecordProfiles
import app.context.ResourceUtils
import app.activity5.ActivityRegistry
import app.map.util.GeoHelper
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track4.TrackUtils
import waypoint.WaypointQueries
import kotlin.math.abs
import kotlin.math.min

/**
 * Gets its matcher from BaseContentProvider and only adds routes and handlers of its own.
 */
class LocusDataProvider : BaseContentProvider() {

	/** The base's matcher, filled by [addUri] when the provider is created. */
	private val uriMatcher get() = matcher

	override fun getSuffix(): String {
		return "LocusDataProvider"
	}

	/**
	 * A `#` segment matches only digits and `*` matches any single segment, which is why the `#`
	 * routes can parse lastPathSegment as a number. Codes: 1 info, 2 one waypoint, 4 one track, 5
	 * waypoint search or update, 7 purchase state, 8 profile names, 9 serialized data blobs.
	 */
	override fun addUri(matcher: UriMatcher, authority: String) {
		matcher.addURI(authority, "info", 1)
		matcher.addURI(authority, "data/*", 9)
		matcher.addURI(authority, "waypoint/#", 2)
		matcher.addURI(authority, "waypoint", 5)
		matcher.addURI(authority, "track/#", 4)
		matcher.addURI(authority, "itemPurchaseState/#", 7)
		matcher.addURI(authority, "trackRecordProfileNames", 8)
	}

	/**
	 * Deleting is not supported, so no row is ever reported as removed.
	 */
	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
		return 0
	}

	/**
	 * No MIME type is declared for any route.
	 */
	override fun getType(uri: Uri): String? {
		return null
	}

	/**
	 * Inserting is not supported; callers always get null and nothing is stored.
	 */
	override fun insert(uri: Uri, values: ContentValues?): Uri? {
		return null
	}

	override fun query(
		uri: Uri,
		projection: Array<String>?,
		selection: String?,
		selectionArgs: Array<String>?,
		sortOrder: String?
	): Cursor? {
		// Before primary init, or while the app is shutting down, every query skips the routing
		// and gets null.
		if (GeoHelper.isInitializedPrimary() && !isAppDestroying()) {
			// A null selection becomes an empty string, so the string comparisons below need no
			// null checks.
			val selectionText = selection ?: ""
			when (uriMatcher.match(uri)) {
				// Each setting becomes one key/value row, and booleans are encoded as "1" or "0".
				1 -> {
					val info = LocusInfoUtils.create(context!!)
					val cursor = MatrixCursor(arrayOf("key", "value"))
					cursor.addRow(arrayOf<Any?>("packageName", info.packageName))
					cursor.addRow(arrayOf<Any?>("isRunning", if (info.isRunning) "1" else "0"))
					cursor.addRow(arrayOf<Any?>("lastActive", info.lastActive))
					cursor.addRow(arrayOf<Any?>("rootDir", info.rootDir))
					cursor.addRow(arrayOf<Any?>("rootDirBackup", info.rootDirBackup))
					cursor.addRow(arrayOf<Any?>("rootDirExport", info.rootDirExport))
					cursor.addRow(arrayOf<Any?>("rootDirGeocaching", info.rootDirGeocaching))
					cursor.addRow(arrayOf<Any?>("rootDirMapItems", info.rootDirMapItems))
					cursor.addRow(arrayOf<Any?>("rootDirMapsOnline", info.rootDirMapsOnline))
					cursor.addRow(arrayOf<Any?>("rootDirMapsPersonal", info.rootDirMapsPersonal))
					cursor.addRow(arrayOf<Any?>("rootDirMapsVector", info.rootDirMapsVector))
					cursor.addRow(arrayOf<Any?>("rootDirSrtm", info.rootDirSrtm))
					cursor.addRow(arrayOf<Any?>("periodicUpdates", if (info.isPeriodicUpdatesEnabled) "1" else "0"))
					cursor.addRow(arrayOf<Any?>("gcOwnerName", info.gcOwnerName))
					cursor.addRow(arrayOf<Any?>("unitsFormatAltitude", info.unitsFormatAltitude))
					cursor.addRow(arrayOf<Any?>("unitsFormatAngle", info.unitsFormatAngle))
					cursor.addRow(arrayOf<Any?>("unitsFormatArea", info.unitsFormatArea))
					cursor.addRow(arrayOf<Any?>("unitsFormatEnergy", info.unitsFormatEnergy))
					cursor.addRow(arrayOf<Any?>("unitsFormatLength", info.unitsFormatLength))
					cursor.addRow(arrayOf<Any?>("unitsFormatSlope", info.unitsFormatSlope))
					cursor.addRow(arrayOf<Any?>("unitsFormatSpeed", info.unitsFormatSpeed))
					cursor.addRow(arrayOf<Any?>("unitsFormatTemperature", info.unitsFormatTemperature))
					cursor.addRow(arrayOf<Any?>("unitsFormatWeight", info.unitsFormatWeight))
					return cursor
				}
				2 -> {
					return getWaypointQuery(ValueParser.toLong(uri.lastPathSegment))
				}
				// A missing track still gives one row with a null value. An exception thrown
				// before that row is added returns the cursor with no rows.
				4 -> {
					val cursor = RowCursor(arrayOf("key", "value"))
					try {
						val track = TrackUtils.getTrack(ValueParser.toLong(uri.lastPathSegment))
						if (track != null) {
							cursor.addValues(arrayOf<Any?>("track", track.asBytes))
							return cursor
						}
						cursor.addValues(arrayOf<Any?>("track", null))
						return cursor
					} catch (e: Exception) {
						val category = LogCategory.GENERAL
						if (category.minLevel.priority <= 6) {
							(Logger.customLogger ?: LoggerDefault)
								.logE(Logger.getTag(category, null), "getTrackQueryResult($uri)", e)
						}
						return cursor
					}
				}
				5 -> {
					// For route 5 the first selection argument carries the search value, and the
					// selection string names the operation.
					val firstArg = if (selectionArgs != null && selectionArgs.isNotEmpty()) {
						selectionArgs[0]
					} else {
						null
					}
					// With no argument the query ends in null whether or not the warning is
					// logged, since control falls through to the final return.
					if (firstArg == null) {
						val category = LogCategory.GENERAL
						if (category.minLevel.priority <= 5) {
							(Logger.customLogger ?: LoggerDefault)
								.logW(Logger.getTag(category, null), "query(), invalid request, empty arguments", null)
							return null
						}
					} else if (selectionText == "getWaypointId") {
						val ids = WaypointQueries.findIds(ConfigFactory.getPointsDatabase(), firstArg)
						if (ids.isNotEmpty()) {
							val cursor = RowCursor(ids.size, arrayOf("id"))
							for (id in ids) {
								cursor.addValues(arrayOf<Any?>(id))
							}
							return cursor
						}
					} else if (selectionText == "getPoint") {
						return getWaypointQuery(ValueParser.toLong(firstArg))
					} else {
						// Any other selection is read as JSON, for example
						// {"type":"nearest","lat":50.1,"lon":14.4,"limit":5,"maxRadius":1000}.
						// JSON whose type is not "nearest" falls through to null.
						val params = JsonParser.parseObject(-8193, selectionText)
						if (params != null && !params.isEmpty() && params.getString("type") == "nearest") {
							val lon = ValueParser.toDouble(params["lon"])
							val lat = ValueParser.toDouble(params["lat"])
							// The limit is made positive and capped at 100, so -5 becomes 5 and
							// 250 becomes 100. With a limit of 0, the first point within range is
							// still added before the size check stops the loop.
							val limit = min(100, abs(ValueParser.toInt(0, params["limit"])))
							val maxRadius = ValueParser.toDouble(params["maxRadius"])
							val location = Location(lat, lon)
							val points = ArrayList<Point>()
							// Every stored point is loaded and measured, so the cost grows with
							// the size of the whole points database.
							WaypointQueries.loadPoints(ConfigFactory.getPointsDatabase(), points)
							for (point in points) {
								point.v(LocationUtils.getDistance(location, point.location), "dist")
							}
							// Sorts nearest first, recomputing the distance for each comparison.
							points.sortWith(compareBy { LocationUtils.getDistance(location, it.location) })

							// collect IDs of the closest points within the radius, up to the limit
							val ids = ArrayList<Long>(10)
							for (point in points) {
								// Because the list is sorted, the first point beyond maxRadius
								// ends the scan. A NaN distance or radius also ends it, because
								// the comparison is then false.
								if (!(LocationUtils.getDistance(location, point.location) <= maxRadius)) {
									break
								}
								ids.add(point.id)
								if (ids.size >= limit) {
									break
								}
							}
							// If no point lies within the radius, the cursor has no rows but is
							// still returned.
							val cursor = RowCursor(ids.size, arrayOf("id"))
							for (id in ids) {
								cursor.addValues(arrayOf<Any?>(id))
							}
							return cursor
						}
					}
				}
				// Returns one "purchaseState" row: 0 when there is no profile store, 2 when the
				// store has no purchase for the item, and 1 when a purchase is found.
				7 -> {
					val cursor = RowCursor(arrayOf("key", "value"))
					val itemId = ValueParser.toLong(uri.lastPathSegment)
					val category = LogCategory.GENERAL
					if (category.minLevel.priority <= 3) {
						(Logger.customLogger ?: LoggerDefault).logD(
							Logger.getTag(category, null),
							"query($uri), URI_ITEM_PURCHASE_STATE, itemId: $itemId",
							null
						)
					}
					val store = UserAccount.getProfileStore()
					val purchaseState = if (store == null) {
						0
					} else if (PurchaseUtils.findPurchase(store, itemId) == null) {
						2
					} else {
						1
					}
					cursor.addValues(arrayOf<Any?>("purchaseState", purchaseState))
					return cursor
				}
				8 -> {
					// One row per profile. "desc" is the name of the profile's activity type, and
					// "icon" holds the rendered icon as PNG bytes.
					val cursor = RowCursor(arrayOf("id", "name", "desc", "icon"))
					for (profile in TrackRecordProfiles.getAll()) {
						val id = profile.id.toString()
						val name = profile.name
						val description = ResourceUtils.getString(ActivityRegistry.getActivity2(profile.activityType).nameRes)
						val iconRes = profile.getIconRes()
						val icon = IconBuilder()
						// A profile with no icon resource (0) is drawn with the empty drawable, so
						// every row gets an image.
						icon.iconRes = if (iconRes != 0) iconRes else R.drawable.var_empty
						icon.options = DefaultOptions.STANDARD
						cursor.addValues(arrayOf<Any?>(id, name, description, BitmapHelper.getBitmapAsPngBytes(icon.build())))
					}
					return cursor
				}
				// Only "locusInfo" and "updateContainer" are known. An unknown type is logged and
				// gets a cursor with no rows.
				9 -> {
					val dataType = uri.lastPathSegment
					if (dataType != null && dataType.isNotEmpty()) {
						val cursor = RowCursor(1, arrayOf("key", "value"))
						if (dataType == "locusInfo") {
							cursor.addValues(arrayOf<Any?>("locusInfo", LocusInfoUtils.create(context!!).asBytes))
							return cursor
						}
						if (dataType == "updateContainer") {
							cursor.addValues(
								arrayOf<Any?>("updateContainer", UpdateBuilder.toUpdateContainer(UpdateBuilder.freshContainer()).asBytes)
							)
							return cursor
						}
						val category = LogCategory.GENERAL
						if (category.minLevel.priority <= 6) {
							(Logger.customLogger ?: LoggerDefault).logE(
								Logger.getTag(category, null),
								"query(), unknown data type '$dataType'",
								null
							)
						}
						return cursor
					}
					// With no data type given, the result is null even when error logging is off,
					// because control falls through to the final return.
					val category = LogCategory.GENERAL
					if (category.minLevel.priority <= 6) {
						(Logger.customLogger ?: LoggerDefault).logE(
							Logger.getTag(category, null),
							"query(), unspecified path segment (data type) in request for 'data'",
							null
						)
						return null
					}
				}
				else -> {
					// Any unmatched URI is logged and shown to the user as a short warning toast
					// that includes the URI. The caller gets null.
					val category = LogCategory.GENERAL
					if (category.minLevel.priority <= 6) {
						(Logger.customLogger ?: LoggerDefault).logE(
							Logger.getTag(category, null),
							"informAboutUnknownRequest($uri), unknown query Uri",
							null
						)
					}
					val message = ResourceUtils.getString(R.string.deprecated_locus_api) + ", Uri: " + uri
					val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
					toast.text = message
					toast.show(0L)
					return null
				}
			}
		}
		return null
	}

	/**
	 * Only route 5 is handled. It expects a "waypoint" byte array, plus optional "forceOverwrite"
	 * and "loadAllGcWaypoints" flags. Returns 1 when the waypoint is stored and 0 otherwise, and
	 * any exception is logged and ends in 0.
	 */
	override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
		val category = LogCategory.GENERAL
		if (category.minLevel.priority <= 3) {
			val logger = Logger.customLogger ?: LoggerDefault
			val tag = Logger.getTag(category, null)
			val argsCount = selectionArgs?.size
			// The match here is used only for the debug line; the routing below matches the URI
			// again.
			val match = uriMatcher.match(uri)
			logger.logD(tag, "update($uri, $values, $selection, $argsCount), match:$match", null)
		}
		try {
			if (uriMatcher.match(uri) == 5) {
				// Null values throw here, and the catch below turns that into a result of 0.
				val data = values!!.getAsByteArray("waypoint")
				if (data != null && data.isNotEmpty()) {
					val forceOverwrite = values.getAsBoolean("forceOverwrite")
					// A missing "loadAllGcWaypoints" key means false, so the extra step after
					// saving is skipped.
					val loadAllGcWaypoints: Boolean = if (values.containsKey("loadAllGcWaypoints")) {
						values.getAsBoolean("loadAllGcWaypoints")
					} else {
						false
					}
					// The point is read from the bytes, then its waypoints are sorted and its
					// field notes synced before it is handed to updateWaypoint.
					val point = Point()
					point.read(data)
					WaypointUtils.sortWaypoints(point)
					WaypointUtils.syncFieldNotes(point)
					if (category.minLevel.priority <= 3) {
						(Logger.customLogger ?: LoggerDefault).logD(
							Logger.getTag(category, null),
							"update(), ${point.name}, gc: ${point.gcData}",
							null
						)
					}
					// A rejected update returns 0 whether or not the warning is logged.
					if (!PointUpdater.updateWaypoint(point, forceOverwrite, true)) {
						if (category.minLevel.priority <= 5) {
							(Logger.customLogger ?: LoggerDefault)
								.logW(Logger.getTag(category, null), "update(), update was not successful", null)
							return 0
						}
						return 0
					}
					// Runs only after a successful update, so a rejected point never reaches
					// countWaypoints.
					if (loadAllGcWaypoints) {
						WaypointUtils.instance.countWaypoints(point, true, false)
					}
					return 1
				}
				// Missing or zero-length data counts as invalid and ends in 0.
				if (category.minLevel.priority <= 5) {
					(Logger.customLogger ?: LoggerDefault)
						.logW(Logger.getTag(category, null), "update(), invalid point data", null)
					return 0
				}
			} else if (category.minLevel.priority <= 6) {
				val logger = Logger.customLogger ?: LoggerDefault
				val tag = Logger.getTag(category, null)
				val argsCount = selectionArgs?.size
				logger.logE(tag, "update($uri, $values, $selection, $argsCount), unknown Uri", null)
				return 0
			}
		} catch (e: Exception) {
			val errorCategory = LogCategory.GENERAL
			if (errorCategory.minLevel.priority <= 6) {
				val logger = Logger.customLogger ?: LoggerDefault
				val tag = Logger.getTag(errorCategory, null)
				val argsCount = selectionArgs?.size
				logger.logE(tag, "update($uri, $values, $selection, $argsCount)", e)
			}
		}
		return 0
	}

	companion object {

		/**
		 * Build a key-value cursor with the serialized waypoint of the given ID,
		 * or with an empty value if no such waypoint exists.
		 */
		@JvmStatic
		fun getWaypointQuery(id: Long): RowCursor {
			val category = LogCategory.GENERAL
			if (category.minLevel.priority <= 3) {
				(Logger.customLogger ?: LoggerDefault)
					.logD(Logger.getTag(category, null), "getWaypointQuery($id)", null)
			}
			// The point is looked up through MapItemCache by ID. Found or not, the cursor holds
			// exactly one "waypoint" row.
			val waypoint = MapItemCache.findPointById(id)
			val cursor = RowCursor(arrayOf("key", "value"))
			if (waypoint == null) {
				cursor.addValues(arrayOf<Any?>("waypoint", null))
				return cursor
			}
			cursor.addValues(arrayOf<Any?>("waypoint", waypoint.asBytes))
			return cursor
		}
	}
}
