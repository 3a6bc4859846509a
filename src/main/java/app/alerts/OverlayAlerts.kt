package app.alerts

import app.map.layers.OnlineMapLayer
import app.store.items.AbstractPurchaseItem
import app.toast.Toaster
import weltatra.android.locus.R

/** Messages of the map overlay (MapOverlayManager). */
object OverlayAlerts {

    /**
     * Tells the user that the overlay could not be created. For an online map whose required item
     * ([state], see OnlineMapStates) is not available, the locked-feature notice of that item is
     * given; otherwise a warning that the map could not be opened.
     */
    @JvmStatic
    fun showCreationFailed(onlineMap: OnlineMapLayer?, state: AbstractPurchaseItem?) {
        if (onlineMap != null && state != null && !state.isAvailable()) {
            state.handleAction2(null, "map_overlay")
            Toaster.showWarning(R.string.premium_item_not_available)
            return
        }
        Toaster.showWarning(R.string.map_cannot_be_selected)
    }
}
