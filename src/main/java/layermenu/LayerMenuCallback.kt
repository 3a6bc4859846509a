package layermenu

import app.listing.ListItemParams
import app.mapmanager.MapSourceAdapter

/**
 * Callback that an online-map row of the map manager hands to the layer's menu
 * (`LayerMenuCallback(adapter, item, false)`): once an action from that menu has run, it binds the
 * layer's row ([item]) of [adapter] again, so the row shows what the action changed. With
 * [refreshAll] every row is bound again, for an action that changes more than its own row.
 */
class LayerMenuCallback(
    private val adapter: MapSourceAdapter,
    private val item: ListItemParams,
    private val refreshAll: Boolean
) : () -> Unit {

    override fun invoke() {
        if (refreshAll) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setItemParams(item)
        }
    }
}
