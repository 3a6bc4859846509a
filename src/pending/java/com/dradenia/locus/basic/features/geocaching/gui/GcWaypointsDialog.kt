/*
 * Shows a dialog that lists the waypoints of a cache point, plus a menu that opens
 * GcWaypointsEditDialog with a seed chosen by the user. The companion methods are the entry
 * points: showWaypoints opens the list, and showAddMenu opens the add options. onCreateDialog
 * builds the content view once. onResume then calls populate, which rebuilds the toolbar and shows
 * either an empty-state panel or a recycler with a floating add button. Between onStart and onStop
 * the dialog is registered on EventBus, so change and refresh events can reload the point and
 * repopulate the dialog while it is visible.
 */
package com.dradenia.locus.basic.features.geocaching.gui

import android.app.Dialog
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.CoreActivity
import com.dradenia.locus.basic.geocaching.gui.dialogs.AGcBaseDialog
import app.CacheCapability
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import app.CooResult
import o.DialogShower
import app.Events
import app.GcHelper
import app.GeoFilter
import app.GeoUtils
import o.HtmlFormatter
import o.IconFactory
import app.IconTag
import o.ItemAdapter
import o.ListItem
import o.Logger
import o.MaterialDialog
import o.RecyclerBuilder
import app.Storage
import o.Toaster
import o.StringResolver
import app.ViewUtils2
import locus.api.objects.geoData.Point as Waypoint
import app.Waypoint2
import app.WaypointChangedEvent
import app.WaypointNavigator
import app.WaypointsAdapter
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Dialog which lists waypoints of a cache.
 */
class GcWaypointsDialog : AGcBaseDialog() {

    companion object {

        /**
         * Show dialog.
         */
        fun showWaypoints(act: CoreActivity, pt: Waypoint) {
            // Points that fail the capability check get a toast, and no dialog is created.
            if (!CacheCapability.supports(pt)) {
                Toaster.show(R.string.geocaches_do_not_support_this_function)
                return
            }
            DialogShower.show(AGcBaseDialog.create(GcWaypointsDialog::class.java, pt), act)
        }

        /**
         * Show menu for adding new waypoint into cache.
         */
        fun showAddMenu(act: CoreActivity, pt: Waypoint) {
            // check if waypoint is stored
            if (!Storage.isStored(pt)) {
                // The add menu is offered only for points that Storage reports as stored; any
                // other point ends here with a toast.
                Toaster.show(R.string.point_not_stored_in_db)
                return
            }

            val items = ArrayList<ListItem>()
            val projects = ArrayList<Waypoint2>()
            // The !! makes it a precondition that the point carries a waypoint list, because a
            // null list throws here before any menu is built.
            val pe = pt.waypoints!!

            // add option - new point
            items.add(ListItem(1L) {
                setTitle(R.string.add_new_waypoint)
                setIcon(R.drawable.ic_point_add)
            })

            // prepare separator
            items.add(ListItem.header(com.dradenia.locus.core.R.string.special))
            // add option - new point from cache
            items.add(ListItem(100L) {
                setTitle(R.string.add_new_waypoint_project_from_cache)
                setIcon(GeoUtils.iconFor(pt))
            })
            // add option - new point from clipboard
            items.add(ListItem(200L) {
                setTitle(R.string.add_new_waypoint_clipboard)
                setIcon(R.drawable.ic_clipboard)
            })

            // add option - new project from other cache waypoints
            val pwList = pe.items
            for (i in pwList.indices) {
                val gcWpt = pwList[i] as Waypoint2
                // Waypoints whose coordinates fail GeoFilter get no menu entry, so they cannot
                // seed a new project.
                if (!GeoFilter.isValid(gcWpt.lat, gcWpt.lon)) {
                    continue
                }
                projects.add(gcWpt)
                // The item id encodes the option: 1 for a blank waypoint, 100 for a cache seed,
                // 200 for a clipboard seed, and 1000 plus the list index for each waypoint.
                // Skipped waypoints leave gaps, so index 3 still gives 1003.
                items.add(ListItem((1000 + i).toLong()) {
                    setTitle(StringResolver.getS(
                            R.string.add_new_waypoint_project_from_X, gcWpt.name))
                    setIcon(GcHelper.iconOf(gcWpt.id))
                    setTag(gcWpt)
                })
            }
            MaterialDialog.show(
                    MaterialDialog.AlertDialogBuilder(
                            act, true)
                            .setTitleAndIcon(R.string.add_new_waypoint, R.drawable.ic_add),
                    items,
                    object : MaterialDialog.ListItemListener {
                        override fun onListItemSelected(item: ListItem): Boolean {
                            val pa: Waypoint
                            // Any id that is not 1, 100 or 200 falls to the else branch. That
                            // branch reads the waypoint from the item tag rather than from the id,
                            // and returns true without opening anything if the tag is not a
                            // Waypoint2.
                            when (item.getId().toInt()) {
                                1 -> {
                                    DialogShower.show(GcWaypointsEditDialog().apply {
                                        // The arguments carry the cache, the point id, a number
                                        // that differs per option (0 here, 10111 for cache or
                                        // waypoint seeds, 10113 for the clipboard) and the list
                                        // id.
                                        arguments = GcWaypointsEditDialog.createArgs(
                                                GcHelper.cacheOf(pt)!!, pt.id,
                                                0, pe.listId)
                                    }, act)
                                }
                                100 -> {
                                    pa = GcHelper.cacheOf(pt)!!
                                    // Before the point from cacheOf is handed to the editor, it is
                                    // given pt's coordinates.
                                    pa.getGeo().setCoo(pt.getGeo())
                                    DialogShower.show(GcWaypointsEditDialog().apply {
                                        arguments = GcWaypointsEditDialog.createArgs(
                                                pa, pt.id, 10111,
                                                pe.listId)
                                    }, act)
                                }
                                200 -> {
                                    pa = GcHelper.cacheOf(pt)!!
                                    pa.getGeo().setCoo(pt.getGeo())
                                    DialogShower.show(GcWaypointsEditDialog().apply {
                                        arguments = GcWaypointsEditDialog.createArgs(
                                                pa, pt.id, 10113,
                                                pe.listId)
                                    }, act)
                                }
                                else -> {
                                    // new point from one of the cache waypoints
                                    val pj = item.tag as? Waypoint2 ?: return true
                                    pa = GcHelper.cacheOf(pt)!!
                                    // This option seeds the coordinates from the chosen waypoint
                                    // instead of from the cache.
                                    pa.getGeo().setCoo(
                                            CooResult(pj.lat, pj.lon))
                                    DialogShower.show(GcWaypointsEditDialog().apply {
                                        arguments = GcWaypointsEditDialog.createArgs(
                                                pa, pt.id, 10111,
                                                pe.listId)
                                    }, act)
                                }
                            }
                            // Every selection returns true, including the else case when it opens
                            // nothing.
                            return true
                        }
                    })
        }
    }

    /**
     * View for dialog content.
     */
    private lateinit var content: ContentView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Enabling the top bar, loading panel, recycler and fab here is what lets populate and
        // setupAdapter dereference toolbar, loading, fab and recycler with !!.
        content = ContentGenerator(requireContext(), null).apply {
            topBarMode = app.storeitems.TopBarMode.BASE
            loadingEnabled = true
            innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
            fabEnabled = true
        }.build(0)

        return MaterialDialog.AlertDialogBuilder(requireActivity(), true).customView(
                content.root).create(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Subscribed from onStart until onStop.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // populate runs on every resume, so the toolbar, empty state and list are rebuilt from the
        // data current at that moment.
        populate()
    }

    override fun onStop() {
        super.onStop()
        // This unregister pairs with the register in onStart. EventBus throws if the same
        // subscriber is registered twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this)
    }

    private fun populate() {
        val toolbar = content.toolbar!!
        // populate runs repeatedly (on resume, after a visibility toggle and on events), so the
        // reset keeps the toolbar from piling up duplicate show-on-map actions.
        toolbar.reset()
        toolbar.setTitle(R.string.waypoints)
        toolbar.show()

        // Both the show-on-map action and the choice between the empty state and the list depend
        // on whether gcData.items is empty.
        if (gcData.items.isNotEmpty()) {
            toolbar.addAction(2,
                    R.string.show_on_map, R.drawable.ic_visibility) { view ->
                if (GcHelper.visibilityOf(pt) == 0) {
                    GcHelper.show(pt, true, true)
                } else {
                    GcHelper.hide(pt.id, true)
                }
                populate()
            }
        }

        if (gcData.items.isEmpty()) {
            val hint = StringResolver.getS(R.string.tap_X_to_add_some,
                    IconTag.drawable(R.drawable.ic_point_add))
            // The empty state shows an info panel whose hint embeds the add icon. The panel's
            // action opens the same add menu as the fab.
            content.loading!!.show(R.drawable.var_panel_info_empty_01,
                    StringResolver.getS(R.string.cache_has_no_waypoints),
                    HtmlFormatter.format(hint))
            content.loading!!.setAction(0) {
                // The cast assumes the host activity is a CoreActivity; otherwise it throws.
                showAddMenu(activity as CoreActivity, pt)
            }
        } else {
            content.loading!!.hide()
            setupAdapter()

            val fab = content.fab!!
            // The fab is made visible only in the non-empty branch. When the list is empty, adding
            // goes through the loading panel's action instead.
            ViewUtils2.makeVisible(fab)
            IconFactory.create(R.drawable.ic_add).applyTo(fab)
            fab.setOnClickListener {
                showAddMenu(activity as CoreActivity, pt)
            }
        }
    }

    private fun setupAdapter() {
        val builder = RecyclerBuilder(requireContext()) {
            // A new adapter over pt's waypoint items is created on every populate call.
            val wa = WaypointsAdapter(requireContext(), pt, pt.waypoints!!.items)
            setAdapter(wa)
            useLinearLayout()
            withDefaults()
            setSelectable(true)
            setClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // The clicked position indexes pt.waypoints directly, so rows must stay in the
                    // same order as that list. The waypointOf result is forced non-null before
                    // navigating.
                    val pj = pt.waypoints!!.items[position] as Waypoint2
                    val pa = GcHelper.waypointOf(pt, pj)
                    WaypointNavigator.navigate(activity as CoreActivity, pa!!)
                }
            })
        }
        builder.attach(content.recycler as RecyclerView)
    }

    /**
     * POSTING delivers the event on the thread that posted it. Only kind 1 events for this point's
     * id reload the point from the arguments and repopulate.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: WaypointChangedEvent.Companion) {
        Logger.log("onEvent($event)")
        if (event.kind == 1 && event.pointId == pt.id) {
            loadPointFromArguments()
            populate()
        }
    }

    /**
     * MAIN delivers refresh events on the main thread, where reload runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Events.Refresh) {
        reload()
    }
}
