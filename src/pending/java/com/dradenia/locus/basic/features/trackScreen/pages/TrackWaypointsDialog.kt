/*
 * Shows the waypoints of one track as a list inside a dialog, with a floating menu to add a new
 * point, copy an existing one or move one into the track. `loadWaypoints` reads the waypoints and
 * either fills a recycler or shows an empty-state panel. It runs on every resume and after each
 * change. Picked points come back through `onActivityResult`. Results from the point editor arrive
 * as EventBus events, so the dialog stays registered from `onCreate` to `onDestroy`. New or copied
 * points all go through `saveWaypoint`, which appends to the track and reloads the list. Editing
 * actions are enabled only while the track is not locked.
 */
package com.dradenia.locus.basic.features.trackScreen.pages

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import app.dialog.BaseDrawerActivity as CoreActivity
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.features.trackScreen.ATrackContentDialog

import o.ActivityHolder
import common.AppContext
import o.AppEvents
import o.MaterialDialog
import common.DataManager
import com.dradenia.android.library.core.gui.views.FloatingActionMenu
import common.GeoDataStorage
import common.GeoUtils
import o.ItemAdapter
import common.ItemDataSource
import o.ListItem
import app.storeitems.LoadingSwitcher
import common.Lm4Converter
import common.Lm4Helper
import o.Logger
import common.PointEvents
import common.PointPicker
import o.RecyclerBuilder
import common.Settings
import locus.api.objects.geoData.Track
import common.TrackUtils
import o.StringResolver
import common.WaypointDialogs
import common.WaypointRequest
import common.WaypointsLoader
import common.addItems
import o.hide as makeGone
import o.show as makeVisible
import common.uiJob

import locus.api.objects.geoData.Point

import weltatra.android.locus.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrackWaypointsDialog : ATrackContentDialog() {

    /**
     * Both views are assigned in `setupViews` during `onCreateDialog`, and `loadWaypoints` depends
     * on them, so loading starts only from `onResume`, which comes later.
     */
    private lateinit var flContainer: FrameLayout
    private lateinit var loadingSwitcher: LoadingSwitcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in `onResume` keeps the subscribers active while the dialog
        // is paused, e.g. while the point editor started with request 12421 or 12422 is in front.
        EventBus.getDefault().register(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val v = LayoutInflater.from(requireContext()).inflate(
                R.layout.view_loading_switcher_rv_fab, null)
        setupViews(v)
        return MaterialDialog.Builder(requireContext(), true)
                .setTitle(track.name)
                .setView(v)
                .create(true)
    }

    private fun setupViews(v: View) {
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, v)
        flContainer = v.findViewById(R.id.frame_layout_container)
        // The single action button from the layout is hidden; the expandable menu found below
        // replaces it.
        flContainer.findViewById<View>(R.id.fab).makeGone()

        // configure fab button
        val fam = flContainer.findViewById<FloatingActionMenu>(R.id.fam)
        configureFabOf(fam)
        fam.makeVisible()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume makes the list current after returning from the editor or the
        // point pickers.
        loadWaypoints()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadWaypoints() {
        uiJob {
            // The job may run after the fragment has been detached; without a context or while not
            // added it returns and leaves the views untouched.
            val ctx = context
                    ?.takeIf { isAdded }
                    ?: return@uiJob

            val waypoints = WaypointsLoader.getWaypoints(track)

            // With no waypoints the switcher shows a placeholder, and its own action menu gets the
            // same add, copy and move entries so points can still be added.
            if (waypoints.isEmpty()) {
                val ds = ItemDataSource(10600)
                ds.setImage(R.drawable.var_panel_info_empty_01)
                ds.setTitle(StringResolver.getS(R.string.nothing_here_yet))
                ds.setDescription(StringResolver.getStringWithImage(R.string.tap_X_to_add_waypoints, R.drawable.ic_add))

                // inform about empty background
                loadingSwitcher.showResult(ds)
                configureFabOf(loadingSwitcher.getActionMenu())
                loadingSwitcher.getActionMenu().setEnabled(isEditable())
                return@uiJob
            }

            val items = ArrayList<ListItem>()
            for (wpt in waypoints) {
                // Each row keeps its `Point` as data, so the action callback can get the waypoint
                // from the item rather than from a position.
                val item = ListItem(wpt.id)
                item.setTitle(wpt.name)
                item.setIcon(GeoUtils.getIcon(wpt))
                item.setData(wpt)
                items.add(item)
            }
            RecyclerBuilder(ctx) {
                // configure items wit allowed actions
                addItems(items, 2, true)
                initLayout()
                initDividers()
                setItemsClickable(true)

                // open the clicked waypoint
                setOnItemClickListener(object : ItemAdapter.ItemClickListener {
                    override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                        // The position indexes `waypoints` directly, which holds because `items`
                        // was built from it one row per waypoint, in order.
                        val wpt = waypoints[position]
                        AppContext.getPointActions().openPoint(activity as CoreActivity, wpt)
                        dismiss()
                    }
                })

                // action clicks
                setOnItemActionListener(object : ItemAdapter.ItemActionCallbacks {
                    override fun hasAction(item: ListItem): Boolean {
                        // Every row gets the action button, even for locked tracks; only the
                        // delete entry is disabled then.
                        return true
                    }

                    override fun onActionClick(item: ListItem, view: View) {
                        val wpt = item.getData() as Point

                        // show an action menu
                        val p = PopupMenuEx(ctx, view)
                        p.addItem(1315, R.string.edit, R.drawable.ic_edit)
                        p.addItem(1330, R.string.delete, R.drawable.ic_delete)
                                .setEnabled(isEditable())
                        p.setOnItemClick { (id) ->
                            when (id.toInt()) {
                                // Edit opens the point with request 12422. The result is handled
                                // by the `ActivityResultEvent` subscriber, which writes the change
                                // back into the track.
                                1315 -> AppContext.getPointActions().openPoint(activity as CoreActivity, wpt, 12422, "edit")
                                // After the delete dialog's callback the list is reloaded so the
                                // removed row disappears.
                                1330 -> WaypointDialogs.showDeleteDialog(ActivityHolder.getCurrentActivity(), wpt, View.OnClickListener { loadWaypoints() })
                            }
                            true
                        }
                        p.showPopup()
                    }
                })
            }.attachTo(flContainer, R.id.recycler_view)
            // The loading indicator is hidden only after the recycler is attached, so the list
            // replaces it without a blank frame.
            loadingSwitcher.postLoadingVisibility(false)
        }
    }

    /**
     * Called for the dialog's menu and for the empty-state menu. `clearItems` first lets repeated
     * calls on each reload avoid duplicate entries.
     */
    private fun configureFabOf(fam: FloatingActionMenu) {
        fam.makeVisible()
        fam.setEnabled(isEditable())
        fam.clearItems()
        fam.setMainImage(R.drawable.ic_add)
        fam.addItem(0, StringResolver.getS(R.string.add_new), R.drawable.ic_add)
        fam.addItem(1, StringResolver.getS(R.string.create_copy), R.drawable.ic_copy)
        fam.addItem(2, StringResolver.getS(R.string.move_to), R.drawable.ic_move)

        // clicks on buttons
        fam.setOnClickListener { _, index ->
            when (index) {
                0 -> {
                    // The new point starts at the current location and is linked to this track
                    // before the editor opens. The request is flagged as new, and its result
                    // returns as request 12421.
                    val wpt = Point(StringResolver.getS(R.string.point), AppContext.getLocationSource().getLocation())
                    wpt.Ӏ(Settings.getNewPointOption().getValue())
                    wpt.Ι(52)
                    wpt.ı(track)
                    val request = WaypointRequest(wpt)
                    request.setNewPoint(true)
                    AppContext.getPointActions().createPoint(activity as CoreActivity, request, 12421, "edit")
                }

                // Copy and move both start the same picker; they differ only in how
                // `onActivityResult` handles request 12012 versus 12013.
                1 -> PointPicker.pickPoint(activity, this, 12012)

                2 -> PointPicker.pickPoint(activity, this, 12013)
            }

            // Any choice collapses the menu, including an index that matches no branch.
            fam.setExpanded(false)
        }
    }

    fun isEditable(): Boolean {
        // Controls every editing entry: menu enablement, the delete action and the empty-state
        // menu.
        return !track.isLocked()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("onActivityResult($requestCode, $resultCode, $data)")

        when (requestCode) {
            // Copy: an `id` extra of -1 means nothing was picked. Otherwise the stored point is
            // appended as is, and its original stays where it was.
            12012 -> if (resultCode == Activity.RESULT_OK) {
                val id = data!!.getLongExtra("id", -1)
                if (id == -1L) return
                val ox = GeoDataStorage.loadGeoData(DataManager.getDatabase(), id) as Point?
                if (ox != null) {
                    saveWaypoint(ox)
                }
            }

            12013 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val id = data.getLongExtra("id", -1)
                if (id == -1L) return

                // try to load waypoint
                val ox = GeoDataStorage.loadGeoData(DataManager.getDatabase(), id)!! as Point
                // Move: the picked point is first deleted from its stored location, then appended
                // to this track.
                WaypointDialogs.deletePoint(activity as CoreActivity, ox, false, null)
                saveWaypoint(ox)
            }
        }
    }

    /**
     * Delivered on a background thread, so the track is changed off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: AppEvents.ActivityResultEvent) {
        if (event.requestCode == 12421) {
            // A point returned from the create request is converted and appended; if there is no
            // point or the conversion fails, nothing changes.
            event.handleResult({
                // get waypoint from intent
                val lm4 = Lm4Helper.getPoint(it)
                lm4?.let { wptLm4 ->
                    Lm4Converter.convert(wptLm4)?.let { wpt ->
                        saveWaypoint(wpt)
                    }
                }
            })
        } else if (event.requestCode == 12422) {
            event.handleResult({ intent ->
                val lm4 = Lm4Helper.getPoint(intent)
                // The edited point replaces the matching waypoint in the track. Failure is only
                // logged, and no reload happens here, so the list refreshes on the next resume or
                // change event.
                if (lm4 == null || !TrackUtils.updateWaypoint(track, lm4)) {
                    Logger.log("onEvent($event), unable to find edited waypoint in the track")
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PointEvents.WaypointChangedEvent) {
        Logger.log("onEvent($event)")
        // Only action 1 for a set of items that includes this track triggers a reload; other
        // actions and other tracks are ignored.
        if (event.getAction() == 1
                && DataManager.getDatabase().containsTrack(event.getItems(), track.id)) {
            loadWaypoints()
        }
    }

    private fun saveWaypoint(wpt: Point) {
        // Shared by the add, copy, move and create-result paths, so each of them ends with a
        // refreshed list.
        TrackUtils.addWaypoint(track, wpt)
        loadWaypoints()
    }

    companion object {

        /**
         * Opens the dialog for `track` through the base class, which supplies the `track` that the
         * other methods read.
         */
        fun show(act: CoreActivity, track: Track) {
            ATrackContentDialog.showDialog(act, TrackWaypointsDialog(), track)
        }
    }

}
