package app.elmevio

import android.view.View
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.gui.q70_2

/*
 * The map view's components holder under the names ElmeVioAction (id 0, run when the map is ready)
 * uses: `mapView.mapControls.setAttributionButton(…)` / `setScaleView(…)`.
 */

/**
 * The holder of the map view's components (attribution button, scale view). The map view exists
 * once the map is ready, which is when its callers run (MapViewFragment.runWhenMapReady).
 */
internal val MapScreenView?.mapControls: q70_2
    get() = checkNotNull(this) { "map view not created yet" }.viewHolder

/** Sets the attribution button: a tap shows the map's name and subtitle. */
internal fun q70_2.setAttributionButton(button: View?) {
    z(button)
}

/** Sets the scale view that the map view refreshes with its other components. */
internal fun q70_2.setScaleView(scale: View?) {
    B(scale)
}
