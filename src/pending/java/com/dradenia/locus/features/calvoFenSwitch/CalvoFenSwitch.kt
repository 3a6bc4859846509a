/*
 * Shows a quick-switch list of maps and switches the app to the item the user taps. The items come
 * from CalvoFenSwitchModel's live data: a loading result shows the loading indicator, and a
 * success result rebuilds the RecyclerView. Tapping a MapBounds loads and applies an online map, a
 * MapEntry loads a local map, and a Runnable is run. Each of these paths then restarts the current
 * activity. The list's state is saved into a companion-level QueryFilter when the fragment stops
 * and restored on the next build, so it carries over to later instances of the fragment.
 */
package com.dradenia.locus.features.calvoFenSwitch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.core.R
import app.actions7.ActionRegistry2 as ActionRegistry
import o.AppContext
import app.storeitems.ContainerBuilder as ContentGenerator
import o.FetchResult
import o.ActivityHolder
import o.ListItem
import app.storeitems.LoadingSwitcher
import o.MapBounds
import o.MapEntry
import o.MapRefresher
import o.MapSourceManager
import app.actions5.ActionSource as MenuId
import o.QueryFilter
import o.CalvoFenSwitchModel
import o.RecyclerBuilder
import o.ViewUtils

class CalvoFenSwitch : FragmentEx() {

    private lateinit var model: CalvoFenSwitchModel

    private lateinit var list: RecyclerView
    private lateinit var loadingSwitcher: LoadingSwitcher

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The model is obtained in onAttach so that it exists before onViewCreated subscribes to
        // it.
        model = ViewModelProvider(this)[CalvoFenSwitchModel::class.java]
    }

    /**
     * Builds the screen from a ContentGenerator and keeps the loading switcher and the list. Both
     * are lateinit, so they must be set here before any result is handled.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // content generator from base activity
        val cg = ContentGenerator(requireActivity(), null).apply {
            // use default layout style
            topBarMode = app.storeitems.TopBarMode.BASE
            // add search bar
            loadingEnabled = true
            // add recycler view
            innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        }

        // generate content
        val r = cg.build(0)

        // handle title bar
        val bar = r.topBar!!
        bar.prepare()
        bar.setTitle(R.string.quick_map_switch)
        bar.addButton(0, R.string.map_manager, R.drawable.ic_map, View.OnClickListener {
            val act = ActivityHolder.getCurrentActivity()
            ActionRegistry.executeAction(10024L, act, it, MenuId.QUICK_MAP_SWITCH)
            // Restarts the activity after the action so that any map change made through the
            // manager takes effect.
            act.restart()
        }, 2)

        // finish content generation
        loadingSwitcher = r.loadingSwitcher!!
        list = r.list as RecyclerView

        return r.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every emission is routed to handleResult. The fragment itself is the lifecycle owner, so
        // updates follow the fragment's lifecycle rather than the view's.
        model.items.observe(this) { handleResult(it) }
    }

    override fun onStop() {
        super.onStop()

        // keep state of the list for the next display
        if (ViewUtils.isValid(list)) {
            // Only saves when ViewUtils.isValid accepts the list. A fresh filter replaces any
            // previous one, so only the latest state is kept.
            queryFilter = QueryFilter("").apply {
                saveState(list)
            }
        }
    }

    /**
     * Only Loading and Success are acted on; any other FetchResult leaves the screen as it is.
     */
    private fun handleResult(result: FetchResult<List<ListItem>>) {
        when (result) {
            is FetchResult.Loading -> {
                loadingSwitcher.showLoadingDefault(false)
            }
            is FetchResult.Success -> {
                showItems(result.data)
            }
        }
    }

    private fun showItems(list: List<ListItem>) {
        // check whether fragment is added
        if (!isAdded) {
            // Results can arrive after the fragment is detached, where requireContext would throw,
            // so the build is skipped.
            return
        }

        // show list of items
        RecyclerBuilder(requireContext()).run {
            setItems(list, clickable = true)
            useDefaultStyle()
            setOnItemClickListener { _, item, _ ->
                when (val it = item.data) {
                    is MapBounds -> {
                        // The online map loads asynchronously. On success it is applied, and the
                        // app refreshes and restarts only when the state listener reports true. On
                        // failure the error is shown and nothing restarts.
                        MapSourceManager.loadOnlineMap(ActivityHolder.getCurrentActivity(), it.mapId) { resultInfo, w ->
                            if (resultInfo.isSuccessful()) {
                                MapSourceManager.applyOnlineMap(ActivityHolder.getCurrentActivity(), w!!, stateListener = {
                                    if (it) {
                                        MapRefresher.refresh()
                                        restartActivity()
                                    }
                                })
                            } else {
                                MapSourceManager.showLoadError(resultInfo, w)
                            }
                        }
                    }
                    is MapEntry -> {
                        // Local maps load directly, with no callback, so the restart follows
                        // straight away.
                        MapSourceManager.loadMap(AppContext.getMapContentBase(), it.sourceId)
                        restartActivity()
                    }
                    is Runnable -> {
                        it.run()
                        restartActivity()
                    }
                }
            }
            attachTo(this@CalvoFenSwitch.list)

            // Restores the saved state only after the items are attached, so it applies to the new
            // list. When nothing has been saved yet it does nothing.
            queryFilter?.restoreState(this@CalvoFenSwitch.list)
        }

        // hide loading bar
        loadingSwitcher.postLoadingVisibility(false)
    }

    private fun restartActivity() {
        ActivityHolder.getCurrentActivity().restart()
    }

    companion object {
        /**
         * Lives in the companion object, so it outlives any single fragment instance and is shared
         * by all of them.
         */
        private var queryFilter: QueryFilter? = null
    }
}
