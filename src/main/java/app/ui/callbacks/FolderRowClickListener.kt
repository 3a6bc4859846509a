package app.ui.callbacks

import animation.FitLocationsAction
import app.dispatch4.ActiveItemsFragment
import app.launcher.HomeLauncher
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.map.action.QueueMode
import app.mapitems.FolderItem2
import app.mapitems.MapItem
import app.mapitems.OverlayItem
import app.locus.util2.LocusUtils
import locus.api.objects.extra.Location

/**
 * The row clicks of the lists that MultiCaseCallback's cases configure, selected by [kind]:
 * - 22: a row of a folder's items on the loaded-documents screen (case 19, [ActiveItemsFragment]):
 *   a folder or a ground overlay opens in the screen (its list, or its settings); any other item
 *   fits the map to the item's bounds, and with [openMap] the app then returns to the map.
 */
class FolderRowClickListener(
    private val folder: Any?,
    private val screen: Any?,
    private val openMap: Boolean,
    private val kind: Int,
) : ItemClickListener {

    override fun onItemClick(listItemAdapter: ListItemAdapter, item: ListItemParams, position: Int) {
        when (kind) {
            22 -> {
                val fragment = screen as ActiveItemsFragment
                val mapItem = (item.payload as? MapItem)
                    ?: (folder as FolderItem2).children[position] as MapItem
                if (mapItem is FolderItem2 || mapItem is OverlayItem) {
                    ActiveItemsFragment.saveLastVisibleFeature(mapItem)
                    fragment.updateContent()
                    return
                }
                val bounds = mapItem.bounds
                if (bounds != null && !bounds.isInvalid()) {
                    val corners = arrayOf(Location(bounds.top, bounds.left), Location(bounds.bottom, bounds.right))
                    LocusUtils.getMapContent().enqueueAction(FitLocationsAction(corners), QueueMode.FORCE_CLEAR_QUEUE)
                }
                if (openMap) {
                    HomeLauncher.callToHome(fragment.requireActivity(), 0L)
                }
            }
            else -> throw IllegalStateException("FolderRowClickListener: case $kind not written")
        }
    }
}
