/*
 * Builds a quick map switch screen that lists recently used online maps and nearby offline maps,
 * each section followed by a "show more" entry. loadItems builds the list on a background thread
 * and posts it to the UI thread. There, showItems wraps it in a new adapter whose click handler
 * opens the chosen map and finishes the current activity. The loadingThread field stops a second
 * load from starting while one is running. onCreateView must run before onResume or onStart,
 * because it sets the lateinit views they read.
 */
package com.dradenia.locus.gui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.core.R
import app.ActivityNavigator
import app.context.AppContextHolder as AppContext
import app.AppHolder
import app.AppSettings
import app.FragmentActivityHost
import app.HintPopup
import o.ItemAdapter
import app.ItemListAdapter
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.MapActions
import app.MapSourceInfo
import app.MapSourceManager
import app.MapSourceQuery
import app.OnlineMap
import app.RecentMaps
import com.dradenia.locus.utils.ResourceUtils
import app.ScreenConfig
import app.TextStyler
import app.UiDispatcher
import app.createOffline
import app.createOnline
import app.isAttached
import app.isOfflineAvailable

/**
 * Views are created and the first load starts in onCreateView; onResume reloads and onStart
 * attaches the shared hint popup.
 */
class CalvoFenSwitch : FragmentEx() {

    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var list: RecyclerView
    /**
     * Stays non-null from the start of a load until its result is posted back, so it doubles as
     * the "load in progress" guard in loadItems.
     */
    private var loadingThread: Thread? = null


    // MARK: ENTRY FUNCTIONS

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // create screen
        val screen = ScreenConfig(requireActivity()) {
            mode = ScreenConfig.Mode.BASE
            hasLoadingView = true
            content = ScreenConfig.Content.RECYCLER_VIEW
        }.create()

        // update title & icon
        screen.toolbar!!.let {
            it.clear()
            it.setTitle(R.string.quick_map_switch)
            it.addAction(
                id = 0,
                textId = R.string.map_manager,
                iconId = R.drawable.ic_map,
                listener = MapSwitchClickListener,
                showAsActionFlags = MenuItem.SHOW_AS_ACTION_ALWAYS
            )
        }

        // store references
        loadingSwitcher = screen.loadingSwitcher!!
        // The cast holds because the screen was configured with RECYCLER_VIEW content.
        list = screen.contentView as RecyclerView

        // load items
        loadItems()

        return screen.root
    }

    override fun onResume() {
        super.onResume()

        // post refresh view
        if (list.isAttached()) {
            // On the first resume this call usually returns at once, since the load started in
            // onCreateView has not yet cleared loadingThread.
            loadItems()
        }
    }

    override fun onStart() {
        super.onStart()

        // check if hint should be shown
        if (list.isAttached() && hintPopup == null) {
            // hintPopup lives in the companion, so it is created only when no instance currently
            // holds one, and onDestroyView releases it.
            HintPopup("").let {
                it.attachTo(list)
                hintPopup = it
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the shared popup lets the next created view attach a fresh one to its own list.
        hintPopup = null
        super.onDestroyView()
    }


    // MARK: ITEMS LOAD

    /**
     * Load online and offline items for current view.
     */
    private fun loadItems() {
        // Skips when detached or while a previous load is still running, so loads never overlap.
        if (activity == null || loadingThread != null) {
            return
        }

        // post progress view
        loadingSwitcher.showLoadingDefault(false)

        loadingThread = Thread {
            // A local list filled off the UI thread; nothing touches views until the post below.
            val list = ArrayList<ListItem>()

            // add online maps
            val onlineCount = AppSettings.getMapSettings().getOnlineCount()
            // A count of zero or less hides the online section entirely.
            if (onlineCount > 0) {
                addOnlineMaps(list, onlineCount)

                // add show more button
                if (list.isNotEmpty()) {
                    ListItem(0L).apply {
                        title = ResourceUtils.getString(R.string.show_more)
                        iconHqId = R.drawable.ic_arrow_simple_right
                        setAction {
                            ActivityNavigator.start(
                                activity as FragmentActivityHost,
                                1L
                            )
                        }
                        list.add(this)
                    }
                }
            }

            // add offline maps
            val offlineCount = AppSettings.getOfflineMapSettings().getCount()
            if (offlineCount > 0) {
                val previousSize = list.size
                // previousSize separates offline entries from the online ones already present; the
                // button is added only if this call grew the list.
                addOfflineMaps(list, offlineCount)

                // add show more button
                if (previousSize < list.size) {
                    ListItem(0L).apply {
                        title = ResourceUtils.getString(R.string.show_more)
                        iconHqId = R.drawable.ic_arrow_simple_right
                        setAction {
                            ActivityNavigator.start(
                                activity as FragmentActivityHost,
                                5L
                            )
                        }
                        list.add(this)
                    }
                }
            }
            // post displaying; loadingThread is cleared there, on the UI thread, after the
            // reference was stored
            UiDispatcher.post {
                // Cleared before showItems, so a load requested after this point can start again.
                loadingThread = null
                showItems(list)
            }
        }.apply { start() }
    }

    private fun showItems(items: List<ListItem>) {
        // The fragment may have been removed while the thread ran; the built list is then dropped.
        if (!isAdded) {
            return
        }

        val adapter = ItemListAdapter(requireContext()).apply {
            setItems(items = items, isHorizontal = true)
        }
        adapter.refresh()
        adapter.setItemClickListener(object : ItemAdapter.ItemClickListener {
            override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                val any = item.data
                // Dispatches on the item's data type; any other data type does nothing on click.
                when (any) {
                    // online map selected
                    is OnlineMap -> {
                        val request = MapActions.OnlineMapRequest(
                            AppContext.currentActivity,
                            AppHolder.getMapContentBase(),
                            any.id
                        )
                        request.setDefaults()
                        request.setForced(true)
                        MapActions.openOnline(request)
                        closeActivity()
                    }

                    // map source info
                    is MapSourceInfo -> {
                        // open offline map
                        MapActions.openOffline(AppHolder.getMapContentBase(), any.mapId)
                        closeActivity()
                    }

                    // runnable as action
                    is Runnable -> {
                        // run directly
                        any.run()
                        closeActivity()
                    }
                }
            }
        })
        adapter.attachTo(list)

        // check hint item
        hintPopup?.showOn(list)

        // Swaps the loading view out only after the adapter is attached.
        loadingSwitcher.postLoadingVisibility(false)
    }

    private fun addOnlineMaps(list: MutableList<ListItem>, maxCount: Int) {
        val onlineMaps = RecentMaps.getHistory()
        if (onlineMaps.isEmpty()) {
            return
        }

        // add header
        list.add(ListItem.header(ResourceUtils.getString(R.string.last_online_map)))
        // headerIndex is the position of the first map item. Example: from an empty list the
        // header sits at 0, headerIndex is 1, and with maxCount 3 the loop stops once size reaches
        // 4.
        val headerIndex = list.size

        // add items
        val selectedId = AppHolder.getMapContentBase().getCurrentOnlineId()
        for (onlineMap in onlineMaps) {
            // Only added items count toward maxCount, because unavailable maps are skipped without
            // being added.
            if (list.size - headerIndex == maxCount) {
                break
            }

            // create item
            MapSourceManager
                .findMap(onlineMap.id, OnlineMap.Type.ONLINE)
                ?.takeIf { it.isAvailable } ?.let {
                    createOnline(it).apply {
                        // add title highlight
                        if (it.id == selectedId) {
                            // The currently shown online map gets a highlighted title.
                            title = TextStyler.selected(it.name)
                        }
                        list.add(this)
                    }
                }
        }

        // drop header without items
        if (list.size == headerIndex) {
            // headerIndex - 1 is the header's position; the header is removed when no map passed
            // the filters.
            list.removeAt(headerIndex - 1)
        }
    }

    private fun addOfflineMaps(list: MutableList<ListItem>, maxCount: Int) {
        // load all available offline maps
        val onlineMaps = MapSourceQuery {
            isOnline = false
            setCenter(AppHolder.getMapContentBase().getMapScreen().getCenter(), MapSourceQuery.Mode.AROUND)
            // Restricts the query by range around the map screen center.
            setRange(Pair(728.1779626166099, Double.MAX_VALUE))
        }.load()
            .filter { it.isOfflineAvailable }
        if (onlineMaps.isEmpty()) {
            return
        }

        // add header
        list.add(ListItem.header("${ResourceUtils.getString(R.string.smart_choice)} - ${ResourceUtils.getString(R.string.offline)}"))
        val headerIndex = list.size

        // add items
        val selectedId = AppHolder.getMapContentBase().getCurrentMapId()
        for (mapSource in onlineMaps) {
            // Every filtered source is added, so the cap is the only limit and at least one item
            // follows the header when maxCount is positive.
            if (list.size - headerIndex == maxCount) {
                break
            }

            // create item
            val mapItem = createOffline(mapSource)
            // Compares against the current map id, not the online id used in the online section.
            if (mapSource.mapId == selectedId) {
                mapItem.title = TextStyler.selected(mapItem.title)
            }
            list.add(mapItem)
        }
    }

    private fun closeActivity() {
        // Finishes whichever activity the context holder reports as current, if there is one.
        AppContext.currentActivity?.finish()
    }

    companion object {
        /**
         * A companion property, so one popup is shared by every instance of this fragment and
         * outlives any single view.
         */
        private var hintPopup: HintPopup? = null
    }
}
