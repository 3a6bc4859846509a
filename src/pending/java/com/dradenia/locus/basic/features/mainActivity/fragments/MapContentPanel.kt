package com.dradenia.locus.basic.features.mainActivity.fragments

import android.os.Bundle
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import weltatra.android.locus.R
import app.actions5.ActionSource
import o.AdapterInfo
import o.AppContext
import o.AppSettings
import o.BBoxUseCase
import o.BasePanel
import o.ClassLookup
import o.DrawerHost
import o.FactoryItems
import o.ItemAction
import o.ItemContext
import o.ItemListAdapter
import o.LayerSources
import o.ListItem
import o.Locus
import o.MapItems
import o.MapPrefs
import o.MapRules
import o.MapService
import o.MapServices
import o.MapStore
import o.PackageChecks
import o.PanelBuilder
import o.PanelContext
import o.PanelHost
import o.PanelLayout
import o.PanelState
import o.PanelView
import o.StringResolver
import o.ServiceRegistry
import o.ServiceRunner
import o.SourceItems
import o.ViewAttacher

/**
 * Panel that shows the list of map content (maps, overlays, points and
 * various services) with selection toggles.
 */
class MapContentPanel : BasePanel() {

    private lateinit var recyclerView: RecyclerView
    private val items = ArrayList<ListItem>()
    private val rootId = 1001L

    @Inject
    lateinit var getBBoxUseCase: BBoxUseCase

    override fun getTitle(): CharSequence = StringResolver.getString(R.string.map_content)

    override fun initDelegate(): AdapterInfo.Mode = AdapterInfo.Mode.INLINE

    override fun onCreateView(ad: PanelLayout, bundle: Bundle?): PanelView {
        ad.setType(PanelLayout.Type.RECYCLER_VIEW)
        val w = ad.build()

        // This cast relies on the layout type being set to RECYCLER_VIEW before build.
        recyclerView = w.view as RecyclerView

        // build initial list
        items.addAll(createItems())
        setupRecycler(items)

        return w
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // release all bound services
        items.forEach { item ->
            if (item.tag is MapService) {
                (item.tag as MapService).release()
            }
        }
        // onCreateView appends to this list with addAll, so clearing here keeps a recreated view
        // from showing every entry twice.
        items.clear()
    }

    override fun attachBaseContext(): Boolean = false

    // MARK: Items

    private fun createItems(): List<ListItem> = mutableListOf<ListItem>().apply {
        // root map
        add(ListItem.header(R.string.maps))
        val rootItem = ListItem(rootId)
        fillMapRoot(rootItem)
        add(rootItem)

        // base map services
        add(SourceItems.createItem(LayerSources.mapSources()))

        // overlay services
        val overlayItem = SourceItems.createItem(LayerSources.overlaySources())
        fillOverlayItem(overlayItem)
        add(overlayItem)

        // points
        add(ListItem.header(R.string.points))
        addItemById(10311L, this)
        add(SourceItems.createItem(MapServices.forBBox(getBBoxUseCase)))
        // The scene entry is added only while an active scene exists.
        MapServices.activeScene()?.let {
            add(SourceItems.createItem(it))
        }
        add(SourceItems.createItem(LayerSources.pointSources()))
        // Munzee sources are listed only when that add-on package is installed.
        if (PackageChecks.isInstalled("com.dradenia.locus.addon.munzee", 0)) {
            add(SourceItems.createItem(LayerSources.munzeeSources()))
        }
        add(SourceItems.createItem(LayerSources.variousSources()))

        // various
        add(ListItem.header(R.string.various))
        addItemById(10061L, this)
        add(SourceItems.createItem(LayerSources.extraSources()))

        // configurations
        if (panelContext() is PanelHost) {
            // resolve the host state reflectively
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val instance = (ClassLookup.find(
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 114,
                ExpandableListView.getPackedPositionChild(0L) + 33,
                ((ViewConfiguration.getScrollBarSize() shr 8) + 51776).toChar()
            ) as Class<*>).getField("MediaBrowserCompat\$CustomActionResultReceiver").get(null)
            // The reflective call wraps any exception from the invoked method, so the catch
            // rethrows its cause and callers see the original exception rather than the wrapper.
            val state: PanelState = try {
                val cpuTime = Process.getElapsedCpuTime()
                val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                (ClassLookup.find(
                    TextUtils.indexOf("", "", 0) + 114,
                    (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 31,
                    (51777 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1)).toChar()
                ) as Class<*>).getMethod("write").invoke(instance) as PanelState
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The settings section appears only when the panel context is a PanelHost and the
            // resolved state reports visible; otherwise the list ends after the various section.
            if (state.isVisible()) {
                add(ListItem.header(R.string.settings))

                addItemById(10704L, this)
                addItemById(10702L, this)
                addItemById(10703L, this)
            }
        }
    }

    // MARK: Items helpers

    private fun fillMapRoot(e: ListItem) {
        Locus.mapsManager().lastCustomNonConfigurationInstance
            ?.findItemById(rootId)?.let {
                e.title = it.title
                e.icon = it.icon
            } ?: run {
                e.title = StringResolver.getString(R.string.nothing_to_display)
                e.icon = R.drawable.ic_map
            }
        // Set in both branches, so the subtitle is always the base map label.
        e.setSubtitle(StringResolver.getString(R.string.base_map))
    }

    private fun fillOverlayItem(e: ListItem) {
        val isOverlayAvailable = AppSettings.overlayPref().get()
        val icon = R.drawable.ic_map_overlay

        var fallback = false
        if (isOverlayAvailable) {
            AppSettings.currentMap()?.let {
                MapItems.findItem(it)?.let { mapItem ->
                    e.title = mapItem.title
                    e.icon = mapItem.icon
                    fallback = true
                }
            }
            // Used when overlays are enabled but there is no current map, or the current map has
            // no matching item.
            if (!fallback) {
                e.title = StringResolver.getString(com.dradenia.locus.core.R.string.no_selected_map)
                e.icon = icon
            }
        } else {
            e.title = (e.tag as MapService).icon
            e.icon = icon
        }
        e.subtitle = StringResolver.getString(R.string.overlay)
    }

    /**
     * Ids unknown to ServiceRegistry, or ones the factory cannot turn into an item, are skipped
     * silently, so a section header may end up with fewer entries.
     */
    private fun addItemById(
        id: Long,
        items: MutableList<ListItem>
    ) {
        ServiceRegistry.find(id)?.let {
            val item = FactoryItems.createItem(it)
            item?.let {
                item.setSubtitle(R.string._empty)
                items.add(item)
            }
        }
    }

    private fun refreshItem(id: Long) {
        // Every row with a matching id is redrawn, not just the first. Only the root and 2001 rows
        // have their content refilled first.
        items.forEachIndexed { index, item ->
            if (item.id == id) {
                when (item.id) {
                    rootId -> fillMapRoot(item)
                    2001L -> fillOverlayItem(item)
                }
                recyclerView.adapter?.notifyItemChanged(index)
            }
        }
    }

    // MARK: Setup recycler view

    private fun setupRecycler(list: List<ListItem>) {
        // IdentityItem hands each item to the adapter unchanged.
        val adapter = PanelAdapter(list, requirePanelContext(), IdentityItem)

        // prepare for appearance
        val appearance = ViewAttacher("")
            .attach(recyclerView)

        // setup recycler view
        PanelBuilder(requireContext()) {
            setAdapter(adapter)
            setPadding(StringResolver.getDimension(R.dimen.component_padding_half))
            applyLayout()
            setDividers(true)
        }.setRecyclerView(recyclerView)

        // set click listener
        adapter.setOnItemActionListener(object : ItemAction.Listener {
            override fun onItemClick(configuration: ItemAction, item: ListItem, i: Int) {
                // Requires the panel context to be a DrawerHost; a null context or another type
                // throws here.
                val host = panelContext()!! as DrawerHost
                when {
                    // drawer map root
                    item.id == rootId -> {
                        ServiceRegistry.sendCommand(
                            10021L,
                            host,
                            source = ActionSource.MAP_CONTENT_PANEL
                        )
                    }

                    // service instance clicked
                    item.tag is MapService -> {
                        val service = item.tag as MapService
                        // The first click on a service with a handler that is not ready only sends
                        // the handler request. Connecting needs a later click once it is ready.
                        if (!service.handler().isReady()) {
                            service.handler().send(
                                "ServiceHandler_${service.name}",
                                host as PanelContext
                            )
                        } else {
                            val openSettings = service.connect(host)
                            // The drawer closes only when connect returns true; otherwise it stays
                            // open.
                            if (openSettings) {
                                host.closeDrawer()
                            }
                        }
                    }

                    // regular factory item
                    else -> {
                        ServiceRegistry.find(item.id)?.let {
                            it.execute(host, null, ActionSource.MAP_CONTENT_PANEL)
                        }
                    }
                }
            }
        })

        appearance.detach(recyclerView)
    }

    // MARK: Adapter

    private inner class PanelAdapter(
        list: List<ListItem>,
        context: PanelContext,
        selector: (ListItem) -> ListItem
    ) : ItemListAdapter(context, list, selector) {

        override fun canSelect(item: ListItem): Boolean = isService(item)

        override fun canToggle(item: ListItem): Boolean = isServiceAvailable(item)

        override fun setSelected(item: ListItem, selected: Boolean): Boolean =
            toggleService(item, selected)

        override fun bindItem(holder: ItemContext, item: ListItem, i: Int) {
            // release old service binding
            if (holder.getTag(R.id.map_content_panel_service_id) is MapService) {
                (holder.getTag(R.id.map_content_panel_service_id) as MapService).release()
            }

            super.bindItem(holder, item, i)
            holder.setupTextPrim {
                // ellipsize long titles in the middle
                it.ellipsize = TextUtils.TruncateAt.MIDDLE
            }
            holder.setMultiline(true, 1, 1)

            // settings
            if (item.id == rootId) {
                addServiceMenu(holder)
            } else if (item.id == 10061L) {
                addItemsMenu(holder)
            }
            holder.setDividerEndVisibility(if (holder.isDividerVisible()) View.VISIBLE else View.GONE)

            // if item has service, then bind it to view
            if (item.tag is MapService) {
                val service = item.tag as MapService
                // Stored on the holder so the next bindItem on this recycled holder can release
                // the service before binding a different item.
                holder.setTag(R.id.map_content_panel_service_id, service)
                service.bind(holder)
            }
        }

        private fun addServiceMenu(holder: ItemContext) {
            val bm1 = Locus.mapsManager().layer(0)
            val bm2 = Locus.mapsManager().layer(1)
            if (bm1?.let {
                        MapRules.thirdRule.isApplicable(it)
                    } == true ||
                bm2?.let {
                        MapRules.thirdRule.isApplicable(it)
                    } == true
            ) {
                holder.setMenuItem(R.drawable.ic_map_theme) { dropDown ->
                    MapPrefs.instance.labelsPref().set(false)
                    MapStore.instance.layersPref().set(false)

                    val host = panelContext()!! as DrawerHost
                    ServiceRegistry.sendCommand(10060L, host, source = ActionSource.MAP_CONTENT_PANEL)
                }
            }
        }

        private fun addItemsMenu(holder: ItemContext) {
            holder.setMenuItem(R.drawable.ic_map_items) {
                val host = panelContext()!! as DrawerHost
                ServiceRegistry.sendCommand(10062L, host, source = ActionSource.MAP_CONTENT_PANEL)
            }
        }

        private fun isService(item: ListItem): Boolean {
            return item.tag is MapService
        }

        /**
         * Assumes the tag is a MapService; any other tag throws ClassCastException.
         */
        private fun isServiceAvailable(item: ListItem): Boolean {
            return (item.tag as MapService).isAvailable()
        }

        private fun toggleService(
            item: ListItem,
            toSelect: Boolean
        ): Boolean {
            val service = item.tag as MapService
            // A handler that is not ready only gets a setup request, and false keeps the toggle
            // unselected. Deselecting never takes this branch.
            if (toSelect && !service.handler().isReady()) {
                service.handler().send(
                    "ServiceHandler_${service.name}",
                    AppContext.mainContext()
                )
                return false
            }
            // Only FAILED leaves the item unselected. SUCCESS_REFRESH also reports success but
            // redraws the row later.
            return when (service.connect(toSelect)) {
                MapService.ConnectResult.SUCCESS -> true
                MapService.ConnectResult.SUCCESS_REFRESH -> {
                    // refresh the item once tasks for this service are completed
                    ServiceRunner.run(service.state) {
                        refreshItem(item.id)
                    }
                    true
                }

                MapService.ConnectResult.FAILED -> false
            }
        }
    }

    /**
     * Returns the same instance it receives, without copying.
     */
    object IdentityItem : (ListItem) -> ListItem {
        override fun invoke(it: ListItem): ListItem = it
    }
}
