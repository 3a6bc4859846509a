/*
 * Watches the map's visible area and camera scale, and when either drifts far enough from a stored
 * baseline, submits to a throttler built with a 500 ms delay that runs the callback. The
 * constructor records the first baseline and registers a listener with the map. updateZoomState
 * compares the current view against the baseline and resets it before each submit.
 */
package app.map.style

import app.map.action.MapContent
import app.resource.Throttle as Throttler
import org.locationtech.jts.geom.Geometry
import geometry.GeometryUtils

/**
 * Tracks map scale (zoom) changes for the [MapContent].
 */
class ZoomChangeTracker(
    @JvmField
    val mapView: MapContent,
    val callback: () -> Unit
) {

    private var delayMs = 500L
    val mapListener = MapListener(this)
    private var lastSnapshot = mapView.positionProvider.getVisibleArea()
    /**
     * Holds the area of the visible region, not the camera scale; later compared as a ratio of
     * areas.
     */
    private var lastScale = lastSnapshot.getArea()
    private var lastMapScale = mapView.cameraState.scale
    private lateinit var sender: Throttler

    init {
        mapView.addListener(mapListener)
        sender = Throttler(delayMs) {
            callback()
        }
    }

    fun updateZoomState() {
        val zoomModel = mapView

        // check difference in zoom
        val pos = zoomModel.positionProvider.getVisibleArea()
        val newScale = pos.getArea()
        val changeZoom = newScale / lastScale
        val intersectionRect = GeometryUtils.intersects(pos, lastSnapshot).takeIf { it }?.let {
            pos.intersection(lastSnapshot)
        }
        // Fraction of the new area overlapping the baseline; 0.0 when the two regions don't
        // intersect.
        val intersectionAreaPar = (intersectionRect?.getArea() ?: 0.0) / newScale

        // check difference in map scale
        val newMapScale = zoomModel.cameraState.scale
        val changeMapScale = newMapScale / lastMapScale

        // Each ratio must stay within 0.75..1.333; e.g. scale 1000 → 700 gives 0.7, so the next
        // check runs.
        if (!(lastSnapshot.contains(pos)
                    && 0.75 <= changeMapScale
                    && changeMapScale <= 1f / 0.75f)
        ) {
            // Triggers when any of these leaves the band; e.g. visible area doubling gives
            // changeZoom 2.0.
            if (!(0.75 <= changeZoom
                        && changeZoom <= 1f / 0.75f
                        && 0.75 <= intersectionAreaPar
                        && intersectionAreaPar <= 1f / 0.75f)
            ) {
                val currentTime = System.currentTimeMillis()
                // The baseline only moves here, so small changes add up until one crosses the
                // band.
                lastSnapshot = pos
                lastScale = newScale
                lastMapScale = newMapScale
                sender.submit(Unit)
            }
        }
    }
}
