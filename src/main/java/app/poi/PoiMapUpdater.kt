/*
 * Runs one of three map tasks for a PoiMapSession, chosen by kind when invoked. Kind 0 only passes
 * the session's checkSourcesTask to launchOrQueue. Every kind other than 0 and 1 syncs the
 * session's open POI databases with the database files of visible map sources, while the session
 * is enabled and the zoom is at least 20. If that list changed, it queues the reloadPointsTask.
 * Kind 1 reads the points inside the visible corners from each open database, puts them into one
 * layer per style, and stores the group as the dynamic POI map item, or removes that item when
 * nothing is left to show.
 */
package app.poi

import app.jobs.MapManager
import app.filter.PointFilter
import geometry.GeometryUtils
import app.util7.AppUtils
import app.mapfiles.findMapDatabase
import app.mapfiles.openSpatialiteDatabase
import reporting.ErrorContext
import app.map.action.MapContent
import app.map.codec.MapSourceType
import app.map3.LocalMapLayer
import app.jobs.MapManager as MapSourceManager
import app.mapitems.MapItemCache
import app.overlay.DisplayMode
import app.overlay.OverlayGroup
import app.overlay.PointLayer
import app.overlay.StyleSourceMode
import app.callbacks3.Directories as PoiDatabase
import app.poi.manager.PoiDatabaseManager
import app.poi.manager.PoiPointContainer
import app.poi.manager.createContainer
import app.poi.manager.loadPoints
import app.poi.SessionLauncher
import app.report.CrashReporter
import sourcetype.MapSourceTypes
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import locus.api.objects.geoData.Point

/**
 * Tasks that keep the dynamic POI map item and the loaded POI databases in sync with the map;
 * [kind] selects the task.
 */
class PoiMapUpdater(
    private val handler: PoiMapSession,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Returns Unit for every kind; all work happens through side effects on the session, its
     * database manager and MapItemCache.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                handler.launchOrQueue(handler.checkSourcesTask)
            }
            1 -> {
                // Kind 1 needs a CoroutineScope as its argument, and any other value makes this
                // cast throw; the scope is only used to check for cancellation before publishing.
                val scope = value as CoroutineScope
                val enabled = handler.isEnabled()
                val mapContent = handler.mapContent
                // When disabled, no points are read: the dynamic item is removed and the map
                // repainted so stale points disappear.
                if (!enabled) {
                    MapItemCache.removeItem("TEMP_DB_POI_MAP_ITEM_DYNAMIC")
                    mapContent.repaintView()
                } else {
                    // corners[0] is used as the top-left and corners[1] as the bottom-right of the
                    // area passed to each database load.
                    val corners = mapContent.positionProvider.getCorners()
                    val manager = handler.databases
                    val topLeft = corners[0]
                    val bottomRight = corners[1]
                    val zoom = handler.mapContent.getCameraZoom()

                    // points are loaded from the POI databases only at high zoom levels
                    var points: ArrayList<Point>? = null
                    // Example: at zoom 19, points stays null, so the publish step below removes
                    // the dynamic item instead of showing anything.
                    if (zoom >= 20) {
                        points = ArrayList()
                        try {
                            val container = manager.createContainer()
                            if (container != null) {
                                // toTypedArray iterates a copy, so changes to manager.databases
                                // during the loop do not disturb this iteration.
                                for (database in manager.databases.toTypedArray()) {
                                    // The shared container is configured again before every
                                    // database load.
                                    // from its callers: the params are the points' default icon style (PoiPointContainer)
                                    container.setParams(PoiPointContainer.pointsParams())
                                    // A failure in one database is logged and counts as no points,
                                    // so the remaining databases are still read.
                                    val loaded: Collection<Point> = try {
                                        database.loadPoints(topLeft, bottomRight, container, PointFilter(5))
                                        container.items
                                    } catch (e: Exception) {
                                        val category = LogCategory.f
                                        if (category.b.a <= 6) {
                                            val logger = Logger.a ?: LoggerDefault
                                            logger.d(Logger.a(category, null), "getPoints()", e)
                                        }
                                        emptyList()
                                    }
                                    points.addAll(loaded)
                                }

                                // the same point may come from more databases
                                if (manager.databases.size > 1) {
                                    // distinctBy keeps the first point seen for each value of a,
                                    // in load order; with a single database this filtering is
                                    // skipped.
                                    points = ArrayList(points.distinctBy { it.a })
                                }
                                if (points.isNotEmpty()) {
                                    // from its callers: what is prepared for the points' locations is their
                                    // altitude from the offline elevation files, as MapItemCache.preparePoints
                                    // does for a point layer's points (the missing-files text is not needed here)
                                    AppUtils.getMissingFilesMessageForList(points.map { it.G0 })
                                }
                            } else {
                                // Without a container nothing can be loaded; null is handled below
                                // the same way as an empty list.
                                points = null
                            }
                        } catch (e: Exception) {
                            // Any other failure is reported together with the manager, and the
                            // points gathered so far are cleared, so the dynamic item is removed
                            // below.
                            CrashReporter.get().report(e, ErrorContext(manager, 22))
                            points?.clear()
                        }
                    }

                    // Loading can take time, so cancellation and the enabled state are checked
                    // again; if either check fails, the map item is left untouched.
                    if (scope.isActive && handler.isEnabled()) {
                        if (!points.isNullOrEmpty()) {
                            val content = handler.mapContent
                            // A fresh group is built on every run and replaces the previous one
                            // under the same key, so points from an earlier area do not linger.
                            val group = OverlayGroup()
                            for (point in points) {
                                // Points without a style are skipped and never shown.
                                val style = point.f ?: continue
                                val styleId = style.a()

                                // one layer for every point style
                                val existing = synchronized(group.lock) {
                                    val index = group.names.indexOf(styleId)
                                    if (index >= 0) group.layers[index] else null
                                }
                                var layer = existing as? PointLayer
                                if (layer == null) {
                                    layer = PointLayer(null)
                                    layer.setPriority(22)
                                    layer.showLabels = false
                                    layer.editable = false
                                    layer.clusterMode = DisplayMode.ALWAYS
                                    layer.isClickable = false
                                    layer.styleSource = StyleSourceMode.BASED_ON_PREF_LP
                                    group.addLayer(styleId, layer)
                                }
                                // A point whose a is already in the layer is not added again,
                                // which also covers duplicates when only one database was loaded
                                // and no distinct pass ran.
                                if (layer.getPoint(point.a) == null) {
                                    layer.addPoint(point)
                                }
                            }
                            MapItemCache.replaceItem("TEMP_DB_POI_MAP_ITEM_DYNAMIC", group)
                            content.repaintView()
                        } else {
                            // Empty or null points remove the dynamic item, for example after a
                            // zoom below 20 or a failed load.
                            val content = handler.mapContent
                            MapItemCache.removeItem("TEMP_DB_POI_MAP_ITEM_DYNAMIC")
                            content.repaintView()
                        }
                    }
                }
            }
            else -> {
                val enabled = handler.isEnabled()
                val manager = handler.databases
                var changed = false
                // When disabled, both database lists are emptied; changed stays false, so no
                // reload is queued from here.
                if (!enabled) {
                    manager.databases.clear()
                    manager.removedDatabases.clear()
                } else {
                    val zoom = handler.mapContent.getCameraZoom()
                    val area = handler.mapContent.positionProvider.getVisibleArea()
                    // Below zoom 20 the lists are kept as they are and nothing is queued.
                    if (zoom >= 20) {
                        // The base layer is read under MapContent.lock; if it is not a
                        // LocalMapLayer, sourceType is null and the filter below accepts every
                        // source.
                        val map = (synchronized(MapContent.lock) { handler.mapContent.mapLayers.get(MapContent.LAYER_BASE) } as? LocalMapLayer)?.source
                        val sourceType = map?.let { MapSourceManager.findSourceInfo(it.file) }?.let { MapSourceTypes.typeOf(it) }

                        // database files of visible map sources that fit the type of the current map
                        val files = MapSourceManager.getSourcesWithAddressOrPoi(false, true)
                            .filter { GeometryUtils.intersects(area, it.coverage) }
                            .filter {
                                // On an DRADENIA or OpenAndroMaps base map only sources of the same
                                // type count; any other base map accepts every source.
                                when (sourceType) {
                                    // Example: with a DRADENIA base map, an OpenAndroMaps source
                                    // covering the visible area is dropped.
                                    MapSourceType.DRADENIA -> MapSourceTypes.typeOf(it) == MapSourceType.DRADENIA
                                    MapSourceType.OPEN_ANDRO_MAPS -> MapSourceTypes.typeOf(it) == MapSourceType.OPEN_ANDRO_MAPS
                                    else -> true
                                }
                            }
                            .mapNotNull { File(it.filePath).findMapDatabase() }

                        for (index in manager.removedDatabases.size - 1 downTo 0) {
                            if (manager.removedDatabases[index].getFile() !in files) {
                                manager.removedDatabases.removeAt(index)
                            }
                        }
                        manager.removedDatabases.clear()

                        // databases of sources that are no longer visible
                        for (index in manager.databases.size - 1 downTo 0) {
                            // Walking from the end keeps removeAt from shifting indices not yet
                            // visited; each removed database is moved into removedDatabases.
                            if (manager.databases[index].getFile() !in files) {
                                manager.removedDatabases.add(manager.databases.removeAt(index))
                                changed = true
                            }
                        }

                        // databases of newly visible sources
                        for (file in files) {
                            // Each file is compared with every open database's getFile(), and a
                            // file that is already open is skipped, so no database is opened
                            // twice.
                            if (manager.databases.firstOrNull { it.getFile() == file } == null) {
                                try {
                                    // If opening fails, the error is logged and changed stays
                                    // unset; the file is tried again on the next check because it
                                    // is still not in the list.
                                    manager.databases.add(PoiDatabase(file.openSpatialiteDatabase()))
                                    changed = true
                                } catch (e: Exception) {
                                    val category = LogCategory.f
                                    if (category.b.a <= 5) {
                                        val logger = Logger.a ?: LoggerDefault
                                        logger.c(Logger.a(category, null), "validateDbPoiSources(), loading: $file", e)
                                    }
                                }
                            }
                        }
                    }
                }
                // Any removal or successful opening queues the reload task, so the dynamic item
                // follows the new database list.
                if (changed) {
                    handler.launchOrQueue(handler.reloadPointsTask)
                }
            }
        }
        return Unit
    }
}
