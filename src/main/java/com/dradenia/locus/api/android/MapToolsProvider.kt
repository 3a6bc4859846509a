/*
 * Content provider that answers one URI, the map preview, by rendering a map snapshot into a
 * two-row key/value cursor; delete, insert and update only log and return 0 or null, and getType
 * returns null. A query on the matched URI passes its selection string to handleAppMapPreview.
 * That method parses comma-separated key=value options, then either draws a placeholder
 * "initialization" image while the app is not ready, or picks a center location, prepares a shared
 * map view under a lock, configures the camera and encodes the drawn map. The companion fields are
 * shared across all requests, so one map view and one location listener persist between calls.
 */
package com.dradenia.locus.api.android

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import app.convert.LooseValueParser
import app.camera8.isAppDestroying
import app.camera8.splitTrimmed
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dispatch2.MapUtils
import app.graphics.BitmapHelper
import app.location.guidance.TrackNavigator
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.contact.MapItemFilter
import kotlin.jvm.internal.Ref
import app.map.action.ScaleMode
import app.map.camera.CenteringMode
import app.map.camera.RotationMode
import app.map.camera.ShiftMode
import app.map.codec.OfflineSqliteMap
import app.map.util.GeoHelper
import app.map3.LocalMapLayer
import app.map3.OnlineMapLayer
import app.maptiles.TileBitmaps
import app.mapitems.LocusUriProvider
import altitude.LocationHolder
import altitude.LocationTracker
import altitude.addListener
import altitude.hasValidFix
import altitude.ensureInitialized
import altitude.removeListener
import altitude.PassiveLocationListener
import com.dradenia.android.library.androidCore.settings.values.PrefColor
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogPriority
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import bradanix.CoordinateGridItem
import geometry.GeometryUtils
import geometry.LocationUtils
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import java.util.Timer
import java.util.TimerTask

class MapToolsProvider : LocusUriProvider() {

    companion object {
        /**
         * Cached map view reused across requests; rebuilt when the current map state's layers
         * differ from it, and read and written inside the synchronized block.
         */
        var mapView: MapContent? = null
        /**
         * Single location listener shared by all requests; its timer is replaced on every request
         * that wants the user's position.
         */
        var refresher: PassiveLocationListener? = null
    }

    override fun getSuffix(): String
        = "MapTools"

    /**
     * Only the map preview path is registered, mapped to CODE_MAP_PREVIEW, which query checks.
     */
    override fun addUri(uriMatcher: UriMatcher, authority: String) {
        // URI for map preview
        uriMatcher.addURI(authority, PATH_MAP_PREVIEW, CODE_MAP_PREVIEW)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // other types of URI are not supported
        val category = LogCategory.CORE
        // Logs only when the category's minimum priority is DEBUG or lower; with no installed
        // logger, LoggerDefault is used, whose debug body is empty, and a null suffix makes
        // buildTag use a generated tag.
        if (category.minPriority.value <= LogPriority.DEBUG.value) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.buildTag(category, null),
                "delete($uri, $selection, ${selectionArgs?.size}), delete not supported",
                null
            )
        }
        // Zero rows affected, since nothing is deleted.
        return 0
    }

    override fun getType(uri: Uri): String? {
        // type of given URI not supported
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // other types of URI are not supported
        val category = LogCategory.CORE
        if (category.minPriority.value <= LogPriority.DEBUG.value) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.buildTag(category, null),
                "insert($uri, $values), insert not supported",
                null
            )
        }
        return null
    }

    /**
     * The options travel in the selection string; projection, selection arguments and sort order
     * are ignored.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // answer only for supported URIs
        when (matcher.match(uri)) {
            CODE_MAP_PREVIEW -> return handleAppMapPreview(selection)
        }

        // nothing...
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // other types of URI are not supported
        val category = LogCategory.CORE
        if (category.minPriority.value <= LogPriority.DEBUG.value) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.buildTag(category, null),
                "update($uri, $values, $selection, ${selectionArgs?.size}), update not supported",
                null
            )
        }
        return 0
    }

    /*
     * HANDLING OF DIFFERENT ACTIONS
     */

    /**
     * Handle requests for a map preview of location.
     *
     */
    private fun handleAppMapPreview(uriArgs: String?): Cursor? {
        // load parameters
        val args = uriArgs ?: ""
        // Defaults used when a key is absent: position and shading shown, size and zoom 0,
        // coordinates 0,0.
        var showMyPosition = true
        var extraShading = true
        var rotation = 0
        var width = 0
        var height = 0
        var offsetX = 0
        var offsetY = 0
        var zoom = 0
        var densityDpi = 0
        var rotate = false
        var lon = 0.0
        var lat = 0.0
        // Options look like "lat=50.1,lon=14.4,zoom=10,width=200,height=100". Items without '='
        // and unknown keys are skipped, and a repeated key keeps its last value. "radius" above 0
        // and "rotate" both set rotate, so whichever appears later wins. "extraUser" controls
        // showMyPosition.
        for (item in args.splitTrimmed(',')) {
            // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c".
            val index = item.indexOf("=")
            if (index < 0) continue
            val key = item.substring(0, index)
            val value = item.substring(index + 1)
            when (key) {
                "offsetX" -> offsetX = LooseValueParser.parseInt(0, value)
                "offsetY" -> offsetY = LooseValueParser.parseInt(0, value)
                "height" -> height = LooseValueParser.parseInt(0, value)
                "extraShading" -> extraShading = LooseValueParser.parseBooleanOr(value, false)
                "radius" -> rotate = LooseValueParser.parseInt(0, value) > 0
                "rotate" -> rotate = LooseValueParser.parseBooleanOr(value, false)
                "extraUser" -> showMyPosition = LooseValueParser.parseBooleanOr(value, false)
                "rotation" -> rotation = LooseValueParser.parseInt(0, value)
                "lat" -> lat = LooseValueParser.parseDoubleOrZero(value)
                "lon" -> lon = LooseValueParser.parseDoubleOrZero(value)
                "zoom" -> zoom = LooseValueParser.parseInt(0, value)
                "width" -> width = LooseValueParser.parseInt(0, value)
                "densityDpi" -> densityDpi = LooseValueParser.parseInt(0, value)
            }
        }

        // check validity of application
        val isAppValid: Boolean = if (AppContextHolder.app != null && GeoHelper.isInitializedPrimary() && !isAppDestroying()) {
            // The app counts as valid only when the context holder has an app, GeoHelper's primary
            // init is done, the app is not being destroyed, and settings report init finished.
            AppContextHolder.app.getSettings().isInitFinished()
        } else {
            val category = LogCategory.CORE
            if (category.minPriority.value <= LogPriority.DEBUG.value) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.debug(Logger.buildTag(category, null), "isAppValid(), invalid state", null)
            }
            false
        }

        // when manager is not yet initialized, create fake image
        if (!isAppValid) {
            // Width and height must be positive: Bitmap.createBitmap rejects 0, which is the
            // default when the options omit them.
            val image: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(image)
            val p = Paint()

            // map background
            val bg: Bitmap =
                TileBitmaps.getEmptyTile(256, 256, (PrefsExpert.mapSettingsPref2.value as PrefColor).getValue())
            // A 256×256 empty tile in the configured color is repeated as a shader so the whole
            // requested rectangle gets the tile background.
            p.setShader(
                BitmapShader(
                    bg,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
            )
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), p)
            // Clearing the shader makes the following text draw in plain black instead of the tile
            // pattern.
            p.setShader(null)

            // loading text
            p.color = Color.BLACK
            p.textSize = DisplayUtils.getDpPixels2(14f)
            p.setTextAlign(Paint.Align.CENTER)
            val appName: String
            // If the name lookup throws, the error is logged and "App" is used instead.
            appName = try {
                ResourceUtils.getStringRes(R.string._app_name)
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= LogPriority.ERROR.value) {
                    val logger: ILogger = Logger.instance ?: LoggerDefault
                    logger.error(Logger.buildTag(category, null), "appName", e)
                }
                "App"
            }
            // Center alignment centers the text horizontally; height / 2 is the text baseline, not
            // its vertical middle.
            canvas.drawText(
                ResourceUtils.getStringFormat(
                    arrayOf<Any>(appName),
                    R.string.initialization_of_X
                ), width / 2f, height / 2f, p
            )

            // convert image to byte array
            val cursor = MatrixCursor(arrayOf("key", "value"), 2)
            // Keys are UTF-8 byte arrays. The placeholder is PNG-encoded, and its missing-tile
            // count is Int.MAX_VALUE rather than a counted number.
            cursor.addRow(arrayOf<Any>("mapPreview".toByteArray(Charsets.UTF_8), BitmapHelper.getBitmapAsPngBytes(image)))
            cursor.addRow(arrayOf<Any>("mapPreviewMissingTiles".toByteArray(Charsets.UTF_8), Int.MAX_VALUE))
            // return new cursor
            return cursor
        }

        // refresh position if required
        if (showMyPosition) {
            // The listener is created lazily once and stored for later requests.
            val listener = refresher ?: PassiveLocationListener().also { refresher = it }
            // Throws if the provider has no context attached.
            val ctx = context!!
            val category = LogCategory.CORE
            if (category.minPriority.value <= LogPriority.DEBUG.value) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.debug(
                    Logger.buildTag(category, null),
                    "refresh($ctx), old timer: ${listener.timer}",
                    null
                )
            }
            // Cancelling the previous timer stops an earlier request's removal task from detaching
            // the listener before this request's 15 s window ends.
            listener.timer?.cancel()
            LocationTracker.ensureInitialized()
            LocationTracker.addListener(listener)

            // stop refreshing after a while
            val timer = Timer()
            // After 15000 ms the listener is detached, so each request restarts a 15 s refresh
            // window.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    LocationTracker.removeListener(listener)
                }
            }, 15000L)
            listener.timer = timer
        }

        // use valid location when no valid coordinates are defined
        if (!GeometryUtils.isValidCoordinates(lon, lat, false)) {
            // With invalid coordinates from the options, a valid fix supplies the center. While a
            // track navigator is active, snap-to-track is enabled and the navigator has a
            // location, its target location is used instead.
            if (LocationTracker.hasValidFix()) {
                val current = LocationHolder.currentLocation
                lon = current.longitude
                lat = current.latitude
                // Cache nullness is checked first so getCache is only reached when a cache exists.
                if ((if (LocusUtils.cache != null) LocusUtils.getCache().currentGuide else null) is TrackNavigator
                    && Prefs.navigationSnapToTrack.getValue() as Boolean
                ) {
                    val navigator = LocusUtils.getCache().currentGuide as TrackNavigator
                    if (navigator.hasLocation) {
                        val target = navigator.targetLocation
                        lon = target.longitude
                        lat = target.latitude
                    }
                }
            } else {
                // Without a valid fix, the last known location is tried first, then the camera
                // location of the map state.
                var location: Location? = LocationHolder.getLastLocation()
                if (!LocationUtils.isValid(location)) {
                    location = LocusUtils.mapState.cameraState.getLocation()
                }
                if (location == null) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= LogPriority.DEBUG.value) {
                        val logger: ILogger = Logger.instance ?: LoggerDefault
                        logger.debug(Logger.buildTag(category, null), "problem with obtain of valid location", null)
                    }
                    // With no usable location, no image is drawn and the query returns null.
                    return null
                }
                lon = location.longitude
                lat = location.latitude
            }
        }

        // init map state
        val tmpMapView: MapContent? = synchronized(this@MapToolsProvider) {
            // check for changes in stored mapView
            val mapState = LocusUtils.mapState
            // The cached view is destroyed and dropped when its layers no longer match the live
            // map state, so a layer change forces a fresh copy.
            val storedMapView = mapView
            if (storedMapView != null && !mapState.isEqualByLayers2(storedMapView)) {
                mapView?.destroyMapContent2()
                mapView = null
            }

            // prepare copy of map list and mapView
            var view = mapView
            if (view == null) {
                // The copy has its location state inactive and shift disabled, so the preview
                // camera stays where it is placed below.
                view = LocusUtils.mapState.createCopyWithContent2()
                view.locationState.setActive(false)
                view.cameraState.setShiftMode(ShiftMode.DISABLED)
                mapView = view
            }

            // set raster scale of all layers
            for (mp in view.getLayerList()) {
                // Online layers get 1 / raster scale only when mapRasterScaleByDpi is on. Local
                // layers get it under the same setting, except those backed by OfflineSqliteMap.
                // Every other case gets 0. A raster scale of 2 gives 0.5, and the value is written
                // to the layer's opacity.
                val rasterScaleOpacity: Float
                rasterScaleOpacity = if (mp is OnlineMapLayer) {
                    if (!(Prefs.mapRasterScaleByDpi.getValue() as Boolean)) {
                        0f
                    } else {
                        1f / MapUtils.getRasterScale()
                    }
                } else if (mp !is LocalMapLayer || mp.source is OfflineSqliteMap
                    || !(Prefs.mapRasterScaleByDpi.getValue() as Boolean)
                ) {
                    0f
                } else {
                    1f / MapUtils.getRasterScale()
                }
                mp.opacity = rasterScaleOpacity
            }
            // set current zoom level
            view.cameraState.setRotateMode(RotationMode.DISABLED)
            // The requested zoom is shifted by 8 before conversion, e.g. zoom 10 becomes 18. The
            // !! throws if levelScale returns null.
            view.cameraController.setZoomLevel(
                CoordinateGridItem.levelScale(
                    zoom + 8,
                    6,
                    0.0
                )!!.getLevel()
            )

            // set current center
            view.cameraController.moveCenter(
                Location(lat, lon),
                true,
                CenteringMode.DISABLE_CENTERING,
                false
            )

            // predefined offsets
            if (offsetX != 0 || offsetY != 0) {
                // Applied only when an offset is non-zero, after centering, so the offsets shift
                // away from the requested center.
                view.cameraController.moveBy(
                    offsetX.toFloat(),
                    offsetY.toFloat(),
                    true,
                    true
                )
            }

            // if is required follow navigation mode
            if (rotate) {
                // The requested rotation is negated, e.g. 90 becomes -90. Without rotate, rotation
                // stays disabled from the line above.
                view.cameraState.setRotateMode(RotationMode.MANUAL)
                view.cameraState.setRotation(-1.0f * rotation.toFloat())
            }

            // store class until it is the same
            mapView
        }
        // The result is mapView as read at the end of the lock.
        if (tmpMapView != null) {
            // filter current items
            tmpMapView.itemFilter = MapItemFilter(Ref.BooleanRef().also { it.element = showMyPosition }, 2)
            // extraShading sets only the active layer's visibility.
            tmpMapView.getActiveLayer()?.setVisible(extraShading)

            // create image to draw
            val image: Bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(image)

            // convert DPI value to the scale
            val dpiValue: Float
            // A requested density divided by the device density gives the scale, e.g. 320 on a 480
            // dpi device gives about 0.667. Zero or negative uses 1, and the draw call raises
            // anything below 0.5 to 0.5.
            dpiValue =
                if (densityDpi <= 0) 1f else (densityDpi * 1.0 / DisplayUtils.densityDpi).toFloat()

            // draw image
            tmpMapView.drawScreenshot(
                canvas, 0, 0,
                ScaleMode.CUSTOM_SCALE,
                Math.max(dpiValue, 0.5f), null
            )

            // detect missing layer tiles
            val activeLayer = tmpMapView.getActiveLayer()
            // Pending tiles of the active layer are reported, or 0 when there is no active layer.
            val missingTiles = activeLayer?.countPendingTiles() ?: 0

            // convert image to byte array
            val cursor = MatrixCursor(arrayOf("key", "value"), 2)
            // The real preview is JPEG at quality 73, while the placeholder above is PNG.
            cursor.addRow(
                arrayOf<Any>(
                    "mapPreview".toByteArray(Charsets.UTF_8),
                    BitmapHelper.getBitmapAsBytes2(image, Bitmap.CompressFormat.JPEG, 73)
                )
            )
            cursor.addRow(
                arrayOf<Any>(
                    "mapPreviewMissingTiles".toByteArray(Charsets.UTF_8),
                    missingTiles
                )
            )
            // return filled cursor
            return cursor
        }

        // error state, nothing to do
        return null
    }

    /*
     * CONSTANTS
     */

    // available options for matcher
    private val PATH_MAP_PREVIEW = "mapPreview"
    /**
     * Code returned by the matcher for the map preview path and checked in query.
     */
    private val CODE_MAP_PREVIEW = 100
}
