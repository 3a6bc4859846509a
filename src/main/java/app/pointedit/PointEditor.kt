package app.pointedit

import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import app.ui4.ThreadUtils
import app.geocaching2.GeocachingUtils
import labels.PointLabelFinder
import app.dispatch5.DeviceUtils as GeocachingDataUtils
import geometry.LocationUtils
import app.context.AppContextHolder
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.AttachType
import locus.api.objects.geoData.Point
import navigation.NavigationUtils
import app.map.util.LocusUtils as PointDataUtils
import pointsave.PointSaveCallback
import app.locus.util2.LocusUtils
import app.mapitems.MapItemCache as PointLoader
import app.geocache.CalendarMode
import app.geocache.WaypointUtils
import app.geo.intent.WaypointActions as PointUpdates
import app.geo.intent.PointUtils
import app.geo.intent.WaypointUpdater
import app.icons.IconLoader

/**
 * Helper class for editing points.
 */
object PointEditor {

    // object used for reading and saving folder ID
    @JvmField
    val lastFolderIdPref = PrefLong(
        "KEY_L_EDIT_POINT_LAST_FOLDER_ID",
        -1L,
        PaidStorage.sec
    )

    /**
     * Put geocaching waypoint (represented by 'point') into data of its parent cache.
     *
     * @param point geocaching waypoint
     * @param parentPoint geocaching cache for waypoint
     * @return updated geocaching point or null for invalid parent
     */
    fun manageWaypoint(point: Point, parentPoint: Point): Point? {
        // check if input parameters are OK
        if (!PointUtils.canShowGeocaching(parentPoint)) {
            // The parent fails canShowGeocaching, so nothing is changed and null is returned. The
            // priority check skips building the log message when the category's minimum level
            // filters errors out.
            val category = LogCategory.general
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logError(
                    Logger.createTag(category, null),
                    "cannot 'manageWaypoint' for empty or invalid waypoint",
                    null
                )
            }
            return null
        }

        // get geocaching data from parent point
        val p = PointLoader.findPointById(parentPoint.a)
        val gcData = p.H0

        // remove previous geocaching waypoint
        var isCurrentCache = false
        // Defaults when no ID matches: nothing is deleted, the waypoint is still saved, and
        // insertAt stays -1.
        var saveWptInDatabase = true
        var insertAt = -1
        // Only the first waypoint with a matching ID is handled, because of the break below.
        for (i in gcData.S0.indices) {
            val it = gcData.S0[i]

            // check if IDs match
            val wptId = WaypointUtils.getWaypointId(p, it)
            if (wptId == point.a) {
                // check if this Geocaching point is current cache waypoint
                val navPoint = LocusUtils.getCache().getCurrentPoint()
                // Remembered so navigation can be restarted to the edited waypoint once it is
                // saved.
                if (navPoint != null && navPoint.a == point.a) {
                    isCurrentCache = true
                }

                // remove waypoint from point
                saveWptInDatabase = WaypointUtils.instance.deleteWaypoint(p.a, point.a)

                // we will insert this waypoint
                insertAt = i
                break
            }
        }

        // transfer old waypoint to full geocaching data
        val tmpWpt = WaypointUtils.createWaypointFrom(point, CalendarMode.EDIT)
        // A found waypoint goes back at its old index. With no match, insertAt stays -1 and is
        // passed as is. The point's ID is then recomputed from the inserted waypoint.
        if (insertAt < gcData.S0.size) GeocachingDataUtils.insertWaypoint(p, tmpWpt, insertAt, -1)
        else GeocachingDataUtils.insertWaypoint(p, tmpWpt, -1, -1)

        // update properties of point
        point.a = WaypointUtils.getWaypointId(p, tmpWpt)
        point.u(p)

        // check if we have saved waypoint to point database
        if (saveWptInDatabase) {
            // Saved to the point database only when the deletion above reported success, or when
            // nothing matched.
            WaypointUtils.instance.saveWaypointPoint(point)
            if (isCurrentCache) {
                NavigationUtils.navigateToPoint(point, null, true)
            }
        }

        // post information about modified point
        PointUpdates.updateWaypoint(p, true, false)
        // Returns the reloaded parent cache, not the waypoint.
        return p
    }

    /**
     * Apply all properties from meta object to point.
     *
     * @return new created point with all properties
     */
    fun applyEditMeta(origPoint: Point, data: PointEditMeta): Point {
        // prepare new point with only necessary
        // properties from original point
        val newPoint = PointUtils.copyPoint(origPoint, null)

        // update name and description
        newPoint.q(data.name)
        newPoint.a(30, data.desc)

        // update comment
        if (data.supportComment) {
            newPoint.a(31, data.comment)
        }

        // update geo type
        if (data.typeGeocache) {
            // geocaching cache point
            val cacheCode = PointLabelFinder.find(origPoint)
            newPoint.a(
                5,
                cacheCode?.encode() ?: ""
            )
            newPoint.f = null
            newPoint.X = null
        } else if (data.typeGeocacheWpt) {
            // waypoint
            newPoint.a(33, data.iconName)
        } else if (data.typeNavPoint) {
            // navigation point
            val maneuver = PointDataUtils.parseNavManeuver(data.iconName)
            PointDataUtils.setNavPoint(newPoint, maneuver, false)
        } else {
            // generic point or POI
            val iconName = IconLoader.getPointIcon(origPoint)
            // The icon is changed only when it differs from the current one, so unchanged icons
            // keep the f and X fields.
            if (iconName != data.iconName) {
                PointDataUtils.setGeoName(newPoint, data.iconName)
                newPoint.f = null
                newPoint.X = null
            }
        }

        // update location if changes by comparison
        val distance = LocationUtils.distance(newPoint.G0, data.location)
        // Movements of 0.01 or less, in LocationUtils.distance units, count as no move. The
        // creation time and stored cache coordinates then stay untouched. The location values
        // below are still copied.
        if (distance > 0.01) {
            // in case of new point, we need to set creation (time)
            data.location.Y = System.currentTimeMillis()

            // update properties
            if (PointUtils.canShowGeocaching(newPoint)) {
                // newly set location will be stored like new cache coordinates
                val location = newPoint.G0
                if (!PointUtils.canShowGeocaching(newPoint)) {
                    val category = LogCategory.general
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).logWarning(
                            Logger.createTag(category, null),
                            "setNewLocation1($newPoint), invalid parameters",
                            null
                        )
                    }
                } else {
                    // G0 is read before data.location is copied into it, so location still holds
                    // the old coordinates. X0 ensures only the first move stores them, and later
                    // edits keep those first values.
                    if (!newPoint.H0.X0) {
                        newPoint.H0.f1 = location.E0
                        newPoint.H0.g1 = location.Z
                    }
                    newPoint.H0.X0 = true
                }
            }
        }

        // update location values
        newPoint.G0.m(data.location)

        // update address properties if supported
        if (data.supportAddress) {
            // Address fields are copied only when the editor supports them.
            newPoint.a(50, data.dataExtra.k(50))
            newPoint.a(51, data.dataExtra.k(51))
            newPoint.a(52, data.dataExtra.k(52))
            newPoint.a(54, data.dataExtra.k(54))
            newPoint.a(53, data.dataExtra.k(53))
        }

        // update attachments
        if (data.supportAttachments) {
            // copyExtrasOfType dereferences e with !!, so it must exist first.
            if (newPoint.e == null) {
                newPoint.e = GeoDataExtra()
            }
            copyExtrasOfType(newPoint, data, AttachType.PHOTO)
            copyExtrasOfType(newPoint, data, AttachType.AUDIO)
            copyExtrasOfType(newPoint, data, AttachType.VIDEO)
            copyExtrasOfType(newPoint, data, AttachType.OTHER)
        }

        // update links
        if (data.supportLinks) {
            // update email addresses
            newPoint.e?.l(AttachType.EMAIL)
            // If e was null, a fresh extras object is created for this entry. When adding fails,
            // that new object is dropped again, so the point gains no extras it didn't have.
            for (item in data.dataExtra.j(AttachType.EMAIL)) {
                val url = item.text
                val label = item.label
                var tmpExtras: GeoDataExtra? = newPoint.e
                var noData = false
                if (tmpExtras == null) {
                    noData = true
                    tmpExtras = GeoDataExtra()
                    newPoint.e = tmpExtras
                }
                if (!tmpExtras.a(AttachType.EMAIL, label, url) && noData) {
                    newPoint.e = null
                }
            }

            // update phone numbers
            newPoint.e?.l(AttachType.PHONE)
            for (item in data.dataExtra.j(AttachType.PHONE)) {
                val url = item.text
                val label = item.label
                var tmpExtras: GeoDataExtra? = newPoint.e
                var noData = false
                if (tmpExtras == null) {
                    noData = true
                    tmpExtras = GeoDataExtra()
                    newPoint.e = tmpExtras
                }
                if (!tmpExtras.a(AttachType.PHONE, label, url) && noData) {
                    newPoint.e = null
                }
            }

            // update web pages
            newPoint.e?.l(AttachType.URL)
            // Web links go through addUrlExtra instead of the inline handling used for emails and
            // phones.
            for (item in data.dataExtra.j(AttachType.URL)) {
                val url = item.text
                val label = item.label
                PointDataUtils.addUrlExtra(newPoint, url, label)
            }
        }

        return newPoint
    }

    /**
     * Combines 'editAndSave' operation with 'useMeta' operation.
     *
     * @param origPoint original point
     * @param data data selection
     * @param asNewPoint do we need to save this point as new
     * @return new point
     */
    @JvmStatic
    fun editAndSavePoint(
        origPoint: Point,
        data: PointEditMeta,
        asNewPoint: Boolean
    ): Point? {
        // prepare modified point with all new values
        val newPoint = applyEditMeta(origPoint, data)

        // decide about import case
        val saved: Boolean = if (PointUtils.isLocalId(newPoint) || asNewPoint) {
            // Local points and forced copies go into the chosen folder. Other points are saved
            // with -1.
            savePoint(data.folderId, newPoint)
        } else {
            savePoint(-1L, newPoint)
        }
        // Null signals a failed save. The edited point itself is built either way.
        return if (saved) newPoint else null
    }

    /**
     * Save specific point into the defined group.
     *
     * @param groupId group ID, negative values are replaced by -1
     * @param point point to be saved
     * @return 'true' if point has been properly saved, otherwise 'false'
     */
    fun savePoint(groupId: Long, point: Point): Boolean {
        // this method should not be called from the UI thread
        if (ThreadUtils.isMainThread()) {
            // Running on the main thread is only logged, with a stack trace for the caller, and
            // the save still proceeds.
            val e = Exception()
            val category = LogCategory.general
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logError(
                    Logger.createTag(category, null),
                    "savePoint($point, $groupId), called on UI thread!",
                    e
                )
            }
        }
        val listener = PointSaveCallback(point)
        // Any negative group ID is passed on as -1.
        if (groupId < 0) {
            val updater = WaypointUpdater(AppContextHolder.context, -1L, 1, listener)
            return updater.updateAndNotify(PointDataUtils.getGeoName(point), point)
        } else {
            val updater = WaypointUpdater(AppContextHolder.context, groupId, 1, listener)
            return updater.updateAndNotify(PointDataUtils.getGeoName(point), point)
        }
    }

    /**
     * Copy attachments of specific type to new point.
     */
    fun copyExtrasOfType(
        point: Point,
        data: PointEditMeta,
        type: AttachType
    ) {
        // Requires point.e to be non-null; applyEditMeta creates it before calling this.
        point.e!!.l(type)
        for (item in data.dataExtra.j(type)) {
            point.e!!.a(type, item.label, item.text)
        }
    }
}

/**
 * Updater for a save made with a plain context, as [PointEditor.savePoint] makes it with
 * [AppContextHolder.context]: that context is the visible (or the fallback main) activity, which
 * hosts the updater's duplicate question. With no activity at all (the application alone) the
 * updater gets none.
 */
private fun WaypointUpdater(
    context: android.content.ContextWrapper,
    folderId: Long,
    defaultChoice: Int,
    listener: app.geo.intent.PointUpdateListener?
): WaypointUpdater = WaypointUpdater(
    context as? app.dialog.BaseDrawerActivity,
    folderId,
    defaultChoice,
    listener
)
