/*
 * Shows the waypoints of the current map selection as a reorderable list, where each row is linked
 * to the track of its route segment. Points flow from mapSelection.selectionPoints through
 * buildItem into ListItems in the shared items list, which ItineraryAdapter renders. updateItems
 * rebuilds that list, and selection-change callbacks and reload events for the active planner item
 * call it again. The selection listener and the event-bus subscription are added in onStart and
 * removed in onStop. Each row except the last draws a dashed connector down to the next point, and
 * rows can also show a chart of the segment's track when details are enabled.
 */
package com.dradenia.locus.basic.features.routePlanner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import weltatra.android.locus.R
import common.AppContext
import common.BaseAdapterSimple
import common.ConstraintLayout
import common.ConstraintSet
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import locus.api.objects.extra.Location as CooResult
import common.CoordinateEvent
import org.greenrobot.eventbus.EventBus as EventBusProvider
import common.GeoUtils
import common.HostActivity4
import common.ItemMoveCallback
import common.ItemMoveHelper
import common.LineRenderer
import common.LineStyle
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import common.MapSelection
import common.MapSelectionListener
import common.PanelContainer
import common.PathBuilder
import common.PointsAdapter
import o.RecyclerBuilder
import common.RouteSegmentHolder
import o.Scheduler
import common.SelectionItem
import common.SettingsPrefs
import common.SimplePointsAdapter
import common.SpanUtils
import org.greenrobot.eventbus.Subscribe
import o.ThemeColors
import locus.api.objects.geoData.Track
import common.TrackCategoryUtils
import common.UnitsUtils
import common.ViewUtils3
import locus.api.objects.geoData.Point as Waypoint
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements MapSelectionListener so that point edits made on the map are reflected in this list
 * while the fragment is started.
 */
class RoutePlannerWptsFragment: FragmentEx(), MapSelectionListener {

    // whole activity
    private lateinit var act: HostActivity4

    // content view
    private lateinit var content: ContentView

    // recycler
    private lateinit var rv: RecyclerView

    // map selection model
    private val mapSelection by lazy { act.getMapScreen().getLayers().getSelection() }

    // items for recycler view
    private val items = arrayListOf<ListItem>()

    /**
     * The cast throws if the host is not a HostActivity4. Every later use of act, including the
     * lazy mapSelection, depends on this running first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as HostActivity4
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // generate content view
        content = ContentGenerator(act, null).apply {
            innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
            loadingEnabled = true
        }.build(0)

        // rv must be assigned before setupRecycler, which installs the adapter and move helper on
        // it.
        rv = content.getContainerView() as RecyclerView
        setupRecycler()

        return content.getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first fill happens here because updateItems needs both content and the adapter, and
        // those are created in onCreateView.
        updateItems()
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with onStop. Registering the same subscriber twice with
        // greenrobot EventBus throws, so both calls must stay balanced.
        act.getMapScreen().getLayers().getSelection().addListener(this)
        EventBusProvider.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        act.getMapScreen().getLayers().getSelection().removeListener(this)
        EventBusProvider.getDefault().unregister(this)
    }

    /**
     * A SEGMENT_UPDATED change rebinds only the row at change.index, which assumes list positions
     * match selection order. For example, index 2 rebuilds selectionPoints[2] and replaces row 2.
     * Any other change type rebuilds the whole list.
     */
    override fun onSelectionChanged(change: MapSelection.Change) {
        Scheduler.runOnUi {
            when (change.type) {
                MapSelection.ChangeType.SEGMENT_UPDATED -> {
                    val adapter = rv.adapter
                    if (adapter is ItineraryAdapter) {
                        val point = mapSelection.selectionPoints[change.index]
                        val wpt = mapSelection.getWaypoint(point)
                        adapter.updateItem(buildItem(wpt), change.index)
                    }
                }
                else -> updateItems()
            }
        }
    }

    /**
     * Returns true only when an enclosing PanelContainer exists and was closed. If there is no
     * panel, the null from let compares unequal to true, so the method returns false.
     */
    override fun onBackPressed(): Boolean {
        return PanelContainer.from(this)?.let {
            it.close()
            true
        } == true
    }

    private fun setupRecycler() {
        // initialize data
        RecyclerBuilder(act) {
            // The adapter keeps a reference to the items field, so updateItems has to mutate that
            // same list rather than assign a new one.
            this.setAdapter(ItineraryAdapter(items))
            this.setOnItemClickListener(object :
                BaseAdapterSimple.ItemClickListener {
                override fun onItemClick(
                    adapter: BaseAdapterSimple,
                    item: ListItem,
                    position: Int
                ) {
                    val data = item.getContent() as ItemContent
                    act.selectPoint(data.selectionPoint)
                }
            })
            this.useLinearLayout()
            this.addDividers()
        }.applyTo(rv)

        // allow to move points in the list
        ItemMoveHelper.attach(rv, rv.adapter as BaseAdapterSimple, object : ItemMoveCallback.Listener {
            override fun onItemMove(pos1: Int, pos2: Int): Boolean {
                val p1 = mapSelection.selectionPoints[pos1]
                return mapSelection.movePoint(p1, pos2)
            }
        })
    }

    private fun updateItems() {
        val newItems = arrayListOf<ListItem>()
        mapSelection.selectionPoints.forEach { point ->
            val wpt = mapSelection.getWaypoint(point)
            newItems.add(buildItem(wpt))
        }

        // check if no item
        if (newItems.isEmpty()) {
            content.getLoadingSwitcher()?.showEmpty()
            return
        }

        // set new data for adapter
        val adapter = rv.adapter as ItineraryAdapter
        // The callbacks are reinstalled on every call, so the menu always looks items up in this
        // call's newItems.
        adapter.setItemActionCallbacks(object : BaseAdapterSimple.ItemActionCallbacks {

            override fun onItemMenu(item: ListItem, v: View) {
                // save current state because in destructive action point is removed
                val itemIndex = newItems.indexOf(item)
                val itemContent = item.getContent() as ItemContent

                // show popup
                PopupMenuEx(act, v).apply {
                    addItem(1L, R.string.info, R.drawable.ic_info) {
                        mapSelection.showPoint(itemContent.point)
                        onBackPressed()
                        true
                    }
                    addItem(2L, R.string.delete, R.drawable.ic_delete) {
                        // After confirmation, the point is removed. If it was the last one, the
                        // panel closes; otherwise only that row is removed from the adapter.
                        ViewUtils3.showConfirmDelete(activity!!, v) {
                            mapSelection.removePoint(itemContent.point)
                            if (mapSelection.selectionPoints.isEmpty()) {
                                onBackPressed()
                            } else {
                                adapter.removeItem(itemIndex)
                            }
                        }
                        true
                    }.setEnabled(mapSelection.canRemovePoints())
                    showPopup()
                }
            }

            // Returning true consumes the long click, so no other long-click handling runs.
            override fun onItemLongClick(item: ListItem): Boolean {
                return true
            }

        })

        // same count of items
        if (items.size == newItems.size) {
            // just update items
            newItems.forEachIndexed { index, listItem ->
                adapter.updateItem(listItem, index)
            }
        } else {
            // redraw all data
            items.clear()
            items.addAll(newItems)
            rv.adapter?.notifyDataSetChanged()
        }

        // show content
        content.getLoadingSwitcher()?.showContent()
    }

    private fun buildItem(wpt: Waypoint): ListItem {
        // create base item
        val item = GeoUtils.createListItem(wpt)

        // update additional info with category of the segment's track
        val selPoint = mapSelection.getSelectionPoint(wpt)!!
        val selSegment = mapSelection.getSegment(selPoint)
        val track = selSegment?.getTrack()
        // Extra text is set only when the segment has a track. It is built as the category icon, a
        // space, and the category name in the current format setting.
        track?.let {
            val category = TrackCategoryUtils.getCategory(it)
            val iconRes = AppContext.getInstance().getCategories().getIcon(category)
            item.setExtraText(SpannableStringBuilder().apply {
                SpanUtils.appendIcon(this, iconRes)
                append(" ")
                append(AppContext.getInstance().getCategories()
                    .forFormat(SettingsPrefs.getFormatSetting().getValue()).getName(category))
            })
        }

        // set content
        item.setContent(ItemContent(selPoint, wpt, track))

        return item
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoordinateEvent.ReloadEvent) {
        // Reloads for other planner items are ignored, so only changes to the active item refresh
        // the list.
        if (event.getItem() == act.getPlanner().getActiveItem()) {
            updateItems()
        }
    }

    // ITEM DATA
    data class ItemContent(
        val selectionPoint: SelectionItem,
        val point: Waypoint,
        val track: Track?
    ) : PointsAdapter.LocationItem {

        /**
         * Supplies the waypoint's location to PointsAdapter.
         */
        override fun getLocation(): CooResult {
            return point.getLocation()
        }
    }

    // ADAPTER
    private inner class ItineraryAdapter(
        items: List<ListItem>
    ) : SimplePointsAdapter(act, items) {

        /**
         * A single dashed line renderer is shared by every connector view this adapter creates.
         */
        val linePaint = LineRenderer(LineStyle().also {
            it.setColor(ThemeColors.getLineColor())
            it.setWidth(UnitsUtils.dpToPx(1f))
            it.setAntiAlias(true)
            it.setPattern(LineStyle.Pattern.DASHED_1)
        })

        @SuppressLint("InflateParams")
        override fun bindView(view: ListItemView, item: ListItem, index: Int) {
            // set main container
            view.setDisplayMode(2)
            view.setMultiline(true)

            // draw connecting line below the point
            view.findViewWithTag<View>(connectorTag)?.let { view.removeView(it) }
            if (index < itemCount - 1) {
                addChartView(view)
            }

            // true once the extra view was attached
            var extraSet = false
            try {
                // get track object
                val data = item.getContent() as ItemContent
                // Returning from inside try still runs finally, so a row without a track also gets
                // its bottom extra cleared and super.bindView called.
                var track: Track? = data.track ?: return

                // route details are shown only if enabled for the active item
                if (!act.getPlanner().getActiveItem().isDetailsEnabled()) {
                    track = null
                }

                if (track != null) {
                    // show chart of this route segment
                    val baseView = view.inflateView(R.layout.route_segment_basic)
                    val cht = RouteSegmentHolder(baseView)
                    cht.getChartView().getContainer().setPadding(0, 0, 0, 0)
                    // The chart is a fixed 72 dp high with no header or segment types, and its Y
                    // range is taken from the track statistics.
                    cht.getChartView().setChartHeight(UnitsUtils.dpToPx(72f).toInt())
                    cht.getChartView().setSupportChartHeader(false)
                    cht.getChartView().setSupportSegmentsWayType(false)
                    cht.getChartView().setSupportSegmentsSurface(false)
                    cht.getChartView().setChartYMin(track.getStats().getMinValue())
                    cht.getChartView().setChartYMax(track.getStats().getMaxValue())
                    cht.setTrack(track)
                    // The chart is attached only when the holder reports data. Otherwise extraSet
                    // stays false and finally clears the extra.
                    if (cht.hasData()) {
                        extraSet = true
                        view.setBottomExtra(baseView)
                    }
                }
            } finally {
                // in case we were not able to initialize extra, clear extra view layout from parent
                if (!extraSet) {
                    view.setBottomExtra(null)
                }

                // prepare view before it will be displayed
                super.bindView(view, item, index)
            }
        }

        /**
         * This tag is how bindView finds the previous connector in a recycled row.
         */
        private val connectorTag = "connectorLine"

        private fun addChartView(parent: ListItemView) {
            // add new view
            val lineView = object : View(parent.context) {
                // The path is built lazily on first draw, when layout has given the icon its
                // position and this view its height.
                private val chart: PathBuilder by lazy {
                    // horizontal center of the main icon
                    val indicatorView = parent.findViewById<View>(ListItemView.ivMainId)
                    // The line runs through the icon's horizontal center. For example, left 16 and
                    // width 24 give an offsetX of 28.
                    val offsetX = indicatorView.left + indicatorView.width.toFloat() / 2f
                    PathBuilder(false).apply {
                        // set vertical line over whole height
                        moveTo(offsetX, 0f, null, null)
                        lineTo(offsetX, height.toFloat(), null)
                    }
                }

                override fun onDraw(canvas: Canvas) {
                    super.onDraw(canvas)
                    linePaint.draw(canvas, chart)
                }
            }

            // The generated id is needed because the constraints below refer to this view by id.
            lineView.id = View.generateViewId()
            lineView.tag = connectorTag
            // The 1x1 size is only a placeholder until the constraints applied below set the
            // view's extent.
            parent.addView(lineView, ConstraintLayout.LayoutParams(1, 1))

            // setup view constraints
            val constraints = ConstraintSet()
            constraints.connect(lineView.id, 1, 0, 1)
            constraints.connect(lineView.id, 3, ListItemView.ivMainId, 4)
            constraints.connect(lineView.id, 2, ListItemView.mainContainerId, 2)
            constraints.connect(lineView.id, 4, 0, 4)
            constraints.applyTo(parent)
        }

    }
}
