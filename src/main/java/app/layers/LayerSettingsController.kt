package app.layers

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.context.ResourceUtils
import app.listing.ItemCheckListener
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map3.OfflineMapLayer
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayer
import weltatra.android.locus.R
import wms.WmsProvider

/**
 * Content of the settings screen of a WMS map (WmsSettingsFragment), shown in its list [rv]:
 * with [cfgVisibility] the map's opacity, with [cfgType] the service's layers, each checked
 * while it is drawn. A change is applied to [provider] at once and the map [layer] is drawn
 * again; the screen stores the provider's state when it pauses.
 */
class LayerSettingsController(
    private val context: Context,
    private val rv: RecyclerView,
    private val provider: WmsProvider,
    private val layer: OfflineMapLayer,
    private val cfgVisibility: Boolean,
    private val cfgType: Boolean,
) : ItemClickListener, ItemCheckListener {

    init {
        refreshList()
    }

    /**
     * Builds the rows of the list again from the provider's current state.
     */
    fun refreshList() {
        val items = ArrayList<ListItemParams>()
        if (cfgVisibility) {
            // header and one row per opacity step, the current one checked
            items.add(ListItemParams(ITEM_HEADER).apply {
                title = ResourceUtils.getStringRes(R.string.opacity)
                enabled = false
            })
            for (opacity in OPACITY_STEPS) {
                items.add(ListItemParams(ITEM_OPACITY).apply {
                    title = "$opacity %"
                    payload = opacity
                    selectable = true
                    checked = provider.opacity == opacity
                })
            }
        }
        if (cfgType) {
            // the layers in the tree of the capabilities, usable in the current CRS
            val root = provider.capabilities?.layer
            val crs = provider.crs
            if (root != null && crs != null) {
                root.fillItems(items, crs, "")
            }
        }
        val builder = ListBuilder(context)
        builder.clickListener = this
        builder.checkListener = this
        builder.createAdapter(items)
        builder.attachTo(rv)
    }

    override fun onItemClick(listItemAdapter: ListItemAdapter, item: ListItemParams, position: Int) {
        onItemCheck(listItemAdapter, item, position)
    }

    override fun onItemCheck(listItemAdapter: ListItemAdapter, item: ListItemParams, position: Int) {
        val payload = item.payload
        when {
            payload is WmsCapaLayer -> {
                // switch the layer (with its sub-layers) on or off and request the new set
                payload.updateCrsSupport(provider.crs, !payload.isSupported)
                provider.updateLayerData()
                layer.reset()
                repaintMap()
                refreshList()
            }
            item.itemId == ITEM_OPACITY.toLong() && payload is Int -> {
                provider.setOpacity(payload, layer)
                refreshList()
            }
        }
    }

    /** Draws the map with the changed layer again. */
    private fun repaintMap() {
        val content: MapContent = MapContent.currentInstance ?: LocusUtils.getMapState()
        content.repaintView()
    }

    companion object {

        /** Id of the non-clickable header row. */
        private const val ITEM_HEADER = 0

        /** Id of the rows of the opacity steps. */
        private const val ITEM_OPACITY = 1

        /** Selectable opacities of the map, in percent. */
        private val OPACITY_STEPS = intArrayOf(100, 90, 80, 70, 60, 50, 40, 30, 20, 10)
    }
}
