package app.compose.lambda

import app.dispatch2.MapUtils
import app.error.ErrorInfo
import app.map.layers.OnlineMapLayer
import app.store.StoreMapFragment
import app.action4.Action2
import app.form.DoubleValidator
import app.ui6.AnnotatedText
import ui.units.UnitFormatter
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

/**
 * Kind 8: the store map's automatic map selection found its map; the store's items are loaded
 * again for the map that is shown now.
 */
internal fun StoreMapFragment.onMapSelected() {
    refreshData2()
}

/** Kind 8: the map view of the store map's map fragment. */
internal val StoreMapFragment.mapView: MapScreenView?
    get() = mapFragment.mapView

/** Kind 19: the units the validated value is typed in, [DoubleValidator.units]. */
internal val DoubleValidator.unitFormatter: UnitFormatter
    get() = units

/** Kind 25: how a drawer action's name is shown as its label. */
internal val Action2.formatter: ActionLabels
    get() = ActionLabels

/** Labels of drawer actions: the action's name as one plain text. */
internal object ActionLabels {
    fun format(name: String): AnnotatedText = AnnotatedText(name)
}
