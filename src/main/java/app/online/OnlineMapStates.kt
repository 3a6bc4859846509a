package app.online

import app.map.layers.OnlineMapLayer
import app.store.items.AbstractPurchaseItem

/**
 * Whether an online map may be used: the purchase item the map requires ([OnlineMapLayer.palette],
 * set per map by OnlineManager). Its isAvailable() tells whether the map may be shown.
 */
object OnlineMapStates {

    @JvmStatic
    fun getState(map: OnlineMapLayer): AbstractPurchaseItem {
        return map.palette
    }
}
