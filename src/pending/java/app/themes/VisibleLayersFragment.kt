package app.themes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.LifecycleFragment
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.lambda.MapThemes
import app.locus.lambda.StyleScope
import app.locus.util2.LocusUtils
import app.map3.MapLayer
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.ui4.AnalyticsParams
import app.context.ResourceUtils
import app.filemanager2.DispatchFunction
import app.filemanager2.MultiActionCallback
import app.values.LazyValue
import app.compass.calibration.DeviceUtils
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import weltatra.android.locus.R

class VisibleLayersFragment : LifecycleFragment() {

    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var rv: RecyclerView
    lateinit var layers: ArrayList<MapLayer>

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            screenName = "Visible styleable layers",
            screenClass = "VisibleStyleableLayersFragment"
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = ContainerBuilder(
            requireActivity(),
            MultiActionCallback(27)
        ).build(0)

        // set toolbar
        (screen.topAppBar as TopAppBarView).apply {
            setTitle(R.string.choose_theme)
            setIconBack()
        }

        // initialize loading switcher
        loadingSwitcher = screen.loadingSwitcher
        rv = screen.recyclerView

        // compile all current acceptable layers
        layers = MapThemes.getStyleableLayers2(LocusUtils.getMapState())

        // check if we have enough layers
        if (layers.size < 2) {
            // Choosing between layers needs at least two of them; with fewer, the list is not
            // built and only the empty state shows.
            loadingSwitcher.showEmpty(LazyValue("T:Should not happen"))
            return screen.root
        }

        // compile items to list
        val items = mutableListOf<ListItemParams>()
        // Each layer with a style adds a style item. A title inserted at the list size taken before
        // that item lands just before it, labelled base map for the current layer and overlay for
        // the others.
        layers.forEach { layer ->

            val titlePos = items.size

            // add possible themes for layer
            MapThemes.createLayerListStyle(layer, StyleScope.STYLE_AND_LAYER)?.let { itemStyle ->
                // add theme
                items.add(itemStyle)
            }

            // add layer type title
            items.add(titlePos, DeviceUtils.textMessage(
                if (layer.isCurrentLayer)
                    ResourceUtils.getStringRes(R.string.base_map)
                else ResourceUtils.getStringRes(R.string.overlay)
            ))
        }

        // initialize list builder
        val lb = ListBuilder(
            context = requireContext(),
            callback = DispatchFunction(10, items, this)
        )
        // Configured only after all items are compiled, since the item list is handed to the
        // callback at construction.
        lb.configure(rv)

        // and hide loading dialog
        loadingSwitcher.postLoadingVisibility(false)

        return screen.root
    }
}
