package app.mapmanager

import android.view.View
import app.listing.ListItemParams
import app.map.layers.OnlineMapLayer
import app.notify4.TouchHandler
import app.ui.pages.PageHolder
import com.dradenia.locus.features.mapManager.MapManagerActivity
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import layermenu.LayerMenuCallback

/**
 * Map source list actions of a screen outside the manager's pages (the map search dialog): the
 * item menus come from [act]'s handlers as on the pages (MapManagerBaseFragment), and a picked
 * item goes to [act] as there, then [onSelected] runs (the search dialog closes).
 */
class MapSourceActionListener(
    private val act: MapManagerActivity,
    private val onSelected: () -> Unit
) : MapSourceListener {

    override fun onProviderAction(view: View, provider: ProviderSimple, handler: TouchHandler) {
        act.providerHandler.showProviderMenu(view, provider, handler)
    }

    override fun onMapSourceAction(view: View, info: MapSourceInfo, holder: PageHolder) {
        act.mapSourceHandler.showMenu(view, info, holder)
    }

    override fun onSourceAction(view: View, layer: OnlineMapLayer, action: LayerMenuCallback) {
        act.mapSourceListener.handleLayer(view, layer, action)
    }

    override fun onItemClick(item: ListItemParams) {
        act.onItemSelected(item)
        onSelected()
    }
}
