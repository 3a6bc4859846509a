package app.importer2

import app.ads.AppHelpers
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.device2.ActionHandler
import app.dispatch5.DeviceUtils
import app.files2.FileUtils
import app.geo.intent.PointUtils
import app.geocache.CalendarMode
import app.geocache.WaypointUtils
import app.map.util.LocusUtils as GeoDataUtils
import app.hash.HashUtils
import app.icons.IconLoader
import app.importer.DataImportAnalyzer
import app.kml.KmlGroundOverlay
import app.kml.KmlIconFeature
import app.kml.KmlOverlayFactory
import app.kml.KmlScreenOverlay
import app.listeners2.Utils
import app.locus.util2.LocusUtils
import app.mapimport.FillMode
import app.mapitems.MapItemCache
import app.overlay.IconOverlay
import app.overlay.OverlayGroup
import app.overlay.RemoteImageOverlay
import app.overlay.RouteLineOverlay
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track4.TrackUtils2
import app.trackdata.TrackDataUtils
import app.util.MapToolkit
import app.util.findImageFile
import app.util7.AppUtils
import bounds.MapBuilder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import app.kml.KmlParseContext
import geometry.GeometryUtils
import geometry.LocationUtils
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.math.abs

/**
 * Base class for all importer classes
 */
abstract class BaseImporter {

    // path to target file
    @JvmField
    var filePath: String? = null

    /**
     * Statistics about import process
     */
    @JvmField
    val statistics: ImportSummary = ImportSummary().apply {
        this.pointCount = 0
        this.trackCount = 0
    }

    // mode of import process
    @JvmField
    var importMode: FillMode = FillMode.NO_CHANGE

    /**
     * Collects coordinates of imported items to acquire what area was covered by import.
     */
    @JvmField
    var mapBounds: MapBuilder? = null

    // url to icon, that will be used for all loaded points
    @JvmField
    var iconUrl: String? = null

    // helper structure for holding loaded waypoints with geocaching data, that should
    // be divided only after import of all waypoints
    @JvmField
    val pointsByCode = HashMap<String, Point>()
    @JvmField
    val pendingList = ArrayList<Point>()

    // GC waypoints that should be merged into imported geocaches
    @JvmField
    var gcWaypoints: ArrayList<Point>? = null

    // whether file is loaded in buffer mode
    @JvmField
    var bufferMode = false
    @JvmField
    var bufferedPoints: ArrayList<Point>? = null
    @JvmField
    var bufferedTrack: Track? = null

    /**
     * Method to call after every file open.
     *
     * @param fileName filename of currently loaded file
     */
    open fun onFileStart(fileName: String?) {}

    /**
     * Method called by system at the end of a file.
     *
     * @param fileName  filename of currently loaded file
     */
    open fun onFileEnd(fileName: String?) {}

    // =====================================================
    // OPTIMIZE THREAD MANIPULATION CALLER
    // =====================================================

    /**
     * Method called by system to allow parser preparations before loading.
     */
    abstract fun onImportStart()

    /**
     * Method called by system to allow parser do some clear after loading.
     */
    abstract fun onImportEnd()

    /**
     * Start of the import, lets parser prepare.
     */
    fun notifyImportStart() {
        System.currentTimeMillis()
        onImportStart()
    }

    /**
     * End of the import, lets parser clear.
     */
    fun notifyImportEnd() {
        System.currentTimeMillis()
        onImportEnd()
    }

    // =====================================================
    // ADD ITEMS TO CORE
    // =====================================================

    /**
     * Add point cache for further processing.
     *
     * @param point point to be added
     */
    abstract fun addPointCache(point: Point)

    /**
     * Add track to application core.
     *
     * @param track track to add
     */
    abstract fun addTrackCache(track: Track)

    // =====================================================
    // AUTO PROCESSING METHODS
    // =====================================================

    /**
     * Function called by system, for determine if given file is possible to load.
     *
     * @param file file to test
     * @return `true` if importer is possible to open given file properly
     */
    abstract fun acceptFile(file: File): Boolean

    /**
     * Method called by system when inner file in package is found (file in zip, etc.)
     *
     * @param file file reference
     * @param outerFolder name of outer directory
     * @param analyzer reference to data import
     */
    open fun onInnerFileStart2(
        file: String?,
        outerFolder: String?,
        analyzer: DataImportAnalyzer?,
    ) {
        // reset previous values
        iconUrl = null

        // check buffer mode
        if (bufferMode) {
            // A fresh list per inner file keeps points from one file out of another file's track.
            bufferedPoints = ArrayList()
        }

        // check file name
        if (file != null && File(file).exists()) {
            // get filepath
            filePath = file

            // look for waypoints
            val filenameWpts = if (file.isNotEmpty()) {
                // For example, "/maps/trip.gpx" first looks for "/maps/trip-wpts.gpx" and then for
                // "/maps/trip_wpt.gpx"; the first existing file wins.
                val dirPrefix = FileUtils.dirPrefix(file)
                val filename = FileUtils.removeExtension(FileUtils.getFileName(file))

                // test file with '-wpts' postfix
                var test = File(dirPrefix, "$filename-wpts.gpx")
                test.absolutePath
                    .takeIf { test.exists() }
                    ?: run {
                        // test file with '_wpt' postfix
                        test = File(dirPrefix, "${filename}_wpt.gpx")
                        test.absolutePath.takeIf { test.exists() }
                    }
            } else {
                null
            }

            // check result
            if (filenameWpts != null) {
                // parse gpx file
                Utils.importFiles(
                    arrayOf(File(filenameWpts)),
                    PointCollector(this)
                )
            }

            // try to copy icon for waypoint
            findImageFile(filePath!!)?.let {
                try {
                    // A failed copy is only logged, so the lookup below may then find no icon and
                    // leave iconUrl null.
                    FileUtils.copyFile(it, File("${LocusUtils.rootPath}$outerFolder${it.name}"))
                } catch (ex: IOException) {
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        (Logger.a ?: LoggerDefault.a).d(
                            Logger.a(category, null),
                            "onInnerFileStart(), copy icon:$it",
                            ex
                        )
                    }
                }
            }

            // assign path to icon
            findImageFile(LocusUtils.rootPath + outerFolder + File(file).name)
                ?.let { iconUrl = "file://${it.absolutePath}" }
        }
    }

    /**
     * Method called by system when processing of inner file ends.
     *
     * @param message message to show, if any
     */
    fun onInnerFileEnd(message: String?) {
        // add previously stored waypoints
        for ((_, value) in pointsByCode) {
            addPointCache(value)
        }
        pointsByCode.clear()

        // add buffered content
        if (bufferMode) {
            // The buffered track is added even when no points were buffered. Without a buffered
            // track, the buffered points are added as plain points.
            bufferedTrack?.let { track ->
                if (bufferedPoints?.isNotEmpty() == true) {
                    // start buffering track
                    val elmeVio = app.trackedit.TrackSessions.createTrackSession(track, null)!!
                    bufferedPoints?.forEach { point ->
                        // insert point to track
                        elmeVio.insertPoint(point, false, false)

                        // update import statistics
                        updateStatistics(point)
                    }

                    // match points to track
                    MapToolkit.matchPointsToTrack(elmeVio)
                }
            }

            // add buffered track
            val buffered = bufferedTrack
            if (buffered != null) {
                addTrackCache(buffered)
                // In buffer mode the track is counted here instead of in addTrackImport2.
                statistics.trackCount++
            } else {
                bufferedPoints?.forEach { addPointCache(it) }
            }
        }
        // Unmatched GC waypoints are dropped at the end of each inner file.
        gcWaypoints?.let {
            it.clear()
            gcWaypoints = null
        }
        // Buffer state is reset so the next file starts in normal mode unless it sets bufferMode
        // again.
        bufferMode = false
        bufferedPoints = null
        bufferedTrack = null

        // show message
        if (!message.isNullOrEmpty()) {
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                .also { it.text = message }
                .show(0L)
        }
    }

    // =====================================================
    // METHODS FOR PROCESSING
    // =====================================================

    /**
     * Add point to application core
     *
     * @param point point to add
     * @param description in case that point should be given a description, use it
     */
    fun addPointImport2(point: Point?, description: KmlParseContext?) {
        if (point == null) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "addPointImport(), try to add empty waypoint",
                    null
                )
            }
            return
        }

        // check point location
        val latitude = point.G0.E0
        val longitude = point.G0.Z
        // Points with invalid coordinates show a warning naming the point and are not added.
        if (!GeometryUtils.isValidCoordinate(latitude, longitude)) {
            ResourceUtils.getStringFormat(
                arrayOf<Any?>(point.b),
                R.string.waypoint_X_incorrect_coordinates
            ).also {
                ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                    .also { ib -> ib.text = it }
                    .show(0L)
            }

            // logging
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "addPointImport(), try to add waypoint with invalid coordinates",
                    null
                )
            }
            return
        }

        // set point ID and it's description
        if (point.a < 0) {
            PointUtils.assignHashId(point)
        }
        applyDescription(point, description)

        // process location according to import mode
        if (GeometryUtils.isValidPosition(latitude, longitude, false)) {
            // NO_CHANGE never fills, WHEN_NOT_EXISTS fills only when d() is null, and FORCE_FILL
            // always fills.
            if ((importMode == FillMode.WHEN_NOT_EXISTS && point.G0.d() == null) ||
                importMode == FillMode.FORCE_FILL
            ) {
                AppUtils.getMissingFilesMessageForArray(arrayOf(point.G0))
            }
        }

        // check icon
        if (point.f == null && iconUrl != null) {
            // add icon to point
            val style = GeoDataStyle("")
            point.f = style
            style.b(iconUrl!!, -1, 0f, 1f)
            point.o(5)
        }

        // update bounds
        point.G0?.also { location ->
            mapBounds?.addPoint(
                location.E0,
                location.Z,
                true,
            )
        }

        // check common values
        if (point.c == 0L) {
            // A zero time is replaced by the import time.
            point.c = System.currentTimeMillis()
        }
        WaypointUtils.sortWaypoints(point)

        // try to insert to existing point
        if (point.H0 == null && point.b.length > 2) {
            try {
                pointsByCode[point.b.substring(2)]?.let {
                    DeviceUtils.insertWaypoint(
                        it,
                        WaypointUtils.createWaypointFrom(point, CalendarMode.IMPORT),
                        -1,
                        -1
                    )
                    PointUtils.setStyle2(it, IconLoader.getPointIcon(it), null)
                    // This return leaves addPointImport2, not only the let block.
                    return
                }
            } catch (ex: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(
                        Logger.a(category, null),
                        "addWaypointToCache($point)",
                        ex
                    )
                }
            }
        }

        // The key is the cache code minus its first 2 characters, lowercased. For example,
        // "GC1A2B3" becomes "1a2b3", which matches waypoint "WP1a2b3" regardless of case. A
        // matched waypoint is removed so it attaches to only one cache.
        try {
            // fill by GC waypoints extra, if available
            gcWaypoints?.let {
                // check property
                val gcCode = point.H0?.b
                    ?.substring(2)
                    ?.lowercase(Locale.getDefault())
                    ?: return@let

                // work waypoints from end for faster reaction on remove
                for (i in it.indices.reversed()) {
                    // get next waypoint and check it's length
                    val wpt = it[i]
                    if (wpt.b.length <= 2) {
                        val category = LogCategory.f
                        if (category.b.a <= 5) {
                            (Logger.a ?: LoggerDefault.a).c(
                                Logger.a(category, null),
                                "fillGcWaypoints($point), invalid GC waypoint name:${wpt.b}",
                                null
                            )
                        }
                        continue
                    }

                    // compare GC code
                    if (wpt.b[2].lowercaseChar() != gcCode[0] ||
                        !wpt.b.substring(2).equals(gcCode, ignoreCase = true)) {
                        continue
                    }

                    // remove point from list and add to current point
                    it.removeAt(i)
                    DeviceUtils.insertWaypoint(
                        point,
                        WaypointUtils.createWaypointFrom(wpt, CalendarMode.IMPORT),
                        -1,
                        -1)
                }
            }
        } catch (ex: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(
                    Logger.a(category, null),
                    "gcWaypointsCheck",
                    ex
                )
            }
        }
        // Buffered points are neither added nor counted here; onInnerFileEnd puts them into the
        // buffered track. bufferedPoints is non-null only after onInnerFileStart2 ran with
        // bufferMode already set.
        if (bufferMode) {
            bufferedPoints!!.add(point)
        } else {
            // add point to core after all waypoints are added
            point.H0?.b
                ?.substring(2)
                ?.apply {
                    pointsByCode[this] = point
                } ?: run {
                // just add waypoint
                addPointCache(point)
            }
        }
    }

    /**
     * Add track to application core
     *
     * @param track track to add
     * @param description in case that track should be given a description, use it
     */
    fun addTrackImport2(track: Track?, description: KmlParseContext?) {
        // Tracks with fewer than 2 locations are logged and ignored.
        if (track == null ||
            track.G0.size <= 1
        ) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "addTrackImport(), try to add empty track",
                    null
                )
            }
            return
        }

        // fix track ID
        if (track.a == -1L) {
            TrackUtils2.updateIdFromMiddle(track)
        }

        // set geo data byte
        GeoDataUtils.setGeoDataByte(track, 71)

        // try to check name if still set to default value
        val filePath = filePath
        // A track with an empty name or the default track name is named after the source file. If
        // that is still empty, the general unknown name is used.
        if ((track.b.isEmpty() ||
                    track.b == ResourceUtils.getStringRes(R.string.track)) &&
            filePath != null) {
            // use file name as name of track
            track.b = FileUtils.generateNameFromFile(File(filePath))
        }
        if (track.b.isEmpty()) {
            // still none value, use general name
            track.b = ResourceUtils.getStringRes(R.string.unknown)
        }

        // check time
        if (track.c == 0L) {
            // The track time is taken from the first location's Y when positive, otherwise the
            // import time.
            if (track.G0[0].Y > 0) {
                track.c = track.G0[0].Y
            } else {
                track.c = System.currentTimeMillis()
            }
        }

        // check speed
        val length = track.G0.size
        // Speeds are only filled for tracks of at least 3 points whose first-to-last Y span is at
        // least 10 000.
        if ((length >= 3) &&
            (track.G0[length - 1].Y - track.G0[0].Y >= (1000 * 10))) {
            // check if track has speed in more then 10 percent data
            var pctSpeedAvailable = 0
            for (i in 0 until length) {
                // check whether exists speed
                if (track.G0[i].e(11.toByte()) != null) {
                    pctSpeedAvailable++
                }
            }

            // check if it's necessary to enhance speed data
            if (pctSpeedAvailable < (length * 0.10)) {
                val size = track.G0.size
                val size2 = size - 1

                // iterate over whole track and fill speed data
                for (i in 1..<size2) {
                    // get actual location
                    val locActual = track.G0[i]
                    if (locActual.Y == 0L) {
                        continue
                    }

                    // sum time and distance of neighbouring segments
                    var maxSpeed = 0f
                    var speedDistance = 0f
                    val endIndex = minOf(size - 2, i + 1)
                    for (j in maxOf(0, i - 1)..endIndex) {
                        // get speed between points
                        if (i != j) {
                            val loc0 = track.G0[j]
                            val loc1 = track.G0[j + 1]
                            val diffTime = if (j < i) {
                                locActual.Y - loc0.Y
                            } else {
                                loc1.Y - locActual.Y
                            }
                            // Only gaps from 1 ms up to just under 5 minutes count, so pauses and
                            // duplicate timestamps add nothing to the sum.
                            if ((diffTime >= 1) &&
                                (diffTime < (60 * 5 * 1000))) {
                                // get time diff from target position
                                val secDiffBeforeTarget = abs((i - j)).toFloat()

                                // measure speed
                                val speed = (loc1.Y - loc0.Y) / secDiffBeforeTarget
                                maxSpeed += speed
                                val dist = (LocationUtils.computeDistance(loc0, loc1) / secDiffBeforeTarget).toFloat()
                                speedDistance += dist
                            }
                        }
                    }

                    // get speed in meters per 1 second
                    maxSpeed = if (speedDistance != 0f && maxSpeed != 0f) {
                        // maxSpeed now holds summed milliseconds and speedDistance summed metres,
                        // so this yields metres per second; for example, 20 m over 4000 ms gives
                        // 20 / 4 = 5 m/s.
                        speedDistance / (maxSpeed / 1000f)
                    } else {
                        0f
                    }

                    // get speed of 10 points before
                    var speedTotal = 0f
                    var weightTotal = 0f
                    // Each of up to 10 earlier points adds its stored speed, with 0 when missing.
                    // Because i ascends, these can be values written earlier in this same loop, so
                    // filled speeds feed later ones.
                    for (j in maxOf(0, i - 10)..<i) {
                        // get comparing location
                        val loc_10 = track.G0[j]

                        // count time weight for that speed
                        var timeWeight =
                            (locActual.Y - loc_10.Y).toFloat()
                        if (timeWeight < 1000) {
                            timeWeight = 1000f // 1sec
                        }
                        // The weight is 1000 / gap in ms with the gap floored at 1000, so a point
                        // 1 s or less back weighs 1 and one 4 s back weighs 0.25.
                        timeWeight = 1000f / timeWeight
                        speedTotal += (loc_10.e(11.toByte()) ?: 0f) * timeWeight
                        weightTotal += timeWeight
                    }

                    // complete linear speed
                    speedTotal = (speedTotal + 2f * maxSpeed) / (weightTotal + 2f)

                    // works only for normal speeds
                    if (speedTotal < 500f) {
                        locActual.I(speedTotal)
                    }
                }
            }
        }

        // check line style, set default one if not set
        val style = track.f
        if (style != null) {
            val lineStyle = style.e
            // A line style with any of a, c or G0 set is kept and J0 is cleared. Otherwise the
            // default style from Prefs replaces it and J0 is set. If copying fails, the old line
            // style stays but J0 is still set.
            if (lineStyle != null && (lineStyle.a || lineStyle.c || lineStyle.G0)) {
                track.J0 = false
            } else {
                // clone style
                try {
                    style.e =
                        (Prefs.trackDefLineStyle.getValue() as LineStyle).getCopy() as LineStyle
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                track.J0 = true
            }
        } else {
            // temporary add style
            track.f = GeoDataStyle("").also {
                Utils.copyLineStyle(it)
            }
            track.J0 = true
        }

        // possibility to add description
        applyDescription(track, description)

        // process track according to import mode
        if ((importMode == FillMode.WHEN_NOT_EXISTS && !track.L0.k()) ||
            importMode == FillMode.FORCE_FILL
        ) {
            // The mode-based update runs only when getMissingFilesTextForList returns null.
            if (AppUtils.getMissingFilesMessageForList(track.G0) == null) {
                TrackDataUtils.updateTrack(3, track)
                app.trackedit.TrackSessions.createTrackSession(track, ActionHandler(27))
            }
        }

        // create session for given track
        app.trackedit.TrackSessions.createTrackSession(track, ActionHandler(27))

        // add track to core
        if (bufferMode) {
            // A second track in the same buffered file replaces the first one, which is then never
            // added.
            bufferedTrack = track
        } else {
            addTrackCache(track)
            statistics.trackCount++
        }

        // update bounds of map
        mapBounds?.let {
            val size = track.G0.size
            if (size == 0) {
                return
            }

            // add every 10th position to bounds
            for (i in 0 until track.G0.size - 1 step 10) {
                // get next position
                val next = track.G0[i]

                // add position to bounds
                it.addPoint(
                    next.E0,
                    next.Z,
                    true,
                )
            }
        }
    }

    /**
     * Add screen overlay to core
     *
     * @param overlay a screen overlay object whose properties
     * @return instance of created overlay
     */
    open fun addScreenOverlay(overlay: KmlScreenOverlay): IconOverlay? {
        return KmlOverlayFactory.createScreenOverlay(overlay)?.apply {
            // apply to cache for further use
            MapItemCache.addItem("screen_overlay-" + HashUtils.sha1Hex(overlay.icon.url), this)
        }
    }

    /**
     * Add ground overlay to core
     *
     * @param overlay a ground overlay object whose properties
     * @return instance of created overlay
     */
    open fun addGroundOverlay(overlay: KmlGroundOverlay): RouteLineOverlay? {
        return KmlOverlayFactory.createGroundOverlay(overlay)?.apply {
            // initialize ground overlay bounds for further processing
            updateOverlayBounds(overlay)

            // apply overlay object to cache
            MapItemCache.addItem("ground_overlay-" + HashUtils.sha1Hex(overlay.icon.url), this)
        }
    }

    /**
     * Add network link to core
     *
     * @param networkLink a network link object whose properties
     * @return instance of created group of network link
     */
    open fun addNetworkLink(networkLink: KmlIconFeature): RemoteImageOverlay? {
        return KmlOverlayFactory.createNetworkLink(networkLink)?.also { remoteImageOverlay ->
            networkLink.icon?.let {
                // Without an icon URL the overlay is still returned, just not cached.
                it.url?.also { url ->
                    MapItemCache.addItem("network_link-" + HashUtils.sha1Hex(url), remoteImageOverlay)
                }
            }
        }
    }

    /**
     * Add airspaces overlays to core
     *
     * @param file a file that contains airspaces overlays object
     * @param group group contains airspaces overlay object
     */
    open fun addAirspacesOverlays(file: File, group: OverlayGroup?) {
        group?.also {
            // The key depends on the file's absolute path, so the same file maps to the same item.
            LocusUtils.getSettings().addItem2DismissIfExists("MAP_ITEM_AIRSPACES_OVERLAYS_" + HashUtils.sha1Hex(file.absolutePath), it, 24)
        }
    }

    /**
     * Update overlay bounds
     *
     * @param overlay to update bounds
     */
    fun updateOverlayBounds(overlay: KmlGroundOverlay) {
        mapBounds
            ?.takeIf { overlay.hasBounds() }
            ?.also { builder ->
                val locationMax = overlay.getCornerTwo()
                builder.addPoint(
                    locationMax.E0,
                    locationMax.Z,
                    true,
                )
                val locationMin = overlay.getCornerOne()
                builder.addPoint(
                    locationMin.E0,
                    locationMin.Z,
                    true,
                )
            }
    }

    /**
     * Add airspaces waypoints to core
     *
     * @param file a file that contains airspaces waypoints object
     * @param group group contains airspaces waypoints object
     */
    open fun addAirspacesWaypoints(file: File, group: OverlayGroup) {
        LocusUtils
            .getSettings()
            .addItem2DismissIfExists("MAP_ITEM_AIRSPACES_WPTS_${HashUtils.sha1Hex(file.absolutePath)}", group, 24)
    }

    // =====================================================
    // HELP METHODS
    // =====================================================

    /**
     * Method for update import count in dependence to loaded content
     *
     * @param point point to analyze
     */
    fun updateStatistics(point: Point) {
        // content of point also depends on type of it
        if (point.H0 != null) {
            // analyze waypoint data
            statistics.pointCount++
            statistics.geocacheCount++

            // add all waypoints
            for (j in point.H0!!.S0.indices) {
                statistics.pointCount++
                statistics.waypointCount++
            }
        } else {
            // analyze simple point data
            statistics.pointCount++
        }
    }

    companion object {

        /**
         * Setup description text to given Locus item (Point, Track..).
         *
         * @param item        item on witch description should be set (Point, Track..)
         * @param description description of item
         */
        @JvmStatic
        fun applyDescription(item: GeoData, description: KmlParseContext?) {
            // A null description or one whose a is 0 or below leaves the item unchanged.
            if (description == null ||
                description.a <= 0) {
                return
            }

            // simple text
            val temp = description.c as String
            // Nothing happens when item.e is null. Blank text clears key 32 instead of storing it.
            item.e?.also {
                if (!StringUtils.isBlank(temp)) {
                    it.b(32, temp)
                } else {
                    it.k(32)
                    it.a.remove(32)
                }
            }
        }
    }
}
