package scale

import app.context.ResourceUtils
import weltatra.android.locus.R

/** Scale limits of the map layers. */
object ScaleLimits {

    /**
     * Lowest ratio to the smallest scale of a map's configs the map can be zoomed out to: the
     * reverse of CameraState.MAX_SCALE_RATIO, two to the minus param_maps_zoom_max_rescale.
     */
    @JvmStatic
    fun minScale(): Double =
        Math.pow(2.0, -ResourceUtils.getIntRes(R.integer.param_maps_zoom_max_rescale).toDouble())

    /** [minScale] under the name the map overlay's rescale choice uses (its lowest rescale). */
    @JvmStatic
    fun getMinRescale(): Double = minScale()

    /**
     * [minScale] as the base of the map overlay's lowest scale: without its own zoom limit the
     * overlay layer gets half of it, the layers' default lowest scale (MapLayer.minScale).
     */
    @JvmStatic
    fun getBaseScale(): Double = minScale()
}
