package app.auto.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.carmap.CarMapRenderer
import app.settings.ui.ContinuationDispatcher
import bradanix.CoordinateGridItem

/**
 * Sets up the map view of the renderer and collects its draw events while the owner is resumed.
 */
suspend fun AlertOwner.collect(renderer: CarMapRenderer) {
    // Runs on every resume and is cancelled when paused, so the renderer is reassigned and
    // collection restarted each time.
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        renderer.mapView.renderer = CoordinateGridItem()
        renderer.drawEvents.collect(ContinuationDispatcher(this@collect))
    }
}
