package app.notify4

import app.listing.ListItemParams
import app.mapmanager.MapSourceAdapter

/**
 * Callback that a provider row of the map manager hands to the provider's menu: once an action
 * from that menu has run, it binds the provider's row ([item]) of [adapter] again, so the row shows
 * what the action changed.
 */
class TouchHandler(
    private val adapter: MapSourceAdapter,
    private val item: ListItemParams
) : () -> Unit {

    override fun invoke() {
        adapter.setItemParams(item)
    }
}
