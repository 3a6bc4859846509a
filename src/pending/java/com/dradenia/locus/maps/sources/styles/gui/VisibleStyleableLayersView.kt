/*
 * Builds a screen that lists the map layers taken from the map content base, each under a header
 * saying whether it is the base map or an overlay. The layout comes from a content builder
 * configured for a basic top bar, a loading view and a recycler. onCreateView fills the lateinit
 * fields first, then calls setupAdapter to fill the list. Tapping a row hands its layer to
 * MapStyleHelper.openLayer.
 */
package com.dradenia.locus.maps.sources.styles.gui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.core.R
import o.ActionBarHelper
import o.AppContext
import app.storeitems.ContainerBuilder as ContentGenerator
import o.ItemAdapter
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.MainActivity
import o.MapLayer
import o.MapStyleHelper
import o.RecyclerBuilder
import o.StringResolver
import o.Toaster

class VisibleStyleableLayersView : FragmentEx() {

    /**
     * Read once in onCreateView and not refreshed afterwards, so changes to the map content after
     * the view is built do not show here.
     */
    private lateinit var layers: List<MapLayer>
    private lateinit var toolbarHolder: ActionBarHelper
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var rv: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val generator = ContentGenerator(requireActivity(), null).apply {
            topBarMode = app.storeitems.TopBarMode.BASE
            loadingEnabled = true
            innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        }
        val content = generator.build(0)

        // The !! and the cast below throw if the builder returns no toolbar, no loading switcher,
        // or content that is not a RecyclerView.
        toolbarHolder = content.toolbar!!.apply {
            setTitle(R.string.choose_theme)
            show()
        }

        loadingSwitcher = content.loadingSwitcher!!
        rv = content.content as RecyclerView
        // Must run before setupAdapter, which reads this lateinit field and would otherwise throw
        // UninitializedPropertyAccessException.
        layers = MapStyleHelper.layersOf(AppContext.getMapContentBase())
        setupAdapter()
        return content.root
    }


    private fun setupAdapter() {
        // With zero or one layer, only the warning is shown: no adapter is attached and
        // postLoadingVisibility(false) is never called on this branch.
        if (layers.size < 2) {
            loadingSwitcher.showWarning(AnnotatedText("T:Should not happen"))
        } else {
            val itemList = mutableListOf<ListItem>()
            layers.forEach { layer ->
                addLayerItem(itemList, layer)
            }
            RecyclerBuilder(requireContext()) {
                setItems(itemList)
                setClickListener(object : ItemAdapter.ItemClickListener {
                    override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                        // Rows whose tag is not a MapLayer show a toast with the row name instead
                        // of opening anything.
                        if (item.tag is MapLayer) {
                            // activity is cast to a non-null MainActivity, so this throws if the
                            // fragment is detached or hosted by another activity.
                            MapStyleHelper.openLayer(activity as MainActivity, item.tag as MapLayer)
                        } else {
                            Toaster.show(11217,
                                StringResolver.getString(R.string.problem_with_X, item.name))
                        }
                    }
                })
                buildAdapter()
            }.attach(rv)
            // The loading view is hidden only after the adapter is attached to the recycler.
            loadingSwitcher.postLoadingVisibility(false)
        }
    }

    /**
     * Add layer into result list.
     */
    private fun addLayerItem(list: MutableList<ListItem>, layer: MapLayer) {
        val headerPos = list.size
        MapStyleHelper.createItem(layer, MapStyleHelper.ItemType.STYLE_AND_LAYER)?.let {
            list.add(it)
        }

        val text = if (layer.isBaseMap) {
            StringResolver.getString(R.string.base_map)
        } else {
            StringResolver.getString(R.string.overlay)
        }
        // Inserts the header at the list size taken before createItem, so just before the item it
        // appended, or at the end when it appended none. For example, [H1, A] plus B gives
        // [H1, A, B], and inserting at 2 gives [H1, A, H2, B].
        list.add(headerPos, ListItem.header(text))
    }

}
