/*
 * Shows a side-panel list of saved map points near the current location, filtered by
 * user-selectable point categories. Loading runs as a background task, started on resume, after a
 * category change and on some EventBus events. The background step merges visible points with
 * pages of stored points, sorts them by distance and trims far ones. The result step then fills
 * the recycler or shows an empty-state message. The category on/off states live in preferences
 * keyed by the category constant, and the same states drive both the filtering and the popup
 * checkboxes.
 */
package com.dradenia.locus.basic.features.mainActivity.sidePanels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.locus.background.PaidStorage as AppSettings
import app.BaseTask
import app.CacheCapability
import app.storeitems.ContainerBuilder as ContentGenerator
import app.CustomDialog
import o.DeviceUtils
import app.events3.PointWrapper
import app.events3.PaintHolder
import o.ItemAdapter
import o.ListItem
import app.LoadTask
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.LocationState
import app.MapPoint
import app.overlay.PointLayer as PointsLayer
import app.PointsSorter
import o.RecyclerBuilder
import app.Storage
import app.UtilsGeoData
import o.StringResolver
import app.setPoints
import com.dradenia.android.library.core.gui.FragmentEx
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dradenia.locus.core.R as CoreR

class NearestPointsPanel : FragmentEx() {

    /**
     * Set in onCreateView and reused by every load, so loadPoints must not run before the view is
     * created.
     */
    private lateinit var recyclerView: RecyclerView

    private lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * Holds the most recent load task, so onPostExecute can drop the results of any task that a
     * newer loadPoints call has replaced.
     */
    private var task: BaseTask? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentGen = ContentGenerator(requireContext(), null).apply {
            topBarMode = app.storeitems.TopBarMode.BASE
            loadingEnabled = true
            innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
        }.build(0)
        contentGen.getToolbar()?.also {
            it.clear()
            it.setTitle(R.string.nearest_points)
            // The settings action opens the category popup, and each change made there reloads the
            // list.
            it.addAction(0, R.string.settings, R.drawable.ic_tools, View.OnClickListener {
                showCategoriesPopup()
            })
        }

        loadingSwitcher = contentGen.getLoadingSwitcher()!!
        recyclerView = (contentGen.getContainerView() as RecyclerView).apply {
            setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT)
        }
        return contentGen.getRootView()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so the onEvent handlers below only
        // fire while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so categories or points changed elsewhere show up when the
        // panel returns.
        loadPoints()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun loadPoints() {
        task = object : BaseTask() {
            private val pointList = mutableListOf<MapPoint>()
            fun points(): List<MapPoint> = pointList

            override fun doInBackground(task: LoadTask) {
                val cooJ2000 = LocationState.getLocation()

                // Visible points come first, and the stored-point loop below skips ids already
                // displayed so the same point is not added twice.
                pointList.addAll(filterPoints(UtilsGeoData.getVisiblePoints()))

                if (shouldLoadStoredPoints()) {
                    val pt = Storage.getInstance()
                    // Pages through stored ids nearest the location, 100 at a time; the loop ends
                    // on a short page (storage exhausted) or once the merged list holds at least
                    // 100 points, so it can slightly exceed 100.
                    for (index in 0 until Integer.MAX_VALUE step 100) {
                        val ids = pt.getNearestPointIds(cooJ2000, index, 100)
                        val tempList = mutableListOf<MapPoint>()
                        for (i in 0 until ids.size()) {
                            if (!pt.getDisplayedPoints().contains(ids.get(i))) {
                                pt.loadPoint(ids.get(i))?.also { point ->
                                    tempList.add(point)
                                }
                            }
                        }
                        // Filtering runs per page, so the 100-point stop counts only points that
                        // pass the category filter.
                        pointList.addAll(filterPoints(tempList))
                        if ((ids.size() != 100) || (pointList.size >= 100)) {
                            break
                        }
                    }
                }

                isDrariNoEnabled()
                PointsSorter.sortByDistance(pointList, cooJ2000)

                // Walks from the farthest point toward the nearest and removes entries whose
                // "dist" exceeds 100000, stopping at the first one within range. For example,
                // dists 50, 80000, 150000, 200000 lose the last two. Index 0 is never removed, so
                // a single far point stays.
                for (index in pointList.size - 1 downTo 1) {
                    if (DeviceUtils.parseInt(pointList[index].getParameter("dist")) > 100_000) {
                        pointList.removeAt(index)
                    } else {
                        break
                    }
                }
            }

            override fun onPostExecute() {
                // Skips stale results: the fragment may have been hidden or detached, or a newer
                // task may have replaced this one while it ran.
                if (!this@NearestPointsPanel.isVisible() || !this@NearestPointsPanel.isAdded() || (task == null) || (task !== this)) {
                    return
                }

                // An empty result shows an info state whose text includes the tools icon, the one
                // that opens the category popup.
                if (pointList.size == 0) {
                    val titleText = StringResolver.getS(CoreR.string.nearest_points_nothing_nearby)
                    val infoText = StringResolver.getStringWithImage(CoreR.string.nearest_points_nothing_nearby_desc_X, R.drawable.ic_tools)
                    loadingSwitcher.showInfoState(R.drawable.var_panel_info_empty_01, AnnotatedText(titleText), AnnotatedText(infoText.toString()))
                } else {
                    RecyclerBuilder(activity!!) {
                        /* configure adapter */
                        setPoints(points())
                    }.applyTo(recyclerView)
                    loadingSwitcher.postLoadingVisibility(true)
                }
            }
        }

        loadingSwitcher.showLoadingDefault(true)
        LoadTask(task, null).execute()
    }

    private fun filterPoints(list: List<MapPoint>): List<MapPoint> {
        val showBasic = isCategoryEnabled(CAT_BASIC)
        val showLo = isCategoryEnabled(CAT_LO)
        val showGeo = isCategoryEnabled(CAT_GEO)
        val showLive = isCategoryEnabled(CAT_LIVE)
        val showTrackWpts = isCategoryEnabled(CAT_TRACK_WPTS)
        val showAprs = isCategoryEnabled(CAT_APRS)
        val showOnlyVisible = isCategoryEnabled(CAT_VISIBLE)
        // Fast path: with every type category on and the visible-only limit off, the list is
        // returned unchanged.
        if (showBasic && showLo && showGeo && showLive && showTrackWpts && showAprs && !showOnlyVisible) {
            return list
        }

        // The APRS layer is looked up once per call; if it is absent, APRS points fall through to
        // the basic category.
        val aprs = app.mapitems.MapItemCache.getItem("TEMP_APRS_WAYPOINTS", false) as? PointsLayer
        val result = mutableListOf<MapPoint>()
        for (point in list) {
            // The visible-only check runs before any type test, so it applies on top of every
            // category.
            if (showOnlyVisible && !CacheCapability.isVisible(point)) {
                continue
            }
            // The type tests run in a fixed order and the first match decides; a point that fits
            // none of them counts as basic.
            if (CacheCapability.isBravaLio(point) || CacheCapability.isBravaLioDetail(point)) {
                if (showLo) {
                    result.add(point)
                }
                continue
            }
            if (CacheCapability.isGeocache(point) || CacheCapability.isGeocacheWaypoint(point)) {
                if (showGeo) {
                    result.add(point)
                }
                continue
            }
            if (CacheCapability.isLiveTracking(point)) {
                if (showLive) {
                    result.add(point)
                }
                continue
            }
            if (CacheCapability.isTrackWaypoint(point) || CacheCapability.isRouteWaypoint(point)) {
                if (showTrackWpts) {
                    result.add(point)
                }
                continue
            }
            if ((aprs != null) && aprs.containsPoint(point.getId())) {
                if (showAprs) {
                    result.add(point)
                }
                continue
            }
            if (showBasic) {
                result.add(point)
            }
        }
        return result
    }

    private fun shouldLoadStoredPoints(): Boolean {
        // Storage is queried only when the visible-only limit is off and at least one category
        // that stored points can belong to (basic, geocache, track waypoints) is on.
        return !isCategoryEnabled(CAT_VISIBLE) && (isCategoryEnabled(CAT_BASIC) || isCategoryEnabled(CAT_GEO) || isCategoryEnabled(CAT_TRACK_WPTS))
    }

    private fun isDrariNoEnabled(): Boolean {
        return isCategoryEnabled(CAT_LO)
    }

    private fun showCategoriesPopup() {
        // Each item id is the category constant, which the click handler turns back into the
        // preference to update; visible-only sits under its own header.
        val items = mutableListOf<ListItem>().apply {
            addCategoryItem(this, CAT_BASIC)
            addCategoryItem(this, CAT_LO)
            addCategoryItem(this, CAT_GEO)
            addCategoryItem(this, CAT_LIVE)
            addCategoryItem(this, CAT_TRACK_WPTS)
            addCategoryItem(this, CAT_APRS)
            add(ListItem.header(R.string.settings))
            addCategoryItem(this, CAT_VISIBLE)
        }
        RecyclerBuilder(requireActivity()) {
            /* configure adapter */
            setItems(items, 0)
            setupLayout()
            setOnItemClickListener(object : ItemAdapter.OnItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // Stores the item's checked state and reloads at once, so the list follows
                    // each toggle.
                    setCategoryEnabled(item.getId().toInt(), item.isChecked())
                    loadPoints()
                }
            })
        }.build().also { adapter ->
            CustomDialog.Builder(activity, true)
                .setTitle(R.string.nearest_points_categories, R.drawable.ic_tools)
                .setContent(adapter, false)
                .show()
        }
    }

    private fun addCategoryItem(list: MutableList<ListItem>, category: Int) {
        list.add(ListItem(category) {
            setTitle(getCategoryTitle(category))
            setCheckable(true)
            setChecked(isCategoryEnabled(category))
        })
    }

    private fun isCategoryEnabled(i: Int): Boolean {
        // Every category defaults to on except track waypoints and visible-only, which default to
        // off.
        return AppSettings.prim.getValue((i != CAT_TRACK_WPTS) && (i != CAT_VISIBLE), getCategoryPrefKey(i))
    }

    private fun setCategoryEnabled(i: Int, b: Boolean) {
        AppSettings.prim.putPref(b, getCategoryPrefKey(i))
    }

    private fun getCategoryTitle(i: Int): CharSequence {
        return when (i) {
            CAT_BASIC -> StringResolver.getS(R.string.nearest_points_basic_points)
            CAT_LO -> StringResolver.getS(R.string.drarino)
            CAT_GEO -> StringResolver.getS(R.string.nearest_points_geocaches)
            CAT_LIVE -> StringResolver.getS(R.string.nearest_points_live_tracking)
            CAT_TRACK_WPTS -> StringResolver.getS(R.string.nearest_points_track_waypoints)
            CAT_APRS -> StringResolver.getS(CoreR.string.aprs_tracker)
            CAT_VISIBLE -> StringResolver.getS(CoreR.string.only_visible)
            else -> ""
        }
    }

    private fun getCategoryPrefKey(i: Int): String {
        // For example, CAT_GEO maps to "PREF_B_NEAREST_POINTS_CAT_2_STATE"; changing a constant's
        // value loses its stored state.
        return "PREF_B_NEAREST_POINTS_CAT_${i}_STATE"
    }

    private fun updateList(reload: Boolean) {
        // Hidden panels ignore updates; onResume reloads anyway.
        if (!isVisible()) {
            return
        }
        if (reload) {
            loadPoints()
        } else {
            // Without a reload, every row is redrawn in place from the points it already holds.
            recyclerView.adapter?.also {
                for (i in 0 until it.itemCount) {
                    it.notifyItemChanged(i)
                }
            }
        }
    }

    companion object {
        /**
         * The values are preference-key parts and popup item ids, so they must stay unique and
         * stable.
         */
        private const val CAT_BASIC = 1
        private const val CAT_LO = 6
        private const val CAT_GEO = 2
        private const val CAT_LIVE = 3
        private const val CAT_TRACK_WPTS = 4
        private const val CAT_APRS = 5
        private const val CAT_VISIBLE = 10
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PointWrapper) {
        // A PointWrapper event triggers a full reload while the panel is visible.
        updateList(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaintHolder) {
        // A PaintHolder event also triggers a full reload.
        updateList(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: app.events3.LocationState) {
    }
}
