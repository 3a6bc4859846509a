package app.layers

import app.overlay.PointLayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Point
import locus.api.objects.styles.GeoDataStyle
import kotlin.coroutines.CoroutineContext

/**
 * Base of a map layer whose points are loaded for the current map view: [createItemsFlow] loads
 * them, [onItemsLoaded] receives each result and [setItems] puts the points into [pointLayer], the
 * map item that draws them. [reload] runs one load; a newer reload cancels the one still running.
 * @param style default style of the drawn points (null for the layer's own default)
 */
abstract class MapLayerBase(style: GeoDataStyle?) {

    /** Map item that draws the loaded points. */
    val pointLayer: LayerPoints = LayerPoints(style)

    /** Loads are logged only while the layer is enabled. */
    open val isLoggingEnabled: Boolean
        get() = pointLayer.enabled

    // load that runs now
    private var loadJob: Job? = null

    /** Flow that loads the layer's items; the loading itself runs in [c]. */
    abstract fun createItemsFlow(c: CoroutineContext): Flow<Any?>

    /** Receives the result of a load. */
    abstract fun onItemsLoaded(queryResult: Any?)

    /**
     * Replaces the drawn points by the points of [mList]; entries that are no points are skipped.
     */
    open fun setItems(mList: List<*>) {
        val points = mList.filterIsInstance<Point>()
        synchronized(pointLayer.lock) {
            pointLayer.removePoints(pointLayer.pointsById.keys.toList())
            pointLayer.addPoints(points)
        }
    }

    /**
     * Loads the items for the current view in [scope] (loading on the IO dispatcher) and hands each
     * result that is not null to [onItemsLoaded]; [onDone] runs after a load that was not
     * cancelled.
     */
    fun reload(scope: CoroutineScope, onDone: () -> Unit): Job {
        synchronized(this) {
            loadJob?.cancel()
            val job = scope.launch {
                createItemsFlow(Dispatchers.IO).collect { result ->
                    // null means that there is nothing new to display
                    if (result != null) {
                        onItemsLoaded(result)
                    }
                }
                onDone()
            }
            loadJob = job
            return job
        }
    }
}
