package app.map.items

import android.graphics.Canvas
import android.graphics.RectF
import app.map.action.MapContent
import app.map.camera.CameraProjector
import app.overlay.MapItem
import app.overlay.RepaintReason
import app.viewpoints.ViewPointsCallback

/**
 * Map item that keeps a points layer on the map in step with the map's view: whenever the drawn
 * map shows another area or zoom than at the last load, it has [refresher] reload the layer's
 * points for that map, and it draws the layer's point item in its own place. Removing the item
 * removes the layer from the map.
 */
class Equipment(
    /** Reloads the layer for a map; its layer's point item is what this item draws. */
    private val refresher: ViewPointsCallback
) : MapItem() {

    // the layer's point item
    private val points = refresher.layer.pointLayer

    // view of the last load: zoom and the two corners (lat/lon of top-left, bottom-right)
    private var loadedView: DoubleArray? = null

    init {
        setPriority(points.priority)
    }

    /**
     * Asks for a reload when [mapContent] shows another view than the one loaded last.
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
            refresher.invoke(mapContent)
        }
    }

    override fun initializeCore(): Boolean = true

    override fun moveInternal(x1: Float, y1: Float, acrossPole: Boolean) {
        points.onMove(x1, y1, acrossPole)
    }

    override fun collect(out: ArrayList<Any>, bounds: RectF, reason: RepaintReason, isActive: Boolean) {
        // the map that is being drawn
        MapItem.mapView?.let { refreshIfMoved(it) }
        points.collectDrawables(out, bounds, reason)
    }

    override fun drawItem(canvas: Canvas, width: Int, height: Int) {
        points.draw(canvas, width, height)
    }

    override fun drawOnMap(canvas: Canvas, camera: CameraProjector) {
        MapItem.mapView?.let { refreshIfMoved(it) }
        points.drawMapOverlay(canvas, camera)
    }

    override fun dispose() {
        points.dispose()
        super.dispose()
    }
}
