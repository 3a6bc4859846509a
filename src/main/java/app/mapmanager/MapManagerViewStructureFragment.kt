/*
 * Shows map sources as a browsable tree in a RecyclerView: root categories, then online providers,
 * local folders and maps, or web-service hosts and their services. The node on screen is the
 * PathItem held in model.initialItemFlow, and populateList rebuilds the whole adapter from its
 * itemId, a "|"-separated string whose first token picks the branch and whose second names a
 * provider, folder or host. Clicking a PathItem row stores the scroll position in the current
 * node's note and pushes the child into the flow. isEnabled steps back to the previous history
 * entry, and populateList restores the stored position.
 */
package app.mapmanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.services.Type
import app.compare.KindComparator
import app.map.util.ConfigFactory
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.form.launchWithLifecycle
import app.graphics.IconBuilder
import java.io.File
import json.JsonObject
import json.JsonWriterConfig as JsonStyle
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.jobs.MapManager
import weltatra.android.locus.R
import ui.path.PathItem
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import parser.JsonParser
import app.measurement.PathLabelsView
import app.context.ResourceUtils
import app.ads.ScrollState
import services.AppHelpers
import app.locus.util2.LocusUtils
import app.ui6.AnnotatedText
import app.compass.calibration.DeviceUtils
import app.locus.intents.IntentApiHelper

/**
 * Each new PathItem carries its parent's history plus the parent itself, so the path bar and back
 * navigation can walk up the tree.
 */
internal class MapManagerViewStructureFragment: MapManagerBaseFragment() {

    // panel for info text
    private lateinit var panelInfo: PanelInfoView

    // recycler view
    private lateinit var list: RecyclerView

    // view displaying path/navigation
    private lateinit var pathLabelsView: PathLabelsView

    /**
     * Fill list with content of the given path item.
     */
    private fun populateList(entryItem: PathItem) {
        val iconRes: Int? = R.drawable.ic_map

        // set current path shown
        pathLabelsView.showPath(entryItem, IconBuilder().apply {
            resId = iconRes ?: R.drawable.var_empty
        }.build())

        // process current state
        val entryPath = entryItem.itemId
        // Children copy this list and append entryItem, e.g. root has [], "online" gets [root],
        // and "online|X" gets [root, online].
        val entryHistory = entryItem.entryHistory

        // check content
        when {

            // basic list
            entryPath.startsWith("root") -> {
                // The branch is chosen by prefix, so any id starting with "root" lands here; rows
                // appear in the fixed order online, local, web services, each only while its view
                // model flag is true, and with all three flags off the list is empty and the
                // no-data panel shows.
                val data = ArrayList<ListItemParams>()

                // add online maps
                if (model.onlineFlow.value) {
                    ListItemParams(0L).apply {
                        // set content
                        title = R.string.online
                        subtitle = "T:Maps requiring internet connection"
                        extra = iconRes
                        val history = ArrayList<PathItem>()
                        // The resolved title text becomes the PathItem's label shown in the path
                        // bar.
                        val name = ViewUtils.toDisplayTextDefault(title).toString()
                        history.clear()
                        history.addAll(entryHistory)
                        history.add(entryItem)
                        // The id has no "|" token, so opening it lists provider names rather than
                        // one provider.
                        payload = PathItem("online", name, history, false)
                        data.add(this)
                    }
                }

                // add local maps
                if (model.localFlow.value) {
                    ListItemParams(0L).apply {
                        // set content
                        title = R.string.offline
                        subtitle = "T:Locally stored raster and vector maps"
                        extra = iconRes
                        val history = ArrayList<PathItem>()
                        val name = ViewUtils.toDisplayTextDefault(title).toString()
                        history.clear()
                        history.addAll(entryHistory)
                        history.add(entryItem)
                        payload = PathItem("local", name, history, false)
                        data.add(this)
                    }
                }

                // add web services
                if (model.wsFlow.value) {
                    ListItemParams(0L).apply {
                        // set content
                        title = R.string.web_services
                        subtitle = "T:All possible web services"
                        extra = iconRes
                        val history = ArrayList<PathItem>()
                        val name = ViewUtils.toDisplayTextDefault(title).toString()
                        history.clear()
                        history.addAll(entryHistory)
                        history.add(entryItem)
                        payload = PathItem("ws", name, history, false)
                        data.add(this)
                    }
                }

                // process data
                setAdapterItems(data)
            }

            // online maps
            entryPath.startsWith("online") -> {
                // get path tokens
                val clickTokens = entryPath.split("|")

                // check if we define only one specific provider
                if (clickTokens.size == 2 && clickTokens[1].isNotBlank()) {
                    // Reached only with exactly two tokens, e.g. "online|Foo" gives ["online",
                    // "Foo"] and keeps providers whose name equals "Foo"; "online|" has a blank
                    // second token and falls through to the category list.
                    val data = ArrayList<OnlineMapLayer>()
                    OnlineManager.forEachProvider({ provider ->
                        if (provider.name == clickTokens[1]) {
                            data.add(provider)
                        }
                    }, true)

                    // process data
                    setAdapterItems(ArrayList(data.map { ConfigFactory.createOnlineItem(it) }))
                } else {
                    val providers = ArrayList<ListItemParams>()
                    val categories = ArrayList<ListItemParams>()
                    // One category row per distinct provider name, in first-seen order; the
                    // duplicate check scans the rows built so far.
                    OnlineManager.forEachProvider({ provider ->
                        providers.add(ConfigFactory.createOnlineItem(provider))

                        // make sure we have unique hosts in path
                        val currHost = provider.name
                        if (categories.firstOrNull { it.title == currHost } == null) {
                            val history = ArrayList<PathItem>()
                            history.addAll(entryHistory)
                            history.add(entryItem)
                            categories.add(ListItemParams(0L).apply {
                                title = currHost
                                extra = R.drawable.ic_map
                                // The "online|name" id routes the next populateList call into the
                                // single-provider branch above.
                                payload = PathItem("online|$currHost", currHost, history, false)
                            })
                        }
                    }, true)

                    // process data
                    setAdapterItems(categories)
                }
            }

            // local maps
            entryPath.startsWith("local") -> {
                // get path tokens
                val clickTokens = entryPath.split("|")

                // check if we define only one specific folder
                if (clickTokens.size >= 2 && clickTokens[1].isNotBlank()) {
                    // open specific folder
                    val openDir = File(clickTokens[1])

                    // check for sub-folders and loadable map sources
                    val subDirsList = ArrayList<ListItemParams>()
                    // clickTokens[1] is taken as a folder path; only maps returned for the map's
                    // current visible area are considered.
                    val mapsList = ArrayList<ListItemParams>()

                    // iterate through maps
                    MapManager.getMapsForArea2(LocusUtils.getMapState().positionProvider.getVisibleArea()).forEach { mapSource ->
                        // check if contained
                        val parentFile: File = File(mapSource.filePath).parentFile
                        // A map whose parent is the open folder is listed directly; one whose
                        // parent sits exactly one level below it adds that subfolder, e.g. with
                        // /maps open, /maps/a/x.map adds folder "a", while /maps/a/b/y.map adds
                        // nothing here.
                        if (parentFile == openDir) {
                            mapsList.add(ConfigFactory.createMapItem(mapSource))
                        } else if (parentFile.startsWith(openDir) && parentFile.parentFile == openDir) {
                            // append only unique names
                            val findDir = subDirsList.find { it.title == parentFile.name }
                            // Several maps can share a subfolder, so a folder row is added only
                            // once per name.
                            if (findDir == null) {
                                val dirItem = ListItemParams(0L)
                                LocalFolderBinder(parentFile, entryItem, 0).invoke(dirItem)
                                subDirsList.add(dirItem)
                            }
                        }
                    }

                    // process data for adapter
                    val outData = ArrayList<ListItemParams>().apply {
                        // check if we have it two types
                        val hasCategories = subDirsList.isNotEmpty() && mapsList.isNotEmpty()

                        // add folders list
                        if (hasCategories) {
                            // The "directories" and "maps" headers are added only when both
                            // folders and maps are present; a list of just one kind stays
                            // unlabeled.
                            add(DeviceUtils.textMessage(R.string.directories))
                        }
                        // Sorting is skipped for zero or one item; folders and maps are sorted
                        // separately, so folders always come first.
                        if (subDirsList.size > 1) {
                            subDirsList.sortWith(KindComparator(11))
                        }
                        addAll(subDirsList)

                        // add data list
                        if (hasCategories) {
                            add(DeviceUtils.textMessage(R.string.maps))
                        }
                        if (mapsList.size > 1) {
                            mapsList.sortWith(KindComparator(12))
                        }
                        addAll(mapsList)
                    }

                    // process data
                    setAdapterItems(outData)
                } else {
                    // get top level items
                    val openedDir = ArrayList(MapManager.getMapDirectories())
                    // Without a folder token, the top level lists the directories returned by
                    // MapManager, each bound with the current node so it can be opened as a child.
                    val outData = ArrayList<ListItemParams>().apply {
                        // sort
                        if (openedDir.size > 1) {
                            openedDir.sortWith(KindComparator(13))
                        }

                        // add
                        for (dir in openedDir) {
                            val dirItem = ListItemParams(0L)
                            LocalFolderBinder(dir, entryItem, 1).invoke(dirItem)
                            add(dirItem)
                        }
                    }

                    // process data
                    setAdapterItems(outData)
                }
            }

            // web services
            entryPath.startsWith("ws") -> {
                // get path tokens
                val clickTokens = entryPath.split("|")

                // check if we define only one specific provider
                if (clickTokens.size >= 2 && clickTokens[1].isNotBlank()) {
                    val data = ArrayList<ListItemParams>()
                    // Keeps only services whose host name equals the second token; each row's
                    // payload is the ProviderSimple itself, not a PathItem, so clicking it goes to
                    // act.onItemSelected instead of opening a level.
                    val hostName = clickTokens[1]
                    collectWebServices().asSequence()
                        .filter { it.hostName() == hostName }
                        .forEach { service ->
                            ListItemParams(0L).apply {
                                setTitle(service.name)
                                setSubtitle(service.type.title)
                                extra = iconRes
                                payload = service
                                data.add(this)
                            }
                        }

                    // process data
                    setAdapterItems(data)
                } else {
                    // Builds one row per host: the first service of a host creates the row, and
                    // later ones append their type title if the subtitle does not already contain
                    // it, e.g. types A then B then A give "A, B".
                    val data = ArrayList<ListItemParams>()
                    collectWebServices().forEach { service ->
                        // check if provider is already present in other services
                        val provider = data.firstOrNull { it.title == service.hostName() }
                        if (provider != null) {
                            if (!provider.subtitle.toString().contains(service.type.title)) {
                                provider.subtitle = "${provider.subtitle}, ${service.type.title}"
                            }
                        } else {
                            ListItemParams(0L).apply {
                                title = service.hostName()
                                setSubtitle(service.type.title)
                                extra = iconRes
                                val history = ArrayList<PathItem>()
                                val id = "ws|" + service.hostName()
                                val name = service.hostName()
                                history.clear()
                                history.addAll(entryHistory)
                                history.add(entryItem)
                                payload = PathItem(id, name, history, false)
                                data.add(this)
                            }
                        }
                    }

                    // sort and process data
                    if (data.size > 1) {
                        // Sorted only after all hosts are merged, so the merged subtitles are
                        // complete before ordering.
                        data.sortWith(KindComparator(14))
                    }

                    // process data
                    setAdapterItems(data)
                }
            }
        }

        // check if no data
        val adapter = list.adapter
        // The empty check reads the adapter just set by whichever branch ran; a branch that sets
        // no adapter leaves the previous one in place.
        if (adapter is MapSourceAdapter && adapter.items.isEmpty()) {
            panelInfo.setContentNoData(AnnotatedText(R.string.nothing_here_yet))
            IntentApiHelper.showViewWithCallback(panelInfo, null)
        } else {
            IntentApiHelper.hideViewWithCallback(panelInfo, null)

            // recovery position
            entryItem.note?.toString()?.let {
                // The note holds the JSON written by onItemClick when this node was left; an index
                // of 0 means no scroll is applied, so the list stays at the top.
                JsonParser.parseObject(-8193, it)?.apply {
                    val index = app.config.ConfigFactory.getInt(this, "index", 0)
                    val offset = app.config.ConfigFactory.getInt(this, "offset", 0)
                    val layoutManager = list.layoutManager
                    if (index != 0 && layoutManager is LinearLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(index, offset)
                    }
                }
            }
        }
    }

    /**
     * Every call replaces the adapter outright rather than updating it, and the Space footer,
     * sized to the floating action button layout, leaves room at the end so the last row can
     * scroll clear of it.
     */
    private fun setAdapterItems(items: ArrayList<ListItemParams>) {
        // create adapter, add empty space at the end of the list
        list.adapter = MapSourceAdapter(act, this, items).apply {
            val footer = Space(this.context)
            footer.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size))
            addFooter(footer)
        }
    }

    /**
     * Identifies this screen by name and class; the two other fields are left null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Map manager, view structure", "MapManagerViewStructureFragment", null, null)
    }

    /**
     * Create view for fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // handle container
        val root = inflater.inflate(R.layout.map_manager_view_structure, container, false)
        panelInfo = root.findViewById(R.id.panel_info)
        // Tapping a label pushes that PathItem into the flow, which repopulates the list the same
        // way a row click does.
        pathLabelsView = object : PathLabelsView(root.findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view_path)) {
            // A tapped label opens its item, as going back does (isEnabled).
            override fun onEntrySelected(item: PathItem?) {
                item?.let { model.initialItemFlow.value = it }
            }
        }

        // build list view
        val builder = ListBuilder(act)
        builder.applyCardPadding()
        // The RecyclerView comes from the inflated root, after the builder applies its card
        // padding.
        list = builder.findRecyclerView(R.id.recycler_view, root)
        list.layoutManager = LinearLayoutManager(act)

        // set default path item
        pathLabelsView.rootItem = model.createDefaultItem()

        // initial update
        model.initialItemFlow.launchWithLifecycle(this) {
            // Every later value of initialItemFlow, from clicks, labels or back steps, rebuilds
            // the list.
            populateList(it)
        }
        // Fills the list at once with the current node instead of waiting for the collector's
        // first value.
        populateList(model.initialItemFlow.value)

        // update on state updated
        model.onlineFlow.launchWithLifecycle(this) { populateList(model.initialItemFlow.value) }
        // Toggling any category flag rebuilds the node currently shown, so root rows appear or
        // vanish without navigating.
        model.localFlow.launchWithLifecycle(this) { populateList(model.initialItemFlow.value) }
        model.wsFlow.launchWithLifecycle(this) { populateList(model.initialItemFlow.value) }

        return root
    }

    /**
     * PathItem payloads navigate inside this fragment; all other payloads reach the activity.
     */
    override fun onItemClick(item: ListItemParams) {
        val payload = item.payload
        if (payload is PathItem) {
            // make sure last state is saved
            payload.entryHistory.lastOrNull()?.let {
                // The last history entry of a child is the node now on screen, so its scroll
                // position is saved on that same PathItem object and read back by populateList
                // when navigation returns to it.
                val scrollState = ScrollState("")
                scrollState.saveFromView(list)
                val state = JsonObject()
                state.put("index", scrollState.position)
                state.put("offset", scrollState.offset)
                it.note = JsonObject.toJsonString(state, JsonStyle.DEFAULT)
            }

            // set view item, make sure data refresh
            model.initialItemFlow.value = payload
        } else {
            // pass up to listener
            act.onItemSelected(item)
        }
    }

    /**
     * Serves as the back step: at the root, judged by the id of model.initialItem or an empty
     * history, it returns false and leaves the back action to the caller; otherwise it shows the
     * parent and returns true.
     */
    override fun isEnabled(): Boolean {
        // check current state
        val currItem = model.initialItemFlow.value
        if (currItem.itemId == model.initialItem.itemId || currItem.entryHistory.isEmpty()) { // root
            return false
        }
        model.initialItemFlow.value = currItem.entryHistory.last()
        return true
    }

    companion object {

        /**
         * @return list of all WMS, WMTS and WFS services.
         */
        fun collectWebServices(): ArrayList<ProviderSimple> {
            val list = ArrayList<ProviderSimple>()
            // Services are collected in WMS, WMTS, WFS order with no deduplication; the ws
            // branches group them by host name.
            list.addAll(AppHelpers.getServiceContainer(Type.WMS).providers)
            list.addAll(AppHelpers.getServiceContainer(Type.WMTS).providers)
            list.addAll(AppHelpers.getServiceContainer(Type.WFS).providers)
            return list
        }
    }
}
