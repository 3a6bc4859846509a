package app.store.ui2

import android.view.View
import app.map.util.LocusUtils

/**
 * The detail screen's download button of a map item (StoreItemDetailFragment.setRouteButton): it
 * opens the map download of the online map [sourceId]. Kind 0 is a map the app already has for this
 * item (found by its store item id, or in the tile source catalog); kind 1 a catalog source whose
 * tiles this item unlocks (tile or subscription access).
 */
class LayerClickListener(
    private val fragment: StoreItemDetailFragment,
    private val sourceId: Int,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0, 1 -> LocusUtils.openMapDownload(fragment.storeActivity(), sourceId)
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
