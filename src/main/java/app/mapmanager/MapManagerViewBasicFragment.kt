/*
 * Shows the map manager's main list of map sources, optionally topped by a resume-downloads hint
 * or a horizontal history strip. loadMaps collects items from the same three sources as the
 * unfiltered search, builds a new MapSourceAdapter each time and falls back to a no-data panel
 * when nothing is found. It reruns whenever a source flag changes or a MapsUpdatedEvent arrives,
 * while history changes only trigger showSuggestedSection. onCreateView must run first, since
 * loadMaps uses list and panelInfo.
 */
package app.mapmanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.Space

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView
import com.dradenia.locus.features.mapDownload.MapDownloadService
import com.dradenia.locus.maps.services.Type

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.ads.ScrollState
import app.map.util.LocusUtils as DownloadUtils
import app.events3.RefreshEvent as MapsUpdatedEvent
import app.flow.FlowUtils
import app.jobs.MapManager
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listitems.createTextFromResource
import app.locus.util2.LocusUtils
import app.map.layers.OnlineManager
import app.map.util.ConfigFactory
import app.maps.wfs.WfsProviderManager
import wms.WmsProviderFactory as WmsProviderManager
import app.maps.wmts.WmtsSource as WmtsProviderManager
import app.context.ResourceUtils
import app.store.ui.StoreItemAdapter
import app.store.ui.StoreSectionHolder
import app.store.ui.StoreViewMode
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.views.ViewUtils as VisibilityUtils

import weltatra.android.locus.R

import java.util.ArrayList

class MapManagerViewBasicFragment : MapManagerBaseFragment() {
    /**
     * Null whenever the last load found no maps; showSuggestedSection relies on that to do
     * nothing.
     */
    var adapter: MapSourceAdapter? = null
    lateinit var list: RecyclerView
    lateinit var panelInfo: PanelInfoView

    override fun onStart() {
        super.onStart()
        val model = model
        // Any change to a source flag rebuilds the whole list, while a history change only tries
        // to add the strip.
        FlowUtils.observe(model.onlineFlow, this) { loadMaps() }
        FlowUtils.observe(model.localFlow, this) { loadMaps() }
        FlowUtils.observe(model.wsFlow, this) { loadMaps() }
        FlowUtils.observe(model.historyFlow, this) { showSuggestedSection() }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
                "Map manager, view basic", "MapManagerViewBasicFragment", null, null)
    }

    /**
     * Delivered on the main thread, because loadMaps touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MapsUpdatedEvent) {
        loadMaps()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.map_manager_view_basic, container, false)

        panelInfo = view.findViewById(R.id.panel_info)

        list = ListBuilder(act)
            .findRecyclerView(R.id.recycler_view, view)
        list.layoutManager = LinearLayoutManager(act)

        // The first load happens here, before onStart registers the flow observers.
        loadMaps()

        return view
    }

    fun loadMaps() {
        val maps = ArrayList<Any>()
        if (model.localFlow.value) {
            val offlineMaps = MapManager.getMapsForArea2(LocusUtils.getMapState().cameraState.getLocation())
            offlineMaps.forEach {
                maps.add(ConfigFactory.createMapItem(it))
            }
        }
        if (model.onlineFlow.value) {
            OnlineManager
                .forEachProvider({ source -> maps.add(ConfigFactory.createOnlineItem(source)) }, true)
        }
        // Each when has a constant subject, so the three blocks add WMS, WMTS and WFS providers in
        // that order.
        if (model.wsFlow.value) {
            // provider manager of each web service type
            val wmsManager = when (Type.WMS) {
                Type.WMS -> WmsProviderManager.getInstance()
                Type.WMTS -> WmtsProviderManager.getInstance()
                Type.WFS -> WfsProviderManager.getInstance()
            }
            wmsManager.providers.forEach {
                maps.add(ConfigFactory.createProviderItem(it))
            }
            val wmtsManager = when (Type.WMTS) {
                Type.WMS -> WmsProviderManager.getInstance()
                Type.WMTS -> WmtsProviderManager.getInstance()
                Type.WFS -> WfsProviderManager.getInstance()
            }
            wmtsManager.providers.forEach {
                maps.add(ConfigFactory.createProviderItem(it))
            }
            val wfsManager = when (Type.WFS) {
                Type.WMS -> WmsProviderManager.getInstance()
                Type.WMTS -> WmtsProviderManager.getInstance()
                Type.WFS -> WfsProviderManager.getInstance()
            }
            wfsManager.providers.forEach {
                maps.add(ConfigFactory.createProviderItem(it))
            }
        }

        // Detaching the adapter and nulling the field keeps showSuggestedSection from adding a
        // strip to a list with no adapter.
        if (maps.isEmpty()) {
            adapter = null
            list.adapter = null
            panelInfo.setContentNoData(AnnotatedText("T:No maps, sorry"))
            VisibilityUtils.show(panelInfo, null)
        } else {
            // The field is set inside apply, so it already points at the new adapter when
            // showSuggestedSection runs below.
            val adapter = MapSourceAdapter(act, this, maps).apply {
                val emptySpace = Space(context)
                emptySpace.layoutParams = AbsListView.LayoutParams(-1,
                    ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size))
                addFooter(emptySpace)

                this@MapManagerViewBasicFragment.adapter = this
            }
            list.adapter = adapter

            VisibilityUtils.hide(panelInfo, null)

            // The hint is added only when no download is running and unfinished download configs
            // exist; tapping it resumes them. As a header, it also keeps showSuggestedSection from
            // adding the history strip.
            if (!MapDownloadService.isDownloadRunning() && DownloadUtils.getUnfinishedDownloadConfigs() != null) {
                val container = LinearLayout(context)
                ColoredHintView.createHint(R.layout.view_styled_colored_hint_info,
                    container, "") { DownloadUtils.resumeUnfinishedDownloads(act) }

                adapter.addHeader(container)
            }

            showSuggestedSection()
        }
    }

    fun showSuggestedSection() {
        // Any existing header stops the method, so repeated calls never stack a second strip, and
        // no strip appears beside the resume hint.
        if (adapter == null || adapter!!.headers.size > 0) return

        val shownItems = model.historyFlow.value
        if (shownItems.isEmpty()) {
            return
        }

        // Saved before the header is inserted, so the check at the end knows whether the user was
        // at the top.
        val scrollState = ScrollState()
        scrollState.saveFromView(list)

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // With attachToRoot true, inflate returns root, so the holder finds its child views inside
        // root.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.store_list_section_item, root, true)
        val holder = StoreSectionHolder(itemView)

        adapter?.addHeader(root)

        // One span in horizontal orientation gives a single row that scrolls sideways.
        holder.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false)
        val storeAdapter = StoreItemAdapter(requireContext(), model.historyFlow.value,
            StoreViewMode.BOX_SMALL) { item -> act.showStoreItem(item) }
        storeAdapter.itemWidth =
            ResourceUtils.getDimenPixels(R.dimen.store_horizontal_item_width)
        holder.recyclerView.setAdapter(storeAdapter)

        holder.subHeader.text = "T:May interest you"
        holder.moreButton.setOnClickListener { act.showStore() }

        adapter?.apply {
            // The maps title goes at index 0 of the items. Headers come before items in adapter
            // positions, so with one header the insert is reported at position 1.
            items.add(0, createTextFromResource(R.string.maps))
            notifyItemRangeInserted(headers.size, 1)
        }

        // If the list was at the top, it scrolls back to 0 so the new header is in view; otherwise
        // the user's scroll position is left alone.
        if (scrollState.position == 0) {
            list.scrollToPosition(0)
        }
    }
}
