package app.track4

import android.content.ContentValues
import android.database.Cursor
import android.view.View
import android.widget.CheckBox
import app.action2.MultiActionHandler
import app.actions4.IntentTaskHandler
import app.geocode.AddressLookup as AddressFormatter
import app.ads.AppHelpers
import app.compass.calibration.DeviceUtils
import app.convert.LooseValueParser
import app.util.AppUtils as Repositories
import app.context.ResourceUtils as Strings
import app.db2.BaseItemsDatabase
import app.db2.DbTracksProvider
import app.description2.GeoDataUtils
import app.device2.ActionHandler
import app.dialog.BaseDrawerActivity
import app.result.RuleBuilder
import app.db.FolderRepository
import app.geo.intent.PointUtils
import app.guide.SmoothingLevel
import app.guide.TrackSmoother
import app.util5.ConvertUtils
import app.track4.SelectionPointsJson
import app.location.guidance.TrackNavigator
import app.location2.RouteRequest
import app.locus.util2.LocusUtils as AppCore
import app.locus.util2.DateFormats
import app.map.util.LocusUtils
import app.mapcontrols.DispatchLambda
import app.mapitems.MapItem
import app.mapitems.MapDocument
import app.map.action.MapContent
import app.guide.mode.StopReason as GuideStopMode
import app.notify2.StopWatch
import app.overlay.ItemStore
import app.overlay.OverlayGroup
import app.overlay.TrackItem
import config.ConfigFactory
import app.premium.PremiumActions
import app.connectivity.StringUtils
import app.track.TrackSeriesConverter
import app.track.WarningConverter
import zc.ListFactory
import app.trackedit.TrackSessions
import app.ui4.DialogBuilder
import app.ui4.DialogType
import android.location.Location as AndroidLocation
import app.util7.AppUtils
import app.ui4.ViewUtils
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.AppSettings
import com.dradenia.locus.settings.values.PrefIconSelection
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import animation.FitLocationsAction
import app.map.action.QueueMode
import geometry.GeometryConverter
import geometry.GeometryUtils
import geometry.LocationUtils
import java.util.Date
import kotlin.math.abs
import kotlin.math.min
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R
import app.track4.TrackPlanCodec as PlanCodec
import routing.model.NogoPoint
import routing.model.RoutingParam
import routing.model.RoutingSegment
import vector.NavigationPosition
import vector.VectorCalculator

/**
 * Utility functions for work with tracks.
 */

// LOGGING

private fun currentLogger(): ILogger = Logger.logger ?: LoggerDefault

private fun lDebug(message: String) {
    val category = LogCategory.CORE
    // Messages are passed on only when the category's minimum priority allows them: 3 for debug, 5
    // for warnings, 6 for errors.
    if (category.minLevel.priority <= 3) {
        currentLogger().logD(Logger.createTag(category, null), message, null)
    }
}

private fun lWarn(message: String) {
    val category = LogCategory.CORE
    if (category.minLevel.priority <= 5) {
        currentLogger().logW(Logger.createTag(category, null), message, null)
    }
}

private fun lError(message: String, e: Throwable?, tag: String? = null) {
    val category = LogCategory.CORE
    if (category.minLevel.priority <= 6) {
        currentLogger().logE(Logger.createTag(category, tag), message, e)
    }
}

/**
 * Invert maneuvers of selected track and save result to database.
 *
 * @param track
 * input track for maneuver invert.
 */
fun invertManeuvers(track: Track) {
    // Snapshot taken before reversePoints, because the loop appends the points back through the
    // session.
    val points = ArrayList(track.waypoints)

    val ta = TrackSessions.createTrackSession(track, null)
    ta.reversePoints()

    // Points are walked from last to first so they are appended in the order of the reversed
    // direction.
    for (i in points.indices.reversed()) {
        val pt = points[i]
        val p2 = LocusUtils.getNavIndex(pt)
        val size = track.points.size
        var np2 = -1
        if (p2 >= 0 && p2 < size) {
            // Indexes are mirrored for the reversed locations, e.g. 100 locations and index 10
            // give 89. An index outside the track becomes -1.
            np2 = size - 1 - p2
        }
        LocusUtils.setNavIndex(pt, np2)

        val navTemp = LocusUtils.getNavManeuver(pt)
        if (navTemp == PointRteAction.UNDEFINED) {
            ta.appendPoint(pt)
            continue
        }

        // mirror maneuver for the opposite direction (by position in the enum)
        val navNew = when (navTemp.ordinal) {
            // The mapping relies on the declaration order of PointRteAction, so reordering that
            // enum changes the result. The ordinals listed here keep their maneuver. Any ordinal
            // not listed maps to UNDEFINED, and such a point is not appended again.
            1, 2, 3, 12, 13, 20, 23, 24, 36 -> navTemp
            4 -> PointRteAction.RIGHT_SLIGHT
            5 -> PointRteAction.RIGHT
            6 -> PointRteAction.RIGHT_SHARP
            7 -> PointRteAction.LEFT_SLIGHT
            8 -> PointRteAction.LEFT
            9 -> PointRteAction.LEFT_SHARP
            10 -> PointRteAction.STAY_RIGHT
            11 -> PointRteAction.STAY_LEFT
            14, 15 -> PointRteAction.U_TURN
            16 -> PointRteAction.EXIT_RIGHT
            17 -> PointRteAction.EXIT_LEFT
            18 -> PointRteAction.RAMP_ON_RIGHT
            19 -> PointRteAction.RAMP_ON_LEFT
            21 -> PointRteAction.MERGE_RIGHT
            22 -> PointRteAction.MERGE_LEFT
            else -> PointRteAction.UNDEFINED
        }

        if (navNew != PointRteAction.UNDEFINED) {
            // Only an automatic maneuver name is replaced. A custom name is kept.
            if (pt.name == LocusUtils.getManeuverText(navTemp)) {
                pt.name = LocusUtils.getManeuverText(navNew)
            }
            LocusUtils.setNavManeuver(pt, navNew)
            ta.appendPoint(pt)
        }
    }

    // fix events if any present
    val track2 = SelectionPointsJson.parseSelectionPoints(track.getParameter(122))
    // Selection rules in parameter 122 are reversed to follow the new direction. The parameter is
    // rewritten only when rules exist.
    if (!track2.rules.isEmpty()) {
        track2.rules = track2.rules.reversed()
        track.addParameter(122, track2.toJson())
    }

    // Saving revalidates the track, so points are reattached to the reversed locations. Stats and
    // stored points are not updated here.
    saveTrack(track, false, false)
}

/**
 * Get map item of given track. If track is not yet displayed on the map,
 * it is added to map.
 *
 * @param track
 * track to display
 * @param locateAndZoom
 * determines if map should be centered on the track
 * @param refreshMap
 * determines if map should be repainted
 * @param modifier
 * flags of parameters to use with default values
 * @return map item of the track or null
 */
fun getMapTrackItem(
    track: Track, locateAndZoom: Boolean, refreshMap: Boolean, modifier: Int
): TrackItem? {
    var locate = locateAndZoom
    var refresh = refreshMap
    // Flag 2 gives the track its own map item name. Without it every track shares the temporary
    // navigation item.
    val itemName = if ((modifier and 2) != 0) {
        getMapItemName2(track.id)
    } else {
        "MAP_ITEM_TEMP_NAVIGATION_TRACK"
    }
    // Flag 4 cancels locating. Flag 8 forces a repaint.
    if ((modifier and 4) != 0) {
        locate = false
    }
    if ((modifier and 8) != 0) {
        refresh = true
    }

    val item: TrackItem?
    if (!isTrackOnMap(track.id)) {
        // A new item is created only when no item for this track is on the map.
        item = TrackItem(track, true)
        val store = AppCore.getSettings()
        store.addItem(itemName, item, item.priority)
        // Database tracks also store visibility and take label mode from their folder, or -1 when
        // there is no folder.
        if (isValidTrackId(track.id)) {
            val db = AppUtils.getTracksDatabase()
            val folderId = db.getItemFolderId(track.id)
            db.itemsVisibility.setItemVisible(track.id, folderId, true)
            item.clickAction = PremiumActions(4)
            val folder = (Repositories.repo as FolderRepository).getFolder(folderId)
            item.labelsMode = folder?.labelsModeTracks ?: -1
        }
    } else if (isValidTrackId(track.id)) {
        item = AppCore.getSettings().getItem(getMapItemName2(track.id)) as TrackItem
    } else {
        item = AppCore.getSettings().getTrackItemById(track.id)
    }

    // When locating, the refresh flag is ignored. If bounds cannot be computed, no repaint happens
    // either.
    if (locate && item != null) {
        item.computeBounds()
        val bounds = item.bounds
        if (bounds != null) {
            // the main map is fitted to the track's north-west and south-east corners
            val corners = arrayOf(Location(bounds.top, bounds.left), Location(bounds.bottom, bounds.right))
            AppCore.getMapContent().enqueueAction(FitLocationsAction(corners), QueueMode.FORCE_CLEAR_QUEUE)
            return item
        }
    } else if (refresh) {
        AppCore.getMapState().repaintView()
    }
    return item
}

/**
 * Refresh tracks from database. If track previously was not displayed
 * on the map, is adds it to map.
 *
 * @param modifierRefresh
 * flags that define visibility and locating of the track
 * @param oldId
 * identifier of track which resides in database
 */
fun loadTrackToMap(modifierRefresh: Int, oldId: Long) {
    // check what we would like to do
    val setVisible = (modifierRefresh and 2) == 0
    // Flag 2 clears visibility. Flag 4 asks for locating.
    val locateAndZoom = (modifierRefresh and 4) != 0

    // stop guidance on the track
    stopGuideTrackDefault(oldId, null, 2)

    // reload track from database
    val track = getTrack(oldId)
    // The item lookup runs only for a loaded track. Both failures give the same warning.
    if (track == null || getMapTrackItem(track, setVisible, locateAndZoom, 2) == null) {
        lWarn("problem with loading track: $oldId")
    }
}

/**
 * Split selected track in given index into two tracks.
 *
 * @param idxSplitPt
 * index of split point
 * @param track
 * track for separation
 * @return list of created tracks or null if split is not possible
 */
fun splitTrack2(idxSplitPt: Int, track: Track): ArrayList<Track>? {
    // check if splitting to 2 tracks makes sense
    if (idxSplitPt <= 0) {
        return null
    }

    try {
        // The split index must be an inner location, 1..size-2. Example: 5 locations allow 1..3.
        // The split location ends up in both parts.
        if (idxSplitPt >= track.points.size - 1) {
            return null
        }
        val track1 = TrackUtils2.copyTrack(track, false, 0L, 4)
        val track2 = TrackUtils2.copyTrack(track, false, 0L, 4)

        // fill first part of track
        AppHelpers.setTrackTag(AppHelpers.getTrackLineWidth(track), track1)
        val ta = TrackSessions.createTrackSession(track1, null)
        val chk = ListFactory.createPauseChecker(track)
        if (idxSplitPt >= 0) {
            for (i in 0..idxSplitPt) {
                val loc = track.points[i]
                ta.addPoint5(Location(loc), false)

                // check for pause
                if (i < idxSplitPt) {
                    // The split location is never marked as a pause, so the first part has no
                    // trailing pause.
                    if (chk.isPaused(i)) {
                        ta.markLastPoint()
                    }
                }
            }
        }
        ta.applyLastAltitude()

        // fill second part of track into working values
        val m2 = track.points.lastIndex
        AppHelpers.setTrackTag(AppHelpers.getTrackLineWidth(track), track2)
        val ta2 = TrackSessions.createTrackSession(track2, null)
        val chk2 = ListFactory.createPauseChecker(track)
        if (idxSplitPt <= m2) {
            for (i in idxSplitPt..m2) {
                val loc = track.points[i]
                ta2.addPoint5(Location(loc), false)

                // check for pause
                if (i < m2) {
                    if (chk2.isPaused(i)) {
                        ta2.markLastPoint()
                    }
                }
            }
        }
        ta2.applyLastAltitude()

        // add points to tracks
        val points = track.waypoints.map { it.copy as Point }
        val geom1 = GeometryConverter.toLineString2(track1.points)
        val geom2 = GeometryConverter.toLineString2(track2.points)
        for (pt in points) {
            val idx = LocusUtils.getNavIndex(pt)
            if (idx >= 0) {
                // Points at or before the split stay in the first part. Later ones are shifted
                // because the second part starts at the split location. Example: split 10 and
                // index 15 give 5.
                if (idx <= idxSplitPt) {
                    ta.appendPoint(pt)
                } else {
                    LocusUtils.setNavIndex(pt, idx - idxSplitPt)
                    ta2.appendPoint(pt)
                }
            } else {
                // point without index goes to the nearer part
                val geomPoint = GeometryConverter.toPoint(pt.location)
                val nearest1 = GeometryUtils.nearestPoint(geom1, geomPoint)
                val distance1 = if (nearest1 != null) {
                    nearest1.distance(geomPoint.coordinate)
                } else {
                    Double.POSITIVE_INFINITY
                }
                val nearest2 = GeometryUtils.nearestPoint(geom2, geomPoint)
                val distance2 = if (nearest2 != null) {
                    nearest2.distance(geomPoint.coordinate)
                } else {
                    Double.POSITIVE_INFINITY
                }
                // The strict comparison sends ties, including two missing distances, to the second
                // part.
                if (distance1 < distance2) {
                    ta.insertPoint(pt, false, false)
                } else {
                    ta2.insertPoint(pt, false, false)
                }
            }
        }

        // use times of first locations as track dates if they are close to original date
        val isBefore = abs(track.timeCreated - track1.points.first().time) < 86400000L
                && track1.points.first().time != track2.points.first().time
        // Part creation times come from their first locations only if the original was created
        // within 24 h (86 400 000 ms) of the first part's start and the two parts start at
        // different times.
        track1.name = track.name + "_01"
        track1.timeCreated = if (isBefore) {
            track1.points.first().time
        } else {
            track.timeCreated
        }
        track2.name = track.name + "_02"
        track2.timeCreated = if (isBefore) {
            track2.points.first().time
        } else {
            track.timeCreated
        }
        TrackSessions.createTrackSession(track1, ActionHandler(27))
        TrackUtils2.updatePointIndexes(track1)
        TrackSessions.createTrackSession(track2, ActionHandler(27))
        TrackUtils2.updatePointIndexes(track2)

        // Any exception on the way is logged, and null is returned.
        return arrayListOf(track1, track2)
    } catch (e: Exception) {
        lError("splitTrack($track, $idxSplitPt)", e)
    }
    return null
}

/**
 * Updates elevation of track locations and points.
 *
 * @param activity
 * activity for progress usage
 * @param track
 * track which elevation should be updated
 */
fun updateElevation2(activity: BaseDrawerActivity, track: Track) {
    try {
        // create local list
        val _locs = ArrayList<Location>(track.points)
        val waypoints = track.waypoints
        // Order matters: all track locations first, then waypoint locations in waypoint order.
        for (i in 0 until waypoints.size) {
            _locs.add(waypoints[i].location)
        }

        // download and update values
        AppUtils.fillAltitude(activity, _locs, ElevationUpdateCallback(track))
    } catch (e: Exception) {
        lError("updateElevation()", e)
    }
}

/**
 * Update data statistics inside database table 'tracks_meta' for selected
 * 'track'.
 *
 * @param track
 * track with loaded values inside, which are then appended into db
 * @param checkValues
 * if set, statistics are first compared with stored values and nothing is
 * updated when they do not differ
 */
fun updateMetaIdDb2(
    track: Track, checkValues: Boolean
) {
    // check if track has valid ID
    if (!isValidTrackId(track.id)) {
        // Temporary ids have no meta row.
        return
    }
    if (checkValues) {
        // load original valued from database
        val item = AppUtils.getTracksDatabase().getItemMeta2(
            track.id
        )
        if (item == null) {
            lWarn("updateMetaIdDb(), track " + track.id + " meta not found")
            return
        }

        // compare values between existing values
        if (abs(track.stats.totalLength - item.stats.totalLength).toDouble() < 1.0
            && abs(track.stats.I0 - item.stats.I0).toDouble() < 1.0
            && abs(track.stats.K0 - item.stats.K0).toDouble() < 1.0
        ) {
            // Reached only when length, I0 and K0 all differ by less than 1.
            lWarn("updateMetaIdDb(), no changes in statistics for track " + track.id)
            return
        }
    }

    // update values in table
    AppUtils.getTracksDatabase().updateItemMeta2(track)
}

/**
 * Validate points of given track against its locations. Points are attached
 * to matching locations of the track, others are added without index.
 *
 * Note: This method can take some time, so it's not suitable for main thread
 *
 * @param track
 * input track with points for calculation.
 * @param trackPoints
 * input points for approximation to track
 * @param trackLocations
 * basic track input locations
 * @param routeRequest
 * optional parameters of computed route
 */
fun validateTrack2(
    track: Track, trackPoints: List<Point>,
    trackLocations: List<Location>, routeRequest: RouteRequest?
) {
    val hw = StopWatch("validateTrack()", null, null, 6)
    hw.startTime = System.currentTimeMillis()

    // prepare lists of points for initial processing
    val allNormal = ArrayList<Point>()
    val allSpecial = ArrayList<Point>()
    // Points without a real maneuver are added back unattached at the end. Maneuver points keep
    // their stored index only if it exists and its location has the same position as the point.
    // Otherwise they are matched by position below.
    for (pt in trackPoints) {
        val navAction = pt?.let { LocusUtils.getNavManeuver(it) } ?: PointRteAction.UNDEFINED
        if (navAction == PointRteAction.UNDEFINED || navAction == PointRteAction.NO_MANEUVER
            || navAction == PointRteAction.NO_MANEUVER_NAME_CHANGE || navAction == PointRteAction.ENTER_STATE
        ) {
            // point without maneuver is kept untouched
            allSpecial.add(pt)
        } else {
            // point with maneuver determined will be validated first ..
            var navIndex = LocusUtils.getNavIndex(pt)
            if (navIndex >= 0 && navIndex < trackLocations.size) {
                val loc: Location? = trackLocations[navIndex]
                val ptLoc: Location? = pt.location
                val isSame = if (loc != null && ptLoc != null) {
                    GeometryUtils.isEqualPoint(loc.longitude, loc.latitude, ptLoc.longitude, ptLoc.latitude, false)
                } else {
                    false
                }
                if (!isSame) {
                    navIndex = -1
                }
            } else {
                navIndex = -1
            }
            // The working index lives in the "index" parameter, separate from the navigation
            // index.
            pt.v(navIndex, "index")
            allNormal.add(pt)
        }
    }

    // prepare tree for quick search of points
    val spatialIndex = org.locationtech.jts.index.strtree.STRtree()
    for (pt in allNormal) {
        val location = pt.location
        val ptCoordinate = org.locationtech.jts.geom.Coordinate(location.longitude, location.latitude)
        spatialIndex.insert(GeometryConverter.FACTORY.createPoint(ptCoordinate).getEnvelopeInternal(), pt)
    }
    spatialIndex.build()

    val searchArea = org.locationtech.jts.geom.Envelope()

    // setup track parameters
    track.stats = TrackStats()

    // obtain track to which we write outer and inner points
    val trackEdit = TrackSessions.createTrackSession(track, null)

    var prevPt: Point? = null
    var lastLocation: Location? = null
    // Distance walked since the last attached point.
    var distanceFromLastPt5 = 0.0f

    // cycle via all track locations in attempt to find matching points
    for (trackPtIndex in 0 until trackLocations.size) {
        val loc = trackLocations[trackPtIndex]
        if (lastLocation != null) {
            distanceFromLastPt5 += LocationUtils.distanceBetween(lastLocation, loc).toFloat()
        }

        // try to find point attached to this location, prefer real maneuvers
        var point: Point? = null
        // Every location scans all remaining maneuver points, so the cost grows with locations ×
        // points. A real maneuver wins, where PASS_PLACE does not count as real. Otherwise the
        // first point with this index is taken.
        for (pt in allNormal) {
            if (LooseValueParser.parseInt(-1, pt.e("index")) == trackPtIndex) {
                val a = LocusUtils.getNavManeuver(pt)
                if (a != PointRteAction.UNDEFINED && a != PointRteAction.NO_MANEUVER
                    && a != PointRteAction.NO_MANEUVER_NAME_CHANGE && a != PointRteAction.ENTER_STATE
                    && a != PointRteAction.PASS_PLACE
                ) {
                    point = pt
                    break
                }
                if (point == null) {
                    point = pt
                }
            }
        }

        // in case that we did not find any point, search near the location
        if (point == null) {
            // search radius about 0.1 m in degrees
            searchArea.init(
                loc.longitude - 8.993216059187306e-07,
                loc.longitude + 8.993216059187306e-07,
                loc.latitude - 8.993216059187306e-07,
                loc.latitude + 8.993216059187306e-07
            )
            // The box half-width comes from 0.1 m / 111 195 m per degree ≈ 8.993e-07°. In
            // longitude the same degrees cover less ground away from the equator, e.g. about 0.05
            // m at 60° latitude.
            val candidate = (spatialIndex.query(searchArea) as ArrayList<*>).firstOrNull { o ->
                val pt = o as Point
                // Only points still waiting for a location and carrying no valid stored index
                // qualify, and they must lie at the same position.
                if (allNormal.contains(pt) && LooseValueParser.parseInt(-1, pt.e("index")) < 0) {
                    val ptLoc: Location? = pt.location
                    ptLoc != null && GeometryUtils.isEqualPoint(
                        ptLoc.longitude, ptLoc.latitude, loc.longitude, loc.latitude, true
                    )
                } else {
                    false
                }
            } as Point?
            if (candidate != null) {
                // Attached points leave the list, so each point is attached to at most one
                // location.
                allNormal.remove(candidate)
                point = candidate
            }
        } else {
            allNormal.remove(point)
        }

        if (point != null) {
            // The attached point is snapped onto the track location.
            point.location = loc

            // update values of previous point
            val prev = prevPt
            if (prev != null) {
                // The value stored is the distance accumulated since the previous attached point.
                LocusUtils.setNavBearing(prev, distanceFromLastPt5)
                val speed = LocusUtils.getNavSpeed(prev)
                val count = LocusUtils.getNavCount(prev)
                // Count is derived only when it is not yet set: distance / speed plus parameter
                // 104, at least 1. Example: 500 m at speed 5 with 104 = 20 gives 120. If there is
                // no speed but a count exists, speed = distance / count is stored as parameter 103
                // instead, e.g. 500 / 100 = 5.0.
                if (speed > 0f && distanceFromLastPt5 > 0f && count == 0) {
                    var navCount = (distanceFromLastPt5 / speed).toInt() +
                            LooseValueParser.parseInt(0, prev.getParameter(104))
                    if (navCount < 1) {
                        navCount = 1
                    }
                    LocusUtils.setNavCount(prev, navCount)
                } else if (speed == 0f && distanceFromLastPt5 > 0f && count > 0) {
                    prev.addParameter(103, (distanceFromLastPt5 / count).toString())
                }
            }
            // An empty name is filled from the navigation text.
            if (point.name.length == 0) {
                point.q(LocusUtils.getNavText(point))
            }

            // append point into track and prepare for next iteration
            LocusUtils.setNavIndex(point, trackPtIndex)
            trackEdit.insertPoint(point, true, true)
            prevPt = point
            // The next leg is measured from this point.
            distanceFromLastPt5 = 0f
        } else {
            // Locations without a point are added as plain locations.
            trackEdit.addPoint5(loc, false)
        }

        // update previous location
        lastLocation = loc
    }

    // apply changes to track
    trackEdit.applyLastAltitude()
    val prev = prevPt
    // The last attached point gets the distance to the end of the track.
    if (prev != null) {
        LocusUtils.setNavBearing(prev, distanceFromLastPt5)
    }

    // go via all points that were not attached to any location
    for (pt in allNormal) {
        val a = pt?.let { LocusUtils.getNavManeuver(it) } ?: PointRteAction.UNDEFINED
        if (a != PointRteAction.UNDEFINED && a != PointRteAction.NO_MANEUVER
            && a != PointRteAction.NO_MANEUVER_NAME_CHANGE && a != PointRteAction.ENTER_STATE
            && a != PointRteAction.PASS_PLACE
        ) {
            // Parameter 110 is dropped from real maneuvers that found no location.
            pt.removeParameter(110)
        }
        trackEdit.insertPoint(pt, false, false)
    }

    // go via points without maneuver
    for (pt in allSpecial) {
        trackEdit.insertPoint(pt, false, false)
    }

    // Instructions replace the point on the last location with an end navigation point, unless a
    // valid navigation point exists. Without instructions every waypoint is removed, including
    // those without a maneuver.
    if (routeRequest != null) {
        if (routeRequest.isComputeInstructions) {
            val endPoint = AppHelpers.getPointByIndex(track.points.size - 1, track)
            if (endPoint != null) {
                track.waypoints.remove(endPoint)
            }

            // add end point only if track has no valid navigation point
            val hasNavPoint = track.waypoints.any {
                LocusUtils.getNavIndex(it) >= 0 && LocusUtils.isValidNavPoint(it, false)
            }
            if (!hasNavPoint) {
                LocusUtils.addEndNavPoint(track)
            }
        } else {
            track.waypoints.clear()
        }
        LocusUtils.setTrackWidth(routeRequest.type, track)
    }

    // finish task
    hw.stop("done")
}

/**
 * Method for revalidating track points to locations.
 * NOTE: method is not check track validity, it just erases track points
 * and calls 'validateTrack'.
 *
 * This method is not suitable for running in main thread!
 *
 * @param track
 * track input
 * @param routeRequest
 * optional parameters of computed route
 */
fun revalidateTrack(
    track: Track, routeRequest: RouteRequest?
) {
    // Copies are taken before clearing because validateTrack2 refills the same track from them.
    val points = ArrayList(track.waypoints)
    track.waypoints.clear()
    val locations = ArrayList(track.points)
    track.points.clear()
    validateTrack2(track, points, locations, routeRequest)
}

/**
 * Save track to database. Track is revalidated and, if it is stored in
 * database, its values are updated there.
 *
 * @param track new track
 * @param updateStats optional parameter determining if we should update track's meta
 * @param updatePoints  optional parameter determining if we should also update points
 */
fun saveTrack(
    track: Track, updateStats: Boolean, updatePoints: Boolean
) {
    // Parameter 12 is dropped before revalidation on every save.
    track.removeParameter(12)

    // revalidate track
    revalidateTrack(track, null)

    // check if such object exist in our database
    if (isValidTrackId(track.id)) {
        // update stats and then save track
        if (updateStats) {
            // With checkValues false the meta row is always rewritten.
            updateMetaIdDb2(track, false)
        }

        // update track indexes
        TrackUtils2.updatePointIndexes(track)

        // update track points
        if (updatePoints) {
            for (pt in track.waypoints) {
                // Each waypoint is written separately when requested.
                ConfigFactory.getPointsDatabase().updatePoint(pt, null, true, false)
            }
        }

        // send base track into database
        AppUtils.getTracksDatabase().refreshItem(track.id)

        // send into db
        BaseItemsDatabase.updateItemDefault(
            AppUtils.getTracksDatabase(),
            track.id, ContentValues(), false, 12
        )
        // Temporary tracks only get their indexes updated. Nothing is written to the database.
        return
    }

    // update track indexes
    TrackUtils2.updatePointIndexes(track)
}

/**
 * First method that check, if tracks contains extra
 * files. If they contains them, question if user want to remove it together
 * with track is show, otherwise question is set to regular simple.
 * @param activity activity invoking procedure
 * @param track track which is about to be deleted
 * @param onDeleted action which should invoke after deleted
 */
fun confirmDeleteTrack(
    activity: BaseDrawerActivity,
    track: Track,
    onDeleted: Runnable?
) {
    // check if exist extras
    var filesCount = track.extraData?.f() ?: 0
    // The checkbox appears only when the track or one of its waypoints reports extra data.
    // Otherwise the handler gets a null checkbox.
    for (pt in track.waypoints) {
        filesCount += pt.extraData?.f() ?: 0
    }

    // prepare checkBox
    var container: View? = null
    var checkBox: CheckBox? = null
    if (filesCount > 0) {
        container = ViewUtils.createCheckboxRow(activity)
        checkBox = container!!.findViewById(R.id.check_box)
    }

    // create runnable action
    val action = MultiActionHandler(activity, checkBox, track, onDeleted, 7)

    // setup delete dialog
    DialogBuilder(activity, DialogType.DELETE, null).apply {
        // setup title
        setMessageItemName(track.name)

        // add checkbox
        customView = container

        // confirm choice
        positiveListener = action

        // display dialog
        DialogBuilder.postPositiveAction(this)
    }
}

/**
 * Delete selected track from application database. If additionally
 * parameter <code>clearExtraFiles</code> is set, all extra files are
 * cleaned (only those saved by application).
 *
 * @param modifierRefresh
 * flags of parameters to use with default values
 * @param oldId
 * track identifier of track which is inside files
 * @param clearExtraFiles
 * determine if we should delete all saved extra files inside app's
 * directory
 */
fun deleteTrackSync2(
    modifierRefresh: Int, oldId: Long,
    clearExtraFiles: Boolean
) {
    // check what we would like to do
    val clearExtraFiles2 = if ((modifierRefresh and 2) != 0)
        // Flag 2 disables file cleanup regardless of clearExtraFiles.
        false
    else
        clearExtraFiles

    // first of all reset currently cached object ..
    val db = AppUtils.getTracksDatabase()
    val METHOD_ID = "deleteTrackSync"
    // Guidance is stopped and the track hidden (basic mode plus repaint) even for temporary ids.
    stopGuideTrackDefault(oldId, null, 6)

    // check validity of input track
    if (!isValidTrackId(oldId)) {
        // Temporary tracks are never deleted from the database.
        lWarn("$METHOD_ID($oldId, $db), trying to delete TEMP track, id: $oldId")
        return
    }

    // check extra files check
    if (clearExtraFiles2) {
        // get track from database
        val track = getTrackFullDb2(oldId)

        // check when we did not find track in database
        if (track == null) {
            // The row is still deleted when the full track cannot be loaded. Only file cleanup is
            // skipped.
            lWarn("$METHOD_ID($oldId, true, $db), unable to load full track")
        } else {
            // process all points that contains own files
            for (pt in track.waypoints) {
                // Files go before the row, while the track can still be read.
                GeoDataUtils.deleteAppFiles(pt.extraData)
            }

            // delete extra files inside track
            GeoDataUtils.deleteAppFiles(track.extraData)
        }
    }

    // main delete from db
    BaseItemsDatabase.deleteItemDefault(db, oldId, false, 2)
}

// TOOLS

/**
 * Method that returns title of point based on its address.
 *
 * @param poi
 * POI point for title
 * @return get point title for next work with point
 */
fun getPointTitle(poi: Point?): String {
    var str = AddressFormatter.formatAddress(poi ?: return Strings.getStringRes(R.string.untitled), 2, 12)
    if (StringUtils.isNotEmpty(str)) {
        return str
    }

    str = AddressFormatter.formatAddress(poi, 1, 12)
    return if (StringUtils.isNotEmpty(str)) {
        str
    } else Strings.getStringRes(R.string.untitled)
}

/**
 * Compute distance from track start to location on given index.
 */
fun getDistanceToIndex(index: Int, track: Track): Double {
    val length = track.points.size
    // Index 0 and indexes outside the track both give 0, never the full length.
    if (index <= 0 || index >= length) {
        return 0.0
    }

    // determine start index of calculation
    val chk = ListFactory.createPauseChecker(track)
    val iZero: Int
    val iToIndex: Int
    val bBefore: Boolean
    // Sum the shorter side. An index in the first half is summed from the start. Otherwise the
    // segments from the index to the end are summed and subtracted from totalLength. Example: 100
    // locations and index 80 sum 19 segments. Segments starting at a paused location are skipped.
    if (index < length / 2) {
        iZero = 0
        iToIndex = index
        bBefore = true
    } else {
        iZero = index
        iToIndex = length - 1
        bBefore = false
    }

    // calculate distance to given index
    var rdVal = 0.0
    for (i in iZero until iToIndex) {
        // check if location is not detected as paused
        if (!chk.isPaused(i)) {
            rdVal += LocationUtils.distanceBetween(track.points[i], track.points[i + 1])
        }
    }

    return if (bBefore) {
        rdVal
    } else {
        track.stats.totalLength - rdVal
    }
}

/**
 * Return track location defined by given percent distance.
 *
 * @param track
 * initial source track
 * @param rdDistPer
 * walking percent distance
 * @return track location
 */
fun getLocationAtDistance(track: Track?, rdDistPer: Double): Location? {
    if (!AppHelpers.isTrackValid(track, false)) {
        return null
    }

    // prepare data holder
    val dhAll = TrackSplitter(SplitMode.DISTANCE, track!!.stats.totalLength * rdDistPer)
    dhAll.interpolate = true
    dhAll.maxSegments = 1

    // build data and get up pt
    val chk = ListFactory.createPauseChecker(track)
    for (i in 0 until track.points.size) {
        if (!dhAll.addLocation2(track.points[i], 0, chk.hasBreak(i))) {
            break
        }
    }

    val dhRVal = dhAll.lastSegment()
    return dhRVal.points.last() as Location
}

/**
 * Return track location defined by given percent duration.
 *
 * @param track input track
 * @param perDuration walking percent duration
 * @return track location
 */
fun getLocationAtTime(track: Track?, perDuration: Double): Location? {
    if (!AppHelpers.isTrackValid(track, true)) {
        return null
    }

    // prepare data holder
    val dhAll = TrackSplitter(
        SplitMode.TIME,
        track!!.stats.totalTime * perDuration
    )
    dhAll.interpolate = true
    dhAll.maxSegments = 1

    // build data and get up pt
    val chk = ListFactory.createPauseChecker(track)
    for (i in 0 until track.points.size) {
        if (!dhAll.addLocation2(track.points[i], 0, chk.hasBreak(i))) {
            break
        }
    }

    val dhRVal = dhAll.lastSegment()
    return dhRVal.points.last() as Location
}

/**
 * Get name of map item for track with given id.
 */
fun getMapItemName2(id: Long): String {
    val prefix: String
    if (!isValidTrackId(id)) {
        // A temporary track keeps the name of its existing map item. Otherwise "track_" plus id is
        // used.
        val item = AppCore.getSettings().getTrackItemById(id)
        if (item != null) {
            return item.itemName
        }
        lWarn(
            "getMapItemName($id), trying to delete TEMP track that is not on map, id: $id"
        )
        prefix = "track_"
    } else {
        // isTrackOnMap relies on this exact name for database tracks.
        prefix = "mapTrackItem_"
    }
    return prefix + id
}

/**
 * Create sub track from position to end of original track.
 *
 * @param fromIndex
 * start index position
 * @param original
 * input track
 * @return new created track
 */
fun getSubTrackFrom(fromIndex: Int, original: Track): Track {
    // A track without locations gives toIndex -1 and throws.
    return getSubTrack2(original, fromIndex, original.points.size - 1)
}

/**
 * Create sub track from original track between given indexes.
 */
fun getSubTrack2(
    original: Track, fromIndex: Int,
    toIndex: Int
): Track {
    // check indexes validity
    if (fromIndex < 0 || fromIndex >= original.points.size || toIndex < 0
        || toIndex < fromIndex || toIndex >= original.points.size
    ) {
        // Range is inclusive at both ends and must lie inside the track.
        throw ArrayIndexOutOfBoundsException(
            "getSubTrack($original, $fromIndex, $toIndex), invalid indexes, max: "
                    + original.points.size
        )
    }

    // prepare copy of track
    val ta = TrackSessions.createTrackSession(
        TrackUtils2.copyTrack(original, false, 0L, 6), null
    )

    // remove points from end
    if (toIndex < original.points.size - 1) {
        // Remove the tail first, while every index still refers to the original track, and then
        // the head. The reverse order would shift the tail range by fromIndex. Example: 10
        // locations, range 3..6: delete 7..9, then 0..2, leaving 4 locations.
        TrackSessions.deletePoints2(
            ta, toIndex + 1,
            original.points.size - 1
        )
    }

    // remove all other saved locations before index
    if (fromIndex > 0) {
        TrackSessions.deletePoints2(ta, 0, fromIndex - 1)
    }

    // finish task
    return ta.track
}

/**
 * Create sub track from original track that contains only its shape.
 *
 * @param original
 * input track
 * @param fromIndex
 * start index position
 * @param toIndex
 * last included index position
 * @return new created sub track
 */
fun getSubTrackShapeOnly2(
    original: Track,
    fromIndex: Int, toIndex: Int
): Track {
    // check indexes validity
    if (fromIndex < 0 || fromIndex >= original.points.size || toIndex < 0
        || toIndex < fromIndex || toIndex >= original.points.size
    ) {
        throw ArrayIndexOutOfBoundsException(
            "getSubTrackShapeOnly($original, $fromIndex, $toIndex), invalid indexes, max: "
                    + original.points.size
        )
    }

    // create empty track filled with locations
    val ta = TrackSessions.createTrackSession(
        Track(),
        DispatchLambda(fromIndex, original, toIndex, 4)
    )
    return ta.track
}

/**
 * Create sub track from original track together with points and series.
 *
 * @param inTrack
 * input track
 * @param fromIndex
 * start index position, cannot be same as <code>toIndex</code>
 * @param toIndex
 * last included index position, cannot be same as <code>fromIndex</code>
 * @return new created sub track or null if parameters are not valid
 */
fun getSubTrackV22(
    inTrack: Track, fromIndex: Int,
    toIndex: Int
): Track? {
    // check indexes validity
    if (fromIndex < 0 || inTrack.points.size <= toIndex || fromIndex == toIndex) {
        // fromIndex == toIndex is rejected, so a sub track has at least two locations.
        lWarn("getSubTrackV2($inTrack, $fromIndex, $toIndex), invalid parameters")
        return null
    }

    // copy track properties
    val outTrack = TrackUtils2.copyTrack(inTrack, false, 0L, 4)
    outTrack.name = inTrack.name + " ( part )"
    // Existing series are dropped so the converters start empty.
    outTrack.removeParameter(123)
    outTrack.removeParameter(125)
    outTrack.removeParameter(126)
    outTrack.removeParameter(124)

    // prepare series converters
    val speedSeries = TrackSeriesConverter(outTrack, 123, false, 0)
    val altitudeSeries = TrackSeriesConverter(outTrack, 125, false, 1)
    val hrSeries = TrackSeriesConverter(outTrack, 124, false, 2)
    val warningSeries = WarningConverter(126, outTrack, true)

    AppHelpers.setTrackTag(AppHelpers.getTrackLineWidth(inTrack), outTrack)

    // fill track with locations
    val ta = TrackSessions.createTrackSession(outTrack, null)
    val chk = ListFactory.createPauseChecker(inTrack)
    for (i in fromIndex..toIndex) {
        val loc = inTrack.points[i]
        ta.addPoint5(GeoDataUtils.copyLocation(loc), false)

        // check for pause
        if (i < toIndex) {
            if (chk.isPaused(i)) {
                ta.markLastPoint()
            }
        }
    }
    ta.applyLastAltitude()

    // add points to tracks
    for (pt in inTrack.waypoints) {
        val idx = LocusUtils.getNavIndex(pt)
        // Unattached points (index -1) are never copied.
        if (fromIndex <= idx && idx <= toIndex) {
            val outPt = pt.getCopy() as Point
            outPt.u(pt.e("default"))
            PointUtils.copyIconStyle(pt.styleNormal, outPt.styleNormal)
            PointUtils.copyIconStyle(pt.styleHighlight, outPt.styleHighlight)
            // Parameter 14 removed as in mergeTracks2, so the copy has no document parent.
            outPt.removeParameter(14)
            LocusUtils.setNavIndex(outPt, idx - fromIndex)
            ta.appendPoint(outPt)
        }
    }

    // add series of original track shifted by offset
    val offset = -fromIndex
    // Series are shifted by -fromIndex, e.g. fromIndex 50 puts source index 60 at 10. finish()
    // must follow every convert.
    TrackSeriesConverter(inTrack, 123, false, 0).convert(speedSeries, offset)
    TrackSeriesConverter(inTrack, 125, false, 1).convert(altitudeSeries, offset)
    TrackSeriesConverter(inTrack, 124, false, 2).convert(hrSeries, offset)
    WarningConverter(126, inTrack, true).convert(warningSeries, offset)
    speedSeries.finish()
    altitudeSeries.finish()
    hrSeries.finish()
    warningSeries.finish()

    // update track indexes
    TrackSessions.createTrackSession(outTrack, ActionHandler(27))
    TrackUtils2.updatePointIndexes(outTrack)

    // finish copy procedure
    return outTrack
}

/**
 * Gets track object from items displayed on the map or, if not available,
 * loads it from database.
 *
 * @param trackId
 * identifier of track
 * @return track instance or null if track is not available
 */
fun getTrack(trackId: Long): Track? {
    // A track shown on the map wins over the database copy.
    return AppCore.getSettings().getTrackItemById(trackId)?.track
        ?: getTrackFullDb2(trackId)
}

/**
 * Get full track from database.
 *
 * @param infoId
 * track identifier
 * @return track with metadata or null track cannot be loaded.
 */
fun getTrackFullDb2(infoId: Long): Track? {
    // Only size level 1 ids are loaded from the database.
    if (AppUtils.getStateForId(infoId) == 1) {
        return AppUtils.getTracksDatabase().getItem(infoId) as Track?
    }
    lWarn("getTrackFullDb($infoId), trying to get TEMP (or other) track, id:$infoId")
    return null
}

/**
 * Finds position of location from track 1 that is closest to some location
 * of track 2. This is used for creating joins.
 *
 * @param t_1 first path
 * @param t_2 second path
 * @return indexes in original tracks to split
 */
fun findNearestIndexes(t_1: Track, t_2: Track): Pair<Int, Int> {
    var i = t_1.points.size - 1
    var idxMinA = 0
    var idx_1 = 0
    var idx_2 = 0
    // Walk track 1 backwards from its end for as long as each location still lies within 10 m of a
    // segment of track 2. The last index that matched is kept.
    while (-1 < i) {
        val locA = t_1.points[i]
        // Window over track 2 starting at the last match. Example: idxMinA 0 and 100 locations
        // give idxMaxX 8, so segments j = 0..7 are tried. With fewer than 3 locations nothing is
        // tried and (0, 0) is returned.
        val idxMaxX = min(idxMinA + 10, t_2.points.size) - 2
        var j = idxMinA
        var rdMinDist = 0.0
        var found = false
        while (j < idxMaxX) {
            val locC = t_2.points[j]
            val locX = t_2.points[j + 1]

            // estimate vector for distance determination
            val v = VectorCalculator.findVector(listOf(locC, locX), 0, 1, locA)
            val rdDist = VectorCalculator.distanceFromLocation(v, locA)

            // stop on the exact end of first track or when distance grows
            if ((i == t_1.points.size - 1 && v.position == NavigationPosition.INSIDE && rdDist == 0.0)
                || (rdMinDist > 10.0 && rdDist > rdMinDist)
            ) {
                break
            }
            // Segments farther than 10 m are skipped. Once the distance exceeds 10 m and then
            // grows again, the inner loop stops without a match.
            if (rdDist > 10.0) {
                rdMinDist = rdDist
                j++
                continue
            }
            // Take whichever end of the matched segment is nearer to the track 1 location.
            idx_2 = if (v.dist1New < v.dist12) {
                j
            } else {
                j + 1
            }
            idx_1 = i
            idxMinA = j
            found = true
            break
        }

        // check or exit
        if (!found) {
            // Without a match the walk ends. If the first tested location (the end of track 1)
            // lies exactly on a segment, the result stays (0, 0), and joinTracks then uses both
            // tracks whole.
            break
        }
        i--
    }

    return Pair(idx_1, idx_2)
}

/**
 * Add specific location to current track. Long gaps are filled with
 * interpolated locations.
 *
 * @param track original track
 * @param location new location
 */
fun addPointToTrack(track: Track, location: Location) {
    // An empty track gets nothing, not even the first location.
    if (track.points.isEmpty()) {
        return
    }

    // added locations
    val added = ArrayList<Location>()
    try {
        val ta = TrackSessions.createTrackSession(track, null)
        var distanceForAdd = (AppSettings.trackPointsDistance.value as PrefString).getFloat().toDouble()
        val prevLoc = track.points[track.points.size - 1]

        // compute distance and bearing to new location
        val erg = FloatArray(2)
        AndroidLocation.distanceBetween(
            prevLoc.latitude, prevLoc.longitude,
            location.latitude, location.longitude, erg
        )
        val distance = erg[0].toDouble()
        if (distance < distanceForAdd) {
            added.add(location)
            ta.addPoint5(location, false)
        } else {
            // big distances are split by geodetic offsets
            val farAway = erg[0] > 1000000f
            if (farAway) {
                distanceForAdd *= 10.0
            }
            // Number of steps at the current spacing. Example: spacing 10 m and 35 m give 3, so
            // points are placed at 0, 1/3 and 2/3 of the way, then the location itself.
            val count = (distance / distanceForAdd).toInt()
            if (!farAway) {
                // add points between base track points
                val distLat = (location.latitude - prevLoc.latitude) / count
                val distLon = (location.longitude - prevLoc.longitude) / count
                // Interpolation is linear in degrees, which is used only for distances below 1 000
                // km.
                for (i in 0 until count) {
                    val currentLoc = Location(location)
                    currentLoc.latitude = i * distLat + prevLoc.latitude
                    currentLoc.longitude = i * distLon + prevLoc.longitude
                    added.add(currentLoc)
                    ta.addPoint5(currentLoc, false)
                }
            } else {
                for (i in 0 until count) {
                    val coordinate = LocationUtils.offsetPoint(
                        prevLoc.longitude, prevLoc.latitude,
                        i * distanceForAdd, erg[1].toDouble(), false
                    )
                    // Offsets that give no coordinate are skipped, so fewer than count points may
                    // be added.
                    if (coordinate != null) {
                        val currentLoc = GeometryConverter.toLocation(coordinate)
                        added.add(currentLoc)
                        ta.addPoint5(currentLoc, false)
                    }
                }
            }

            // add location to path
            added.add(location)
            ta.addPoint5(location, false)
        }
    } finally {
        // Runs even when adding fails, so locations added so far are still processed.
        AppUtils.getMissingFilesMessageForList(added)
        TrackSessions.createTrackSession(track, ActionHandler(27))
    }
}

/**
 * Check if given track is empty or track which is created by background
 * procedures. This is used to distinguish "normal" tracks from procedurally
 * generated tracks.
 *
 * @param input
 * input track
 * @return boolean
 */
fun isEmptyOrGenerated2(input: Track): Boolean {
    if (LocusUtils.getTrackWidth(input) != 100 || !AppHelpers.isTrackValid(input, false)) {
        return false
    }
    // Tracks with default width 100 and exactly two locations always count as generated.
    if (input.points.size == 2) {
        return true
    }

    // prepare variables
    var lastDist = 0.0f
    var lastAz = 0.0f
    val iMax = input.points.size - 1

    // go via all points
    for (i in 0 until iMax) {
        // next[0] and next[1] are used as distance and azimuth. Middle segments must match the
        // first within 1 m and 0.1. The last segment only has to match in azimuth, so it may be
        // shorter.
        val next = floatArrayOf(input.points[i].distanceTo(input.points[i + 1]), input.points[i].bearingTo(input.points[i + 1]))
        val dist = next[0]
        val az = next[1]

        // check first point
        if (i == 0) {
            lastAz = az
            lastDist = dist
            continue
        }

        // check for last point
        if (i == input.points.size - 2) {
            if (abs(az - lastAz) > 0.1f) {
                lDebug("isEmptyOrGenerated(), last segment does not match by 'azimuth'")
                return false
            }
        } else if (abs(dist - lastDist) > 1.0f) {
            lDebug("isEmptyOrGenerated(), middle segment does not match by 'distance'")
            return false
        } else if (abs(az - lastAz) > 0.1f) {
            lDebug("isEmptyOrGenerated(), middle segment does not match by 'azimuth'")
            return false
        }
    }

    // success
    return true
}

fun isValidTrackId(id: Long): Boolean {
    // Database ids are 0..1 000 000 000 inclusive, except 999899899. Everything else is treated as
    // temporary.
    return id >= 0L && id <= 1000000000L && id != 999899899L
}

/**
 * Check if possible track is on map.
 *
 * @param id
 * identifier of possible track on map
 * @return true if track is on map
 */
fun isTrackOnMap(id: Long): Boolean {
    if (isValidTrackId(id)) {
        val name = getMapItemName2(id)
        return AppCore.getSettings().hasItem(name)
    }
    // Temporary tracks are found by id, not by name.
    return AppCore.getSettings().getTrackItemById(id) != null
}

/**
 * Method used for merging tracks into one.
 *
 * @param tracks
 * list with input tracks
 * @param splitTracksToSegments
 * information if tracks should be splitted to track segments
 * @param createPauseSegments
 * information if joins of tracks should be marked with points
 * @return track merged final track
 */
fun mergeTrackList(
    tracks: ArrayList<Track>, splitTracksToSegments: Boolean,
    createPauseSegments: Boolean
): Track? {
    val _src = ArrayList<TrackSelection>()
    var first: Track? = null
    for (i in tracks.indices) {
        val track = tracks[i]

        // mark join with previous track by point at the end of current track
        val point: SelectionPoint?
        if (createPauseSegments && i > 0
            && track.points.size > 0
        ) {
            val locLast = track.points[track.points.size - 1]
            // The join marker sits on the last location of the current track, from the second
            // track on.
            point = SelectionPoint(locLast, true)
            point.icon = (AppSettings.selectionIcon.value as PrefIconSelection).resolveIcon()
            point.visible = true
        } else {
            point = null
        }
        _src.add(TrackSelection(track, point, null))

        // first track is base of result
        if (i == 0) {
            // The first track is copied, so the sources are not modified. An empty list leaves
            // this null and mergeTracks2 returns null.
            first = TrackUtils2.copyTrack(track, false, 0L, 5)
            first!!.name = DateFormats.dateTime.format(Date(System.currentTimeMillis()))
        }
    }

    // merge tracks
    return mergeTracks2(first, _src, splitTracksToSegments)
}

fun mergeTracks2(
    finalTrack: Track?, list: ArrayList<TrackSelection>,
    splitPauseSegments: Boolean
): Track? {
    // check input values
    if (list.isEmpty()) {
        lWarn("mergeTracks(), no tracks to merge")
        return null
    }
    val hw = StopWatch("mergeTracks()", null, null, 6)
    hw.startTime = System.currentTimeMillis()

    // check if we want to merge tracks into new instance or into
    // input track
    val track = finalTrack ?: Track().apply {
        name = DateFormats.dateTime.format(Date(System.currentTimeMillis()))
        timeCreated = list[0].track.timeCreated
    }

    // mark all series for recompute
    track.removeParameter(123)
    track.removeParameter(125)
    track.removeParameter(126)
    track.removeParameter(124)

    // prepare series converters
    val speedSeries = TrackSeriesConverter(track, 123, false, 0)
    val altitudeSeries = TrackSeriesConverter(track, 125, false, 1)
    val hrSeries = TrackSeriesConverter(track, 124, false, 2)
    val warningSeries = WarningConverter(126, track, true)

    // first track defines the line width
    AppHelpers.setTrackTag(
        AppHelpers.getTrackLineWidth(list.first().track),
        track
    )

    val ta = TrackSessions.createTrackSession(track, null)
    val validatePts = ArrayList<Point>()

    // go via all tracks
    for (i in list.indices) {
        // prepare source track and estimate if track is last dummy segment
        val ts_3 = list[i]
        val trackSource = ts_3.track
        val indexPointStart = track.points.size
        // A single-location last source is a dummy end segment. It is merged only when its
        // selection point is visible.
        val isTrackLast = i == list.size - 1 && trackSource.points.size == 1

        // basic checks for track
        if (trackSource.points.size == 0) {
            lWarn("mergeTracks(), track $i is empty")
            continue
        }
        if (isTrackLast) {
            val trackDummy = ts_3.point
            if (trackDummy == null || !trackDummy.visible) {
                lWarn("mergeTracks(), track $i is the last dummy segment, ignoring")
                continue
            }
        }

        // check time validations for tracks
        var timeToAdd: Long = 0
        // Sources without absolute times (first location time 0) are shifted to continue after the
        // merged total time. Example: merged total 3 600 000 ms and source times 0..600 000 become
        // 3 600 000..4 200 000.
        if (track.points.size > 0 && track.stats.totalTime > 0L
            && track.getPoint(0).time == 0L
            && trackSource.getPoint(0).time == 0L
        ) {
            if (isTrackLast) {
                timeToAdd = track.stats.totalTime
            } else if (trackSource.stats.totalTime > 0L) {
                timeToAdd = track.stats.totalTime
            }
        }

        // Parameter 121 is set on the result if any source has it set.
        if (LooseValueParser.parseBooleanOr(trackSource.getParameter(121), false)) {
            track.addParameter(121, "1")
        }

        // update line width if changed
        val lineWidth = LocusUtils.getTrackWidth(trackSource)
        // A non-default width (anything but 100) replaces the width taken from the first source,
        // so the last such source wins.
        if (lineWidth != 100) {
            LocusUtils.setTrackWidth(lineWidth, track)
        }

        // insert separating pause between tracks if requested
        val indexAddedListSize = track.points.size - 1
        // A pause is marked at each join after the first source, and only when the last location
        // is not already paused.
        val add = (indexPointStart != 0
                && splitPauseSegments && !ListFactory.createPauseChecker(track).isPaused(indexAddedListSize))
        if (add) {
            ta.markLastPoint()
        }

        // check if exists currently valid dummy point
        val ptNextOld = AppHelpers.getPointByIndex(
            track.points.size - 1,
            track
        )
        val trackDummy = ts_3.point
        val dummyAdded: Boolean
        // A visible selection point replaces the waypoint on the current last location with a
        // PASS_PLACE point at the source's first location. That point gets shifted time, index 0
        // for the first source, otherwise the current last index. Without one, an existing pass
        // place is kept and any other point on that location is dropped.
        if (trackDummy != null && trackDummy.visible) {
            // remove dummy from track ..
            if (ptNextOld != null) {
                track.waypoints.remove(ptNextOld)
            }

            // create current dummy point and update basic properties
            Point().apply {
                // set point time
                timeCreated = timeToAdd + trackSource.points[0].time
                timeUpdated = timeCreated

                // update point location
                val loc = trackSource.points[0].getCopy() as Location
                loc.time = timeCreated
                location = loc

                // update index and name
                LocusUtils.setNavIndex(
                    this, if (i == 0) {
                        0
                    } else {
                        track.points.size - 1
                    }
                )
                q(trackDummy.label)

                // update icon and label
                PointUtils.setStyle2(this, trackDummy.icon, null)
                addParameter(31, trackDummy.note)
                val showLabel = trackDummy.showLabel
                LocusUtils.setNavManeuver(this, PointRteAction.PASS_PLACE)
                LocusUtils.setNavFlag(this, showLabel)
                if (LocusUtils.getGeoName(this).length == 0) {
                    PointUtils.setStyle2(
                        this,
                        "icon_direction_down.png", null
                    )
                }

                // add point
                ta.appendPoint(this)
            }
            dummyAdded = true
        } else if (ptNextOld != null) {
            // do we have a dummy point already?
            dummyAdded = if (DeviceUtils.isPassPlace(ptNextOld)) {
                true
            } else {
                track.waypoints.remove(ptNextOld)
                false
            }
        } else {
            dummyAdded = false
        }

        // check if current track continues in the end of previous track
        var ptPrevEnd: Location? = null
        var pointsCheckWrap = false
        if (i > 0 && trackSource.points.size > 0) {
            val prevPoints = list[i - 1].track.points
            val ptPrev = prevPoints[prevPoints.size - 1]
            val ptCurr = trackSource.points[0]
            // The source counts as a continuation only if its first location is within 1 m and 60
            // s of the previous source's last location.
            if (LocationUtils.distanceBetween(ptPrev, ptCurr) < 1.0 && abs(ptCurr.time - ptPrev.time) < 60000L) {
                pointsCheckWrap = true
                ptPrevEnd = ptPrev
            }
        }

        // erase pause between joined tracks
        if (pointsCheckWrap && add) {
            // The pause marked at the join is removed again for continuations. Only a pause added
            // in this iteration is removed.
            ta.unmarkPoint(indexAddedListSize)
        }

        // add all locations from source track into final track
        val max = trackSource.points.size
        val chk = ListFactory.createPauseChecker(trackSource)
        var index = 0
        for (loc in trackSource.points) {
            // update time element
            if (index != 0 || !pointsCheckWrap) {
                val loc2 = loc.getCopy() as Location
                loc2.time = timeToAdd + loc.time
                ta.addPoint5(loc2, false)
            }

            // check pause
            if (index < max - 1 && chk.isPaused(index)) {
                ta.markLastPoint()
            }
            index++
        }

        // shift and add graph series into track
        val indexOffset = track.points.size - trackSource.points.size
        TrackSeriesConverter(trackSource, 123, false, 0).convert(speedSeries, indexOffset)
        TrackSeriesConverter(trackSource, 125, false, 1).convert(altitudeSeries, indexOffset)
        TrackSeriesConverter(trackSource, 124, false, 2).convert(hrSeries, indexOffset)
        WarningConverter(126, trackSource, true).convert(warningSeries, indexOffset)

        // prepare point map for current track
        val trackPoints = LinkedHashMap<Int, Point>()
        // Waypoints by merged index, rebuilt for each source. A later point with the same index
        // overwrites an earlier one.
        for (pt1 in track.waypoints) {
            val ptIndex = LocusUtils.getNavIndex(pt1)
            if (ptIndex >= 0) {
                trackPoints[ptIndex] = pt1
            }
        }

        // add points to current track
        for (pt in trackSource.waypoints) {
            val ptIndex = LocusUtils.getNavIndex(pt)
            // The first point of a source after a dummy is not copied. Its bearing, speed and
            // count move onto the point at indexOffset.
            if (ptIndex == 0 && dummyAdded) {
                // move values of first point into dummy point
                trackPoints[indexOffset]?.let { ptTarget ->
                    LocusUtils.setNavBearing(ptTarget, LocusUtils.getNavBearing(pt))
                    ptTarget.addParameter(103, LocusUtils.getNavSpeed(pt).toString())
                    LocusUtils.setNavCount(ptTarget, LocusUtils.getNavCount(pt))
                }
                continue
            }
            // From the last source only points with a real maneuver are kept.
            if (i == list.size - 1) {
                when (LocusUtils.getNavManeuver(pt)) {
                    PointRteAction.UNDEFINED,
                    PointRteAction.NO_MANEUVER_NAME_CHANGE,
                    PointRteAction.NO_MANEUVER -> continue
                    else -> {}
                }
            }

            // create copy of point
            val ptNew = pt.getCopy() as Point
            ptNew.u(pt.e("default"))
            PointUtils.copyIconStyle(pt.styleNormal, ptNew.styleNormal)
            PointUtils.copyIconStyle(pt.styleHighlight, ptNew.styleHighlight)
            // Parameter 14 is the document parent (see stopGuideTrack2). Removing it detaches the
            // copy from the source's document.
            ptNew.removeParameter(14)
            // Point time shifted by the same amount as the locations.
            ptNew.timeCreated = timeToAdd + pt.timeCreated

            // place first point on the end of previous track
            if (ptIndex == 0 && pointsCheckWrap) {
                val ptBase = ptNew.location
                ptBase.longitude = ptPrevEnd!!.longitude
                ptNew.location.latitude = ptPrevEnd.latitude
            }

            // add as a new point ?
            if (ptIndex < 0) {
                ta.appendPoint(ptNew)
            } else {
                // first point of joined track has to be validated later
                if (i > 0 && ptIndex == 0) {
                    // Starts of joined sources are checked for a proper maneuver after
                    // revalidation.
                    validatePts.add(ptNew)
                }

                // update index
                val indexNew = ptIndex + indexOffset
                LocusUtils.setNavIndex(ptNew, indexNew)

                // update match in case that dummy point is present
                val ptOld = trackPoints[indexNew]
                // A point that collides with an existing one at the same index becomes a
                // PASS_PLACE. It inherits the name unless custom-named, takes geo name parameter
                // 5, and gets the down-arrow icon if it has no geo name. The old point is removed.
                if (ptOld != null) {
                    if (!PointUtils.isCustomNamedPoint(ptNew)) {
                        ptNew.q(ptOld.name)
                    }
                    ptNew.addParameter(5, LocusUtils.getGeoName(ptOld))
                    LocusUtils.setNavManeuver(ptNew, PointRteAction.PASS_PLACE)
                    LocusUtils.setNavFlag(ptNew, true)
                    if (LocusUtils.getGeoName(ptNew).length == 0) {
                        PointUtils.setStyle2(
                            ptNew,
                            "icon_direction_down.png", null
                        )
                    }
                    track.waypoints.remove(ptOld)
                    trackPoints.remove(indexNew)
                }

                // append point
                ta.appendPoint(ptNew)

                // add point into map
                trackPoints[indexNew] = ptNew
            }
        }
    }

    // finish series conversion
    speedSeries.finish()
    altitudeSeries.finish()
    hrSeries.finish()
    warningSeries.finish()

    // update track indexes and revalidate
    revalidateTrack(track, null)

    // validate maneuvers on joins of tracks
    if (!validatePts.isEmpty()) {
        lDebug("mergeTracks(), startPointsOfSegmentsToValidate detected: " + validatePts.size)
        for (pt in validatePts) {
            // track returns to the same place, so it is a u-turn
            if (LocusUtils.getNavIndex(pt) > 0 && LocusUtils.getNavIndex(pt) + 1 < track.points.size
                && LocationUtils.distanceBetween(
                    track.getPoint(LocusUtils.getNavIndex(pt) - 1),
                    track.getPoint(LocusUtils.getNavIndex(pt) + 1)
                ) < 1.0
            ) {
                val uTurn = PointRteAction.U_TURN
                pt.name = LocusUtils.getManeuverText(uTurn)
                LocusUtils.setNavManeuver(pt, uTurn)
                continue
            }

            // prepare part of track around the point
            var indexLocation = AppHelpers.findNearestPointIndexDefault(
                track, pt.location, 0, 14
            )
            // A point that cannot be located throws out of mergeTracks2, because nothing here
            // catches it.
            if (indexLocation < 0 || indexLocation >= track.points.size) {
                throw ArrayIndexOutOfBoundsException(
                    "getSubTrack($track, $indexLocation, 200.0), invalid indexes, max: " + track.points.size
                )
            }
            var indexFrom = indexLocation
            var indexTo = indexLocation
            var dist = 0.0
            // Grow the window backwards until 200 m have been accumulated. The segment that
            // crosses 200 m is excluded. Example: with 50 m segments the start moves back 3
            // locations, i.e. 150 m.
            while (dist < 200.0 && indexFrom != 0) {
                dist += LocationUtils.distanceBetween(
                    track.points[indexFrom], track.points[indexFrom - 1]
                )
                if (dist >= 200.0) {
                    break
                }
                indexFrom--
            }
            dist = 0.0
            while (dist < 200.0 && indexTo < track.points.size - 1) {
                dist += LocationUtils.distanceBetween(
                    track.points[indexTo], track.points[indexTo + 1]
                )
                if (dist >= 200.0) {
                    break
                }
                indexTo++
            }
            val subTrack = getSubTrackShapeOnly2(track, indexFrom, indexTo)
            if (!AppHelpers.isTrackValid(subTrack, false)) {
                lWarn("mergeTracks(), invalid pt: $pt unable to create subTrack")
                continue
            }

            // find nearest maneuver of smoothed track
            val smoothTrack = TrackSmoother(subTrack, SmoothingLevel.HIGH).buildSmoothedTrack(-1L)
            val eventPt = pt.location
            if (!LocationUtils.isValid(eventPt)) {
                indexLocation = -1
            } else {
                val lat = eventPt.latitude
                val lon = eventPt.longitude
                var min = Double.POSITIVE_INFINITY
                var minIndex = -1
                for (j in 0 until smoothTrack.waypoints.size) {
                    val act = LocusUtils.getNavManeuver(smoothTrack.waypoints[j])
                    if (act != PointRteAction.UNDEFINED && act != PointRteAction.NO_MANEUVER
                        && act != PointRteAction.NO_MANEUVER_NAME_CHANGE && act != PointRteAction.ENTER_STATE
                    ) {
                        val loc = smoothTrack.waypoints[j].location
                        val dLat = lat - loc.latitude
                        val dLon = lon - loc.longitude
                        // Squared difference in degrees is only used to rank candidates. The
                        // metric check against 25 m follows.
                        val dist1 = dLon * dLon + dLat * dLat
                        if (dist1 < min) {
                            min = dist1
                            minIndex = j
                        }
                    }
                }
                indexLocation = -1
                if (minIndex != -1
                    && LocationUtils.distanceBetween(smoothTrack.waypoints[minIndex].location, eventPt) < 25.0
                ) {
                    indexLocation = minIndex
                }
            }
            if (indexLocation < 0) {
                // merge values of point into previous point with maneuver
                val otherPt = track.waypoints.getOrNull(track.waypoints.indexOf(pt) - 1)
                val othernavi = otherPt?.let { LocusUtils.getNavManeuver(it) } ?: PointRteAction.UNDEFINED
                when (othernavi) {
                    PointRteAction.UNDEFINED,
                    PointRteAction.NO_MANEUVER,
                    PointRteAction.NO_MANEUVER_NAME_CHANGE,
                    PointRteAction.ENTER_STATE -> {}
                    else -> {
                        otherPt!!
                        val vBear = LocusUtils.getNavBearing(otherPt)
                        LocusUtils.setNavBearing(otherPt, LocusUtils.getNavBearing(pt) + vBear)
                        val vSpeed = LocusUtils.getNavSpeed(otherPt)
                        otherPt.addParameter(103, (LocusUtils.getNavSpeed(pt) + vSpeed).toString())
                        val vcount = LocusUtils.getNavCount(otherPt)
                        LocusUtils.setNavCount(otherPt, LocusUtils.getNavCount(pt) + vcount)
                        track.waypoints.remove(pt)
                    }
                }
            } else {
                val valPt = smoothTrack.waypoints[indexLocation]
                pt.name = LocusUtils.getManeuverText(LocusUtils.getNavManeuver(valPt))
                LocusUtils.setNavManeuver(pt, LocusUtils.getNavManeuver(valPt))
            }
        }
        // Points may have been removed or changed, so locations and points are matched again.
        revalidateTrack(track, null)
    }

    // update duration parameters
    TrackUtils2.updateDurationStats(track)

    // merge route plans of source tracks
    val trackList = ArrayList<Track>(list.size)
    for (ts in list) {
        trackList.add(ts.track)
    }
    AppCore.getDataStore() as IntentTaskHandler
    // Events from the sources are not merged. Parameter 122 is replaced with a fresh
    // RuleBuilder(1).
    track.addParameter(122, RuleBuilder(1).toJson())
    // A failing plan merge is logged, and parameter 127 is written with null.
    val planDefinition: String? = try {
        mergePlanDefinitions(trackList)
    } catch (e: Exception) {
        lError("mergeRtePlanDefinitionsV2()", e)
        null
    }
    track.addParameter(127, planDefinition)

    // finish function to track
    hw.stop("done")

    // return merged track
    return track
}

/**
 * Merge route plan definitions of given tracks. Returns null if any track
 * has no plan definition.
 */
private fun mergePlanDefinitions(trackList: ArrayList<Track>): String? {
    val codec = PlanCodec(2)
    // No-go points are de-duplicated while keeping first-seen order. Params are appended from
    // every plan without de-duplication.
    val nogos = LinkedHashSet<NogoPoint>()
    for (i in trackList.indices) {
        val trackPart = trackList[i]
        // A single source without a plan definition makes the whole merged plan null.
        val encoded = trackPart.getParameter(127) ?: return null
        val plan = PlanCodec(1).decode(encoded)
        if (i == 0) {
            for (pt in plan.points) {
                codec.addPoint(pt)
            }
        } else {
            val prevEnd = trackList[i - 1].points.lastOrNull()
            val currStart = trackPart.points.firstOrNull()
            // When parts do not touch, a manual join parameter is added and all points are kept.
            // When they touch, or either part has no locations, the first plan point is dropped as
            // a duplicate of the previous end.
            if (prevEnd != null && currStart != null
                && !GeometryUtils.isEqualPoint(
                    prevEnd.longitude, prevEnd.latitude, currStart.longitude, currStart.latitude, true
                )
            ) {
                // tracks are not connected, join them manually
                codec.addParam(RoutingSegment("LoManually", arrayOf<RoutingParam>(), 4))
                for (pt in plan.points) {
                    codec.addPoint(pt)
                }
            } else {
                // skip start point that is same as end of previous part
                for (pt in plan.points.drop(1)) {
                    codec.addPoint(pt)
                }
            }
        }
        for (param in plan.params) {
            codec.addParam(param)
        }
        nogos.addAll(plan.nogos)
    }
    for (nogo in nogos) {
        codec.addNogo(nogo)
    }
    return codec.encode()
}

/**
 * Create and return combined track with locations from given tracks.
 *
 * @param trackA
 * first input track
 * @param trackB
 * second input track
 * @return merged two tracks into one
 */
fun joinTracks(
    trackA: Track, trackB: Track
): Track? {
    // get indexes for nearest points
    val p = findNearestIndexes(trackA, trackB)
    val splitTrack1 = p.first
    val splitTrack2 = p.second

    // prepare result
    val parts = ArrayList<Track>()
    // A split index of 0 keeps the whole track.
    if (splitTrack1 > 0) {
        parts.add(getSubTrack2(trackA, 0, splitTrack1))
    } else {
        parts.add(trackA)
    }
    if (splitTrack2 > 0) {
        parts.add(getSubTrackFrom(splitTrack2, trackB))
    } else {
        parts.add(trackB)
    }

    // create track
    return mergeTrackList(parts, false, false)
}

/**
 * Method for refreshing track on map.
 *
 * @param modifierRefresh
 * flags of parameters to use with default values
 * @param trackItem
 * track for refresh
 * @param saveChanges
 * parameter determine if we want to save changes inside track or just
 * refresh track.
 */
fun refreshTrackOnMap(
    modifierRefresh: Int,
    trackItem: Track, saveChanges: Boolean
) {
    // update updatePoints information
    val updatePointItems = (modifierRefresh and 4) == 0

    // save changes into database if needed
    if (saveChanges) {
        // Saving happens before the map item reset, so the item shows the saved state.
        saveTrack(trackItem, false, updatePointItems)
    }

    // reset map item linked with such track
    AppCore.getSettings().getTrackItemById(trackItem.id)?.reset(true)

    // repaint map view
    (MapContent.currentInstance ?: AppCore.getMapState()).repaintView()
}

/**
 * Update style of currently displayed track from database.
 *
 * @param track
 * current track object
 */
fun refreshStyleOnMap2(track: Track) {
    var c: Cursor? = null

    // get map item from internal list which is linked with such track
    val mi = AppCore.getSettings().getTrackItemById(track.id)
    if (mi == null) {
        lWarn("refreshStyleOnMap($track), map item not found")
        return
    }

    // check if we can get information from database first
    if (isValidTrackId(track.id)) {
        val db = AppUtils.getTracksDatabase()
        val track_in = mi.track
        if (track_in == null || AppUtils.getStateForId(track_in.id) != 1) {
            lWarn("reloadTrackStyle($track_in), invalid track")
        } else {
            // just load folder settings from folder
            track_in.J0 = db.getUseFolderStyle(track_in.id)
            // J0 is set before the style blob is read. If no row matches, only J0 changes.
            try {
                // get style from database
                c = db.database.query(
                    "tracks", arrayOf("extra_style"), "_id==" + track_in.id, null, null, null, null
                )
                if (c.moveToFirst()) {
                    track_in.styleNormal = GeoDataStyle.fromBytes(c.getBlob(0))
                }
            } catch (e: Exception) {
                lError("reloadTrackStyle($track_in)", e, "DbTracksProvider")
            } finally {
                if (c != null) {
                    ConvertUtils.closeQuietly(c)
                }
            }
        }
    }

    // refresh track style
    mi.refreshStyle()
}

/**
 * Cancels active guiding on given track and removes track from map.
 */
fun stopGuideTrack2(
    trackIdToStop: Long, stopMode: GuideStopMode,
    bRefreshMap: Boolean
) {
    // stop guidance
    try {
        val c = AppCore.getCache()
        val tracker = c.currentGuide
        // Guidance is stopped only when the active tracker follows this id. Failures are logged
        // and map removal still runs.
        if (tracker is TrackNavigator && tracker.hasTrackId(trackIdToStop)) {
            AppCore.getCache().stopGuidance(stopMode)
        }
    } catch (e: Exception) {
        lError("stopGuideTrack($trackIdToStop)", e)
    }

    // Not a database track: it is hidden inside its document if it has one. Otherwise the first
    // matching track item or overlay layer is removed.
    if (AppUtils.getStateForId(trackIdToStop) != 1) {
        val store = AppCore.getSettings()

        // hide track in its document, if track comes from one
        var hiddenInDocument = false
        val mapItem = store.getTrackItemById(trackIdToStop)
        if (mapItem != null) {
            val trackOfInterest = mapItem.track
            var mi: MapItem? = null
            if (trackOfInterest != null) {
                val oldParent = trackOfInterest.getParameter(14)
                // Only tracks with a parent in parameter 14 are searched in documents, and only
                // the first folder of each store item is searched.
                if (oldParent != null && oldParent.length != 0) {
                    for (src in store.itemsWithData) {
                        val folders = src.folders ?: continue
                        mi = MapDocument.findItemByData(folders[0].rootItem, trackOfInterest)
                        if (mi != null) {
                            break
                        }
                    }
                }
            }
            if (mi != null) {
                mi.setVisible(false)
                hiddenInDocument = true
            }
        }

        // remove track item from map
        if (!hiddenInDocument) {
            var isChanged = false
            for (m in store.itemsCopy) {
                if (m is TrackItem) {
                    if (m.track!!.id == trackIdToStop) {
                        isChanged = store.removeItem(m)
                    }
                } else if (m is OverlayGroup) {
                    val it = m.layers.iterator()
                    while (it.hasNext()) {
                        val layer = it.next()
                        if (ItemStore.findTrackItem(layer, trackIdToStop) != null) {
                            m.removeNested(layer)
                            isChanged = true
                            break
                        }
                    }
                }

                // exit cycle
                if (isChanged) {
                    // At most one item is removed per call.
                    break
                }
            }

            // refresh map
            if (isChanged) {
                (MapContent.currentInstance ?: AppCore.getMapState()).repaintView()
            }
        }
    } else {
        val db = AppUtils.getTracksDatabase()
        // Database tracks store hidden visibility and are removed by their map item name.
        db.itemsVisibility.setItemVisible(trackIdToStop, db.getItemFolderId(trackIdToStop), false)
        AppCore.getSettings().removeItemByName(getMapItemName2(trackIdToStop))
    }

    // Repaint is delayed by 250 ms.
    if (bRefreshMap) {
        // postpone repaint of current view
        ViewUtils.runOnMainThreadDelayed(250L, PremiumActions(3))
    }
}

/**
 * Stop guiding on selected track id.
 *
 * @param trackId
 * identifier of stopped guiding track
 * @param navListener
 * mode of stop, used if flag 2 is not set
 * @param mod
 * flags: 2 - use basic mode, 4 - refresh map
 */
fun stopGuideTrackDefault(
    trackId: Long, navListener: GuideStopMode?,
    mod: Int
) {
    // Flag 2 forces BASIC and ignores navListener. Without it navListener must not be null. Flag 4
    // requests a repaint.
    stopGuideTrack2(
        trackId,
        if ((mod and 2) != 0) GuideStopMode.BASIC else navListener!!,
        (mod and 4) != 0
    )
}
