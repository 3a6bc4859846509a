package app.osm

import android.graphics.Canvas
import android.graphics.RectF
import app.listeners2.Utils
import app.locus.background.PaidStorage
import app.map.action.MapContent
import app.map.camera.CameraProjector
import app.overlay.DisplayMode
import app.overlay.MapItem
import app.overlay.PointLayer
import app.overlay.RepaintReason
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.logger.Logger
import locus.api.objects.geoData.Point
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.File
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Map item of the OpenStreetMap notes (OsmNotesHelper adds it as "MAP_ITEM_OSM_NOTES_REFRESH"):
 * whenever the drawn map shows another area or zoom than at the last load, it downloads the notes
 * of the visible area (notes.gpx of the OSM API, at most 250, closed ones of the last 7 days only
 * with KEY_B_SHOW_CLOSED_NOTES), reads them through the GPX import into [OsmNotesLayer] and draws
 * them as a points layer.
 */
class OsmNotesMapItem(source: Any?) : MapItem() {

    /** What the item shows and keeps; OsmNotesHelper sets it when it adds the item. */
    class State {
        /** A finished download waits to be put into the drawn layer. */
        @Volatile
        var isNewDataExists = false

        /** Clustering of the notes' points (as PointLayer.clusterMode). */
        @Volatile
        var displayMode = DisplayMode.DEFAULT

        /** Notes of earlier loads stay on the map; otherwise each load replaces them. */
        @Volatile
        var isCacheEnabled = false
    }

    @JvmField
    val state = State()

    // the drawn notes
    private val points = PointLayer(source)

    // view of the last load: zoom and the two corners (lat/lon of top-left, bottom-right)
    private var loadedView: DoubleArray? = null

    // notes of the last finished download, not drawn yet
    private var loadedNotes: List<Point> = emptyList()

    init {
        setPriority(points.priority)
    }

    /**
     * Starts a download when [mapContent] shows another view than the one loaded last.
     */
    private fun refreshIfMoved(mapContent: MapContent) {
        val corners = mapContent.positionProvider.getCorners()
        if (corners.size < 2) return
        val view = doubleArrayOf(
            mapContent.getCameraZoom().toDouble(),
            corners[0].latitude, corners[0].longitude,
            corners[1].latitude, corners[1].longitude
        )
        val changed = synchronized(this) {
            if (loadedView?.contentEquals(view) == true) {
                false
            } else {
                loadedView = view
                true
            }
        }
        if (changed) {
            loader.execute { load(mapContent, view) }
        }
    }

    /**
     * Downloads and reads the notes of [view]; a newer view asked for in the meantime drops the
     * result.
     */
    private fun load(mapContent: MapContent, view: DoubleArray) {
        val notes = try {
            download(view)
        } catch (e: Exception) {
            Logger.logError(e, "load(), notes download failed")
            return
        }
        synchronized(this) {
            if (loadedView !== view) return
            loadedNotes = notes
            state.isNewDataExists = true
        }
        mapContent.repaintView()
    }

    /** Puts a finished download into the drawn layer. */
    private fun applyNewData() {
        if (!state.isNewDataExists) return
        val notes = synchronized(this) {
            state.isNewDataExists = false
            loadedNotes.also { loadedNotes = emptyList() }
        }
        points.clusterMode = state.displayMode
        if (!state.isCacheEnabled) {
            points.removePoints(ArrayList(points.pointsById.keys))
        }
        points.addPoints(notes)
    }

    override fun initializeCore(): Boolean = true

    override fun moveInternal(x1: Float, y1: Float, acrossPole: Boolean) {
        points.onMove(x1, y1, acrossPole)
    }

    override fun collect(out: ArrayList<Any>, bounds: RectF, reason: RepaintReason, isActive: Boolean) {
        // the map that is being drawn
        MapItem.mapView?.let { refreshIfMoved(it) }
        applyNewData()
        points.collectDrawables(out, bounds, reason)
    }

    override fun drawItem(canvas: Canvas, width: Int, height: Int) {
        points.draw(canvas, width, height)
    }

    override fun drawOnMap(canvas: Canvas, camera: CameraProjector) {
        MapItem.mapView?.let { refreshIfMoved(it) }
        applyNewData()
        points.drawMapOverlay(canvas, camera)
    }

    override fun dispose() {
        points.dispose()
        super.dispose()
    }

    companion object {

        // one download at a time, in the order asked
        private val loader = Executors.newSingleThreadExecutor()

        /**
         * The notes of the area of [view] (zoom, top-left lat/lon, bottom-right lat/lon); an
         * empty list for a failed request or an empty answer (100 bytes or less).
         */
        private fun download(view: DoubleArray): List<Point> {
            val builder = "https://api.openstreetmap.org/api/0.6/notes.gpx".toHttpUrl().newBuilder()
            // bounding box as minLon,minLat,maxLon,maxLat
            builder.addQueryParameter(
                "bbox",
                String.format(Locale.US, "%.6f,%.6f,%.6f,%.6f", view[2], view[3], view[4], view[1])
            )
            builder.addQueryParameter("limit", "250")
            val showClosed: Boolean = PaidStorage.prim.getValue(false, "KEY_B_SHOW_CLOSED_NOTES")
            builder.addQueryParameter("closed", if (showClosed) "7" else "0")
            val request = Request.Builder().url(builder.build()).build()
            val notes = ArrayList<Point>()
            HttpUtils.executeRequestDefaults(request).use { response ->
                val body = response.body?.bytes()
                if (!response.isSuccessful || body == null || body.size <= 100) {
                    return notes
                }
                // the GPX import reads files: the answer goes through a temporary one
                val file = File.createTempFile("osm_notes", ".gpx")
                try {
                    file.writeBytes(body)
                    Utils.importFiles(arrayOf(file), OsmNotesLayer(notes))
                } finally {
                    file.delete()
                }
            }
            return notes
        }
    }
}
