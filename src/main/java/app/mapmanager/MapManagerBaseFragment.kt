/*
 * Gives map-manager fragments a common link to their hosting MapManagerActivity and to one view
 * model scoped to that activity, so sibling fragments see the same state. onAttach stores the cast
 * activity before onCreate uses it as the ViewModelProvider owner, so that order is required. The
 * three action callbacks are final and hand the clicked view, item and action type to handlers
 * held by the activity. Subclasses can override only onItemClick.
 */
package app.mapmanager

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dradenia.locus.features.mapManager.MapManagerActivity
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import app.dialog.LifecycleFragment
import layermenu.LayerMenuCallback as LayerAction
import app.listing.ListItemParams
import app.map.layers.OnlineMapLayer
import app.ui.pages.PageHolder
import app.notify4.TouchHandler

abstract class MapManagerBaseFragment: LifecycleFragment(), MapSourceListener {

    /**
     * Shared view model.
     */
    protected lateinit var model: MapManagerViewModel

    /**
     * Hosting activity.
     */
    protected lateinit var act: MapManagerActivity

    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // set activity instance
        act = context as MapManagerActivity
    }

    /**
     * Runs after onAttach, so act is set; because the provider is keyed to the activity, each
     * fragment of that activity gets the same MapManagerViewModel instance.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get shared view model
        model = ViewModelProvider(act)[MapManagerViewModel::class]
    }

    final override fun onProviderAction(view: View, item: ProviderSimple, actionType: TouchHandler) {
        act.providerHandler.showProviderMenu(view, item, actionType)
    }

    final override fun onMapSourceAction(view: View, item: MapSourceInfo, actionType: PageHolder) {
        act.mapSourceHandler.showMenu(view, item, actionType)
    }

    final override fun onSourceAction(view: View, item: OnlineMapLayer, actionType: LayerAction) {
        act.mapSourceListener.handleLayer(view, item, actionType)
    }

    /**
     * Default forwards every click to the activity; subclasses override it to handle navigation
     * first.
     */
    override fun onItemClick(item: ListItemParams) {
        act.onItemSelected(item)
    }

}
