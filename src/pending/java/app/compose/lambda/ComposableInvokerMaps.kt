package app.compose.lambda

import app.dispatch2.MapUtils
import app.error.ErrorInfo
import app.map.layers.OnlineMapLayer
import com.dradenia.locus.maps.MapScreenView

/*
 * The map-selection members that ComposableInvoker's kinds 2 and 8 call. Their (result, map) pair
 * is the answer of MapUtils.runWithMapCallback: an ErrorInfo and the online map it found.
 */

/** The selection found a usable map: the error info is OK. */
internal val ErrorInfo.isSuccess: Boolean
    get() = isOk

/**
 * Shows [layer] as the base map of [mapView]'s content (MapUtils.setMapEnabled; [notify] tells
 * the content's listeners) and tells [onDone] whether it was set. Without a map view there is
 * nothing to show it in, and [onDone] gets false.
 */
internal fun MapUtils.applyMap(
    layer: OnlineMapLayer,
    mapView: MapScreenView?,
    notify: Boolean,
    onDone: ((Boolean) -> Any?)?,
) {
    if (mapView == null) {
        onDone?.invoke(false)
        return
    }
    setMapEnabled(layer, mapView.getMapContent(), notify, onDone)
}
