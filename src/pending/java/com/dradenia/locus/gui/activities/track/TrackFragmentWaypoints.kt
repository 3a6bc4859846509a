package com.dradenia.locus.gui.activities.track

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R

import o.MapPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import o.Lm4Helper
import o.FolderHost
import o.WaypointRequest
import o.addItemsWithDivider
import app.storeitems.LoadingSwitcher
import app.error.ErrorInfo
import o.ViewUtils
import o.AppEvents
import o.Logger
import o.ItemAdapter
import o.ListItem
import o.RecyclerBuilder
import o.FloatingActionMenu
import o.GeoUtils
import o.WaypointDialogs
import o.ActivityHolder
import o.getPointById
import o.Storage
import o.StringResolver
import o.TrackUtils
import o.Lm4Converter
import o.Settings
import o.AppContext

import org.greenrobot.eventbus.ThreadMode

/**
 * Basic implementation of track waypoints.
 * @constructor basic constructor, just call the parent
 */
internal class TrackFragmentWaypoints : TrackScreen.BasicFragment() {

    // WIDGETS
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var flContainer: FrameLayout

    /**
     * Called during screen creation.
     * @param savedInstanceState previous saved data
     */
    override fun onCreateContent(savedInstanceState: Bundle?) {
        // init layout
        initViews(savedInstanceState)
    }

    /**
     * Refresh content of this fragment.
     */
    override fun refreshContent() {
        refresh()
    }

    /**
     * Get ID of layout for this fragment.
     * @return ID of layout of fragment
     */
    override fun getLayoutId(): Int {
        return R.layout.view_loading_switcher_rv_fab
    }

    /**
     * Initialized basic content of the fragment.
     */
    override fun onCreateFragment(savedInstanceState: Bundle?) {
        // This registration pairs with the unregister in onDestroyFragment, so the fragment gets
        // bus events only while it exists.
        super.onCreateFragment(savedInstanceState)

        // register Event bus
        EventBus.getDefault().register(this)
    }

    /**
     * Initialized basic content of the fragment.
     */
    fun initViews(savedInstanceState: Bundle?) {
        // create loading switcher
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, view)
        // save frame
        flContainer = view.findViewById(R.id.frame_layout_container)

        // hide default button
        val fab = flContainer.findViewById<View>(R.id.fab)
        // The single default button is hidden in favour of the menu, which offers add, copy and
        // move.
        ViewUtils.hide(fab)

        // prepare button menu
        val fam: FloatingActionMenu = flContainer.findViewById(R.id.fam)
        setupAddButton(fam)
        ViewUtils.show(fam)
    }

    /**
     * Refresh whole layout.
     */
    fun refresh() {
        populateWaypoints()
    }

    /**
     * Notify this fragment.
     */
    override fun notifyBasicFragments() {
        // call super
        super.notifyBasicFragments()

        // notify this element
        populateWaypoints()
    }

    /**
     * Called during fragment destroying.
     */
    override fun onDestroyFragment() {
        super.onDestroyFragment()

        // unregister Event bus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Flag which is true in case that it's possible to edit current track.
     */
    fun canEditTrack(): Boolean {
        // A locked track disables the add menu and waypoint deletion.
        return !act.track.isLocked
    }

    /**
     * Populate waypoints for fragment.
     */
    private fun populateWaypoints() {
        // get all available waypoints for this item
        val items = act.track.waypoints

        // check if waypoints are available
        if (items.size == 0) {
            val data = ErrorInfo(CODE_LIST_EMPTY_WAYPOINTS)
            data.iconRes = R.drawable.var_panel_info_empty_01
            data.title = StringResolver.getS(R.string.nothing_here_yet)
            data.message = StringResolver.getStringWithImage(
                    R.string.tap_X_to_add_waypoints, R.drawable.ic_add)
            loadingSwitcher.showResult(data)
            // The empty state shows the switcher's own floating menu, so the add actions have to
            // be attached to it as well.
            setupAddButton(loadingSwitcher.fabLazy.value as FloatingActionMenu)
            (loadingSwitcher.fabLazy.value as FloatingActionMenu).isEnabled = canEditTrack()
            return
        }

        // create local list
        val listItems = ArrayList<ListItem>()
        for (i in items.indices) {
            val item = items[i]
            listItems.add(ListItem(item.id).apply {
                setTitle(item.name)
                setIcon(GeoUtils.getIcon(item))
                setData(item)
            })
        }

        // let recycle builder populate items in recycler
        RecyclerBuilder(act, {
            // add items with divider
            addItemsWithDivider(listItems, CODE_TYPE_DIVIDER, true)
            setDefaultLayout()
            setDefaultAnimator()
            // add padding on bottom
            addPaddingBottom(true)
            // set click listener
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // Position is taken as an index into the waypoint list itself, so it relies on
                    // adapter positions matching that list one to one.
                    val point = items[position]
                    AppContext.getMapActions().openPoint(act, point)
                }
            })
            // set item actions callback
            setItemActionCallbacks(object : ItemAdapter.ItemActionCallbacks {
                override fun hasAction(item: ListItem): Boolean {
                    return true
                }

                override fun onActionClick(item: ListItem, anchorView: View) {
                    // The data was set to the MapPoint itself when the list items were built, so
                    // this cast holds.
                    val point = item.data as MapPoint

                    // prepare popup menu
                    val popupMenu = PopupMenuEx(act, anchorView).apply {
                        addItem(POPUP_EDIT, R.string.edit, R.drawable.ic_edit)
                        addItem(POPUP_DELETE, R.string.delete, R.drawable.ic_delete)
                                .setEnabled(canEditTrack())
                        setOnItemClick { (id) ->
                            when (id.toInt()) {
                                POPUP_EDIT -> AppContext.getMapActions().openPoint(
                                        act, point, REQUEST_CODE_EDIT_WAYPOINT, "edit")
                                POPUP_DELETE -> WaypointDialogs.deletePoint(
                                        ActivityHolder.getCurrentActivity(), point, {
                                    // The list is rebuilt only through this callback after the
                                    // dialog finishes deleting.
                                    populateWaypoints()
                                })
                            }
                            true
                        }
                    }

                    // show popup menu
                    popupMenu.showPopup()
                }
            })
        }).apply {
            // populate rv
            attachToView(flContainer, R.id.recycler_view)
        }

        // show loaded content
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * Setup "+" button for inserting new waypoint.
     */
    private fun setupAddButton(addButton: FloatingActionMenu) {
        addButton.apply {
            ViewUtils.show(this)
            isEnabled = canEditTrack()
            // Old entries are cleared first because this runs again each time the empty state is
            // shown. Without it, the menu items would pile up.
            clearItems()
            setMainImage(R.drawable.ic_add)
            // The ids 0, 1 and 2 must match the branches of the click listener below.
            addMenuItem(0, StringResolver.getS(R.string.add_new),
                    R.drawable.ic_add)
            addMenuItem(1, StringResolver.getS(R.string.create_copy),
                    R.drawable.ic_copy)
            addMenuItem(2, StringResolver.getS(R.string.move_to),
                    R.drawable.ic_move)

            // set click listener
            setOnClickListener { _, index ->
                when (index) {
                    // The new point starts at the last known location and is linked to this track.
                    // The editor result comes back as REQUEST_CODE_ADD_WAYPOINT.
                    0 -> {
                        // create new point
                        val point = MapPoint(
                                StringResolver.getS(R.string.point),
                                AppContext.getLocationInfo().lastLocation
                        ).apply {
                            setStyle(Settings.instance.pointStyle.value)
                            setSource(52.toByte())
                            setParentTrack(act.track)
                        }


                        // add new point
                        AppContext.getMapActions().openPointRequest(act, WaypointRequest(point).apply {
                            setNew(true)
                        }, REQUEST_CODE_ADD_WAYPOINT, "edit")
                    }

                    // The selected point's id comes back through onActivityResultReceived as
                    // REQUEST_CODE_WAYPOINT_COPY.
                    1 -> {
                        // copy from other waypoint
                        FolderHost.selectPoint(act,
                                this@TrackFragmentWaypoints,
                                REQUEST_CODE_WAYPOINT_COPY)
                    }

                    2 -> {
                        // move existing waypoint
                        FolderHost.selectPoint(act,
                                this@TrackFragmentWaypoints,
                                REQUEST_CODE_WAYPOINT_MOVE)
                    }
                }
                // The menu collapses after any selection, including an index that no branch
                // handles.
                setIsExpanded(false)
            }
        }
    }

    /**
     * Result of activity.
     * @param requestCode request code from previous required activity
     * @param resultCode flag with result
     * @param data additional data
     */
    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("onActivityResult($requestCode, $resultCode, $data)")
        when (requestCode) {
            REQUEST_CODE_WAYPOINT_COPY -> {
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the intent is expected to be present, because `!!` throws on
                    // null. A missing "id" extra gives -1, which `takeIf` turns into null, so
                    // nothing is inserted.
                    val pointId = data!!.getLongExtra("id", -1L)
                            .takeIf { it != -1L }
                    if (pointId != null) {
                        val folderStorage = Storage.instance.folderRepository
                        val wpt = folderStorage.getPointById(pointId) as MapPoint?
                        if (wpt != null) {
                            insertWaypoint(wpt)
                        }
                    }
                }
            }

            REQUEST_CODE_WAYPOINT_MOVE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Unlike the copy branch, a null intent here is treated like a missing id and
                    // ignored.
                    val pointId = data?.getLongExtra("id", -1L) ?: -1L
                    if (pointId != -1L) {
                        // load point from source
                        val folderStorage = Storage.instance.folderRepository
                        // The selected point must still exist in the folder repository, because
                        // `!!` throws if it is gone.
                        val wp = folderStorage.getPointById(pointId)!! as MapPoint
                        // remove from old parents
                        WaypointDialogs.removePoint(act, wp, false, null)
                        // add to current track
                        insertWaypoint(wp)
                    }
                }
            }
        }
    }

    /**
     * Insert waypoint into current active track.
     * @param wp waypoint to add
     */
    private fun insertWaypoint(wp: MapPoint) {
        TrackUtils.addWaypoint(act.track, wp)
        // The whole list is rebuilt, which also replaces the empty state after the first waypoint
        // is added.
        populateWaypoints()
    }

    /**
     * Callback from adding new waypoint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.ActivityResultEvent) {
        when (event.requestCode) {
            // The legacy byte payload under "wpt" is tried first. Any exception, including a
            // missing extra hitting `!!`, falls back to reading LM4 data. If both fail, the error
            // is only logged and no waypoint is added.
            REQUEST_CODE_ADD_WAYPOINT -> event.handleResult({ intent ->
                try {
                    // fetch new waypoint
                    val wp = MapPoint()
                            .apply { readFromBytes(intent.getByteArrayExtra("wpt")!!) }

                    // add to track
                    Logger.info("onEvent(), adding new waypoint, old method")
                    insertWaypoint(wp)
                } catch (e: Exception) {
                    // log occurred error
                    Logger.error(e, "onEventBusEvent($event)")

                    // try to use new technique
                    val data = Lm4Helper.readData(intent)
                    if (data != null) {
                        val wpt = Lm4Converter.toPoint(data)
                        if (wpt != null) {
                            Logger.info("onEvent(), adding new waypoint over LM4")
                            insertWaypoint(wpt)
                        }
                    }
                }
            })

            // The list is refreshed only when the track accepted the update. Missing LM4 data or
            // an unknown waypoint both end in the debug log below.
            REQUEST_CODE_EDIT_WAYPOINT -> event.handleResult({ intent ->
                Lm4Helper.readData(intent)?.apply {
                    // check that update has been successful
                    if (TrackUtils.updateWaypoint(act.track, this)) {
                        populateWaypoints()
                        return@handleResult
                    }
                }

                Logger.debug("onEvent($event), unable to find waypoint in the track")
            })
        }
    }

    companion object {

        // unique code for extensions
        private const val REQUEST_CODE_ADD_WAYPOINT = 12421
        /**
         * ADD and EDIT results arrive as bus events in onEvent, while COPY and MOVE arrive in
         * onActivityResultReceived. All four codes must stay distinct.
         */
        private const val REQUEST_CODE_EDIT_WAYPOINT = 12422
        private const val REQUEST_CODE_WAYPOINT_COPY = 12012
        private const val REQUEST_CODE_WAYPOINT_MOVE = 12013

        // adapter codes
        private const val CODE_LIST_EMPTY_WAYPOINTS = 10600

        // adapter types
        private const val CODE_TYPE_DIVIDER = 2

        // popup items
        private const val POPUP_EDIT = 1315
        private const val POPUP_DELETE = 1330
    }
}
