/*
 * Builds one scrolling list of maps for the Map Manager screen from three toggles held in the
 * shared model: local map files, online maps and WMS/WMTS/WFS providers. onCreateView sets up the
 * info panel and a vertical RecyclerView. rebuildContent then turns each enabled source into
 * ListItem rows, wraps them in a new PathItemAdapter and adds header panels. onActivityCreated
 * observes the model, so any toggle change rebuilds the whole list, while a change in suggested
 * maps only tries to add the suggestion strip. The suggestion strip needs the adapter, so it can
 * only be added after rebuildContent has built one.
 */
package com.dradenia.locus.features.mapManager

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.locus.core.R
import com.dradenia.locus.maps.services.Type
import o.ActivityNavigator
import o.AdapterHelper
import o.AppContext
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import o.FileValidator
import o.InfoPanelView
import o.ListItem
import app.activity2.BaseActivity
import o.MapConverter
import o.MapProviderCatalog
import o.MapProviderRegistry
import o.PathItemAdapter
import o.QueryFilter
import o.RecyclerBuilder
import o.StoreBaseItem
import o.StoreItem
import o.StoreItemAdapter
import o.StoreItemLayout
import o.StoreListSection
import o.UnfinishedDownloads
import o.StringResolver
import o.ViewUtils
/**
 * Basic view for Map Manager.
 */
class MapManagerViewBasic : MapManagerViewCore() {

    /**
     * Info panel that gets a no-data message when no source yields any rows.
     */
    private lateinit var panelInfo: InfoPanelView

    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null until a rebuild finds at least one item. Each later rebuild replaces it, so
     * header and section additions apply only to the current instance.
     */
    private var adapter: PathItemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // inflate layout
        val rootView = inflater.inflate(R.layout.map_manager_view_basic,
                container, false)

        panelInfo = rootView.findViewById(R.id.panel_info)

        recyclerView = RecyclerBuilder(act).build(rootView, R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(act)

        // refresh content
        rebuildContent()

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each observer uses this fragment as its lifecycle owner. The three source toggles
        // trigger a full rebuild. Suggestions only call addSuggestedSection, which does nothing
        // when there is no adapter yet or a section is already present.
        with(model) {
            onlineMaps().observe(this@MapManagerViewBasic) {
                rebuildContent()
            }
            localMaps().observe(this@MapManagerViewBasic){
                rebuildContent()
            }
            wmsMaps().observe(this@MapManagerViewBasic) {
                rebuildContent()
            }
            suggestedMaps().observe(this@MapManagerViewBasic) {
                addSuggestedSection()
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // ITEM GENERATORS
    // ///////////////////////////////////////////////////////////////////////

    private fun rebuildContent() {
        // initialize array
        val items = arrayListOf<ListItem>()

        // add local maps
        val localMaps = model.localMaps().get()
        // The model value is used directly as a flag; when it is false, this source adds no rows.
        if (localMaps) {
            FileValidator.listMaps(AppContext.getInstance().storage.path).forEach { v ->
                items += MapConverter.entry(v)
            }
        }

        // add online maps
        val onlineMaps = model.onlineMaps().get()
        if (onlineMaps) {
            // Each map handed to the callback is added as a bounds row, in the order the catalog
            // delivers them.
            MapProviderCatalog.loadMaps(true) { v ->
                items += MapConverter.bounds(v)
            }
        }

        // add WMS / WMTS / WFS maps
        val wmsMaps = model.wmsMaps().get()
        if (wmsMaps) {
            // The three provider types are added in a fixed order, WMS, then WMTS, then WFS, so
            // the rows are grouped by type in that sequence.
            MapProviderRegistry.providersOf(Type.WMS).providers.forEach { provider ->
                items += MapConverter.provider(provider)
            }
            MapProviderRegistry.providersOf(Type.WMTS).providers.forEach { provider ->
                items += MapConverter.provider(provider)
            }
            MapProviderRegistry.providersOf(Type.WFS).providers.forEach { provider ->
                items += MapConverter.provider(provider)
            }
        }

        // check if there are any items
        if (items.isEmpty()) {
            // The empty case returns before a new adapter is made, so the previous adapter stays
            // on the recycler view and no header panels are added.
            panelInfo.setContentNoData("T:No maps, sorry")
            ViewUtils.hide(panelInfo)
            return
        }

        // process items
        adapter = PathItemAdapter(act, this, items).also {
            // The span lookup is computed from the adapter's own item list right after
            // construction and before the adapter is attached.
            it.spanLookup = AdapterHelper.buildSpanLookup(it.items)
        }
        recyclerView.adapter = adapter
        ViewUtils.show(panelInfo)

        // Both header helpers act on the newly attached adapter; the suggestion strip is added
        // after the download hint.
        addOfflineDownloadPanel()
        addSuggestedSection()
    }

    // ///////////////////////////////////////////////////////////////////////
    // OFFLINE DOWNLOAD SECTION
    // ///////////////////////////////////////////////////////////////////////

    private fun addOfflineDownloadPanel() {
        // Nothing is added while a download is running. Otherwise, an unfinished download gets a
        // resume hint, and with none pending a tip on starting an online download is shown.
        if (!UnfinishedDownloads.isDownloading()) {
            if (UnfinishedDownloads.getUnfinished() != null) {
                val ll = LinearLayout(context)
                ColoredHintView.create(ll, "") {
                    setTextSec(StringResolver.getS(R.string.unfinished_offline_map_X_exist,
                            UnfinishedDownloads.getUnfinishedDownloadName()))
                    setButton(R.string.continu) {
                        // The host is passed on as a BaseActivity, so resuming requires the
                        // hosting activity to be one.
                        UnfinishedDownloads.resume(act as BaseActivity?)
                    }
                }
                adapter?.addHeader(ll)
            } else {
                val ll = LinearLayout(context)
                ColoredHintView.create(ll, StringResolver.getS(R.string.chv_map_manager_online_download)) {
                    setTextSec(StringResolver.getStringWithImage(R.string.tap_X_to_download_online_map,
                            R.drawable.ic_more_ver))
                }
                adapter?.addHeader(ll)
            }
        }
    }

    /**
     * Adds one horizontal strip of suggested store maps as a header, plus a section at position 0
     * of the current adapter.
     */
    private fun addSuggestedSection() {
        // make sure we have adapter
        adapter?.also { adapter ->

            // show only when it was not already shown
            if (adapter.sectionCount > 0) {
                return
            }
            // don't show suggested maps if there are no suggestions
            if (model.suggestedMaps().get().isEmpty()) {
                return
            }

            val filter = QueryFilter()
            // The listener returned by attachTo is kept so its match count can be read after the
            // section is added.
            val filterListener = filter.attachTo(recyclerView)

            val llHeader = LinearLayout(context).also {
                it.orientation = LinearLayout.VERTICAL
            }
            val holder = StoreListSection.Holder(LayoutInflater.from(context)
                    .inflate(R.layout.store_list_section_item, llHeader, true))
            adapter.addHeader(llHeader)

            holder.recyclerView().also {
                // A single row with horizontal orientation makes the suggestion grid scroll
                // sideways as one line of boxes.
                val numColumns = 1
                it.layoutManager = GridLayoutManager(requireContext(),
                        numColumns, GridLayoutManager.HORIZONTAL, false)

                it.adapter = StoreItemAdapter(requireContext(), model.suggestedMaps().get(),
                        StoreItemLayout.Type.BOX_SMALL,
                        object : StoreItemAdapter.Holder.ClickListener {
                            override fun onItemClick(item: StoreBaseItem) {
                                // Each clicked suggestion is cast to StoreItem to read its id, so
                                // every suggested item must be of that type.
                                ActivityNavigator.openMapDetail(act as Activity,
                                        (item as StoreItem).id)
                            }
                        }).also { boxAdapter -> boxAdapter.setItemWidth(StringResolver.getDimension(R.dimen.store_horizontal_item_width)) }
            }
            holder.titleView().text = "T:May interest you"
            holder.moreView().setOnClickListener {
                ActivityNavigator.openStore(act as Activity)
            }

            // add new section
            adapter.addSection(ListItem.header(R.string.maps),
                    0)

            // When the filter has no matches, the list is scrolled to the first position after the
            // section is added.
            if (filterListener.matchCount == 0) {
                recyclerView.scrollToPosition(0)
            }
        }
    }

}
