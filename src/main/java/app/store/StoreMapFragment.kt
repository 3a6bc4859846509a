/*
 * Shows store items on a map copied from the global map state and lets the user select them into a
 * bottom-sheet detail view. Camera changes and the map callback call refreshData2, which asks the
 * StoreLabelsHolder model for items in the visible area. The model's observers flow feeds
 * applyState, which hands each loaded list to a BackgroundTask on Dispatchers.Default. Selecting a
 * point runs loadItem; for a simple item it requests the detail, which comes back as a
 * StoreItemWrapper event on the main thread, is attached to the pending point and runs loadItem
 * again. A synchronized block on the fragment is shared by applyState and onDestroyView, so the
 * load job and map teardown do not overlap.
 */
package app.store

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.maps.MapContentState
import com.dradenia.locus.maps.MapViewFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView

import app.map.action.MapContent
import app.map.action.QueueMode
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.context.ResourceUtils
import app.maputil.MapUtils
import app.store.ui.StoreViewMode
import app.store.ui2.StoreScreenFragment
import app.events3.StoreItemWrapper
import app.locus.util.AppHelpers
import app.locus.util2.LocusUtils
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import app.webserver.BackgroundTask
import app.form.CoroutineLaunchers
import app.map.style.ZoomChangeTracker
import app.map.controls.MapFabPanel
import app.locus.intents.IntentApiHelper
import app.resource.FileItem
import app.resource.ResourceSuccess
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.IdleState
import app.errors.ErrorMessages
import app.util5.ConvertUtils
import app.dispatch8.OnlineMapUtils
import bradanix.CoordinateGridItem
import animation.MoveToLocationAction
import animation.AnimationDuration
import routeplanner.MapSelectionHandler
import geometry.GeometryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreMapFragment : StoreScreenFragment() {

    // UI component
    lateinit var mapFragment: MapViewFragment
    /**
     * Null before onCreateView and after onDestroyView; loadItem and refreshData2 return early and
     * applyState launches nothing while it is null.
     */
    @JvmField var map: MapContent? = null
    private lateinit var infoCard: MaterialCardView
    private lateinit var titleView: TextView
    private lateinit var iconView: ImageView
    private lateinit var itemDetail: StoreDetailItemView
    private lateinit var model: StoreLabelsHolder
    
    private var panelController: ZoomChangeTracker? = null
    /**
     * Point of the current selection; while it is set, refreshData2 requests nothing and incoming
     * detail events are matched against its item id.
     */
    @JvmField var pendingPoint: Point? = null
    @JvmField var detailPending: Boolean = false
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Store map", "StoreFragmentMap", null, null)
    }
    /**
     * Camera state captured when a simple item is selected; clearSelection uses it once to fly
     * back and then clears it.
     */
    private var savedMapState: MapContentState? = null

    /**
     * Reapplies the model's current state on every call, but schedules the first refreshData2 only
     * once, 500 ms later.
     */
    override fun finishStoreActivity() {
        super.finishStoreActivity()
        applyState(model.observers.value)

        if (!initialized) {
            initialized = true
            ViewUtils.runOnMainThreadDelayed(500L) { refreshData2() }
        }
    }

    fun applyState(state: FileItem) {
        when (state) {
            is ResourceSuccess -> {
                // A successful state must carry a List, otherwise the cast throws.
                val items = state.item as List<*>
                synchronized(this) {
                    map?.let { map ->
                        loadJob?.cancel()
                        // The previous job is cancelled first, so only the most recent list keeps
                        // being processed.
                        loadJob =
                            model.viewModelScope.launch(Dispatchers.Default) {
                                BackgroundTask(
                                    map,
                                    this@StoreMapFragment,
                                    items
                                )
                            }
                    }
                }
                // Loading is cleared even when map is null and no job is launched.
                setLoading(false)
            }

            is ResourceError -> {
                val errorMessage = ErrorMessages.format(state.info)
                setMessage(errorMessage)
                setLoading(false)
            }

            is ResourceLoading -> {
                // An empty message hides the info card while loading.
                setMessage("")
                setLoading(true)
            }

            is IdleState -> {
            }
        }
    }
    @JvmField val zoomThreshold = 16

    /**
     * Drops the selection so refreshData2 can request items again; collapseSheet is false when the
     * sheet itself closes, because it needs no collapsing then.
     */
    fun clearSelection(collapseSheet: Boolean) {
        pendingPoint = null
        detailPending = false
        setLoading(false)
        map?.let {
            val savedState = savedMapState
            if (savedState != null) {
                // The saved state is cleared before the move is queued, so a second clearSelection
                // only repaints.
                this.savedMapState = null
                it.enqueueAction(
                    MoveToLocationAction(savedState)
                        .apply { duration = AnimationDuration.LONG },
                    QueueMode.FORCE_CLEAR_QUEUE
                )
            } else {
                it.repaintView()
            }
        }
        if (collapseSheet) {
            val behavior = itemDetail.behaviorWrapper.behavior as BottomSheetBehavior<*>
            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Called for a fresh selection and again once its detail arrives; the point must carry an
     * "item" or "itemDetail" extra.
     */
    fun loadItem(point: Point) {
        val cMap = map ?: return

        // load item
        val item = if (point.e("itemDetail") != null) {
            point.e("itemDetail") as StoreDataItemDetail
        } else {
            point.e("item") as StoreDataItem
        }

        // item with a numeric name is a group, zoom in to it instead
        if (ConvertUtils.parseInt(0, item.name) != 0) {
            this.clearSelection(true)
            // Zooms two levels past the current camera, capped at OnlineMapUtils.zoomMax; at zoom
            // 14 the target is 16.
            cMap.enqueueAction(
                MoveToLocationAction(
                    point.G0,
                    CoordinateGridItem.levelScale(
                        (cMap.getCameraZoom() + 2).coerceAtMost(OnlineMapUtils.zoomMax),
                        6,
                        0.0
                    )
                ).apply { duration = AnimationDuration.LONG },
                QueueMode.FORCE_CLEAR_QUEUE
            )
            return
        }

        // detailPending is reset on every selection and in clearSelection.
        pendingPoint = point
        detailPending = false

        // display main info
        itemDetail.item = item
        itemDetail.skipNextEvent = false
        itemDetail.mapItemView.bind(item, StoreViewMode.LIST, true)
        // Only a full detail gets the positive Details button.
        if (itemDetail.item is StoreDataItemDetail) {
            itemDetail.panelButtons
                .setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    ResourceUtils.getStringRes(R.string.details)
                ) { itemDetail.openItemDetail() }
        }
        itemDetail.show()

        // show loading until the full item detail is available
        val isItemDetail = item is StoreDataItemDetail
        setLoading(!isItemDetail)

        // load detail for simple items
        if (!isItemDetail) {
            // Saved only on the first, simple-item pass; the second pass after the detail event
            // keeps this state.
            this.savedMapState = cMap.createContentState()
            model.loadItemDetail(item)
        }

        cMap.repaintView()
    }

    fun refreshData2() {
        val cMap = map ?: return

        val category = LogCategory.CORE
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).w(
                Logger.createTag(category, "StoreFragmentMap"),
                "refreshData(), zoom: ${cMap.getCameraZoom()}",
                null
            )
        }
        // No reload while an item is selected, so moving the map does not replace the content
        // behind the open detail.
        if (pendingPoint != null) {
            return
        }

        // content is displayed only from a minimal zoom level
        val cZoom = cMap.getCameraZoom()
        // With zoomThreshold 16, zoom 15 shows the zoom-in hint and returns, while zoom 16 clears
        // the hint and requests items.
        if (cZoom < zoomThreshold) {
            setMessage(ResourceUtils.getStringRes(R.string.store_map_zoom_in_to_display_content))
            return
        } else {
            setMessage("")
        }

        // request items for the visible area
        val cBox = cMap.positionProvider.getVisibleArea()
        model.updateItems(cBox)
    }

    private fun setLoading(visible: Boolean) {
        // The view change is posted through runOnMainThreadDelayed with zero delay rather than
        // applied inline, so it takes effect after the current call returns.
        ViewUtils.runOnMainThreadDelayed(0L) {
            iconView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun setMessage(text: CharSequence) {
        ViewUtils.runOnMainThreadDelayed(0L) {
            titleView.text = text
            // Blank text hides the card; any visible text shows it.
            infoCard.visibility =
                if (text.isNotBlank()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Loaded once per fragment instance when it is constructed and scaled to the ICON_SIZE width
     * in pixels.
     */
    private val markerIcon: Bitmap = AppHelpers.scaleBitmapToWidth(
        BitmapHelper.loadResourceBitmap(R.drawable.var_grouping_symbol),
        DefaultOptions.ICON_SIZE.toPixels()
    )

    // data receiver
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(event: StoreItemWrapper) {
        val point = pendingPoint
        val item = event.item

        // Events for any other item, or arriving with no selection, are ignored.
        if (point != null && (point.e("item") as StoreDataItem).itemId == item.itemId) {
            // set item detail
            point.v(item, "itemDetail")

            // set geometry
            val geomBytes = if (!item.geom.isNullOrEmpty()) Base64.decode(item.geom, Base64.DEFAULT) else null
            // Geometry is attached only when geom is non-empty Base64 that decodes to bytes and
            // parses as WKB.
            val geomObj = if (geomBytes?.isNotEmpty() == true) {
                GeometryUtils.INSTANCE.fromWkb(geomBytes)
            } else {
                null
            }
            if (geomObj != null) {
                point.v(geomObj, "geometry")
            }
            // The point now has "itemDetail", so loadItem takes the detail path, stops the loading
            // indicator and adds the Details button.
            loadItem(point)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The factory receives this fragment, and the holder is scoped to it through
        // ViewModelProvider(this).
        this.model = ViewModelProvider(this, StoreLabelsHolder.Factory(this))[StoreLabelsHolder::class.java]
        // Collection is tied to this fragment's lifecycle, and each value is cast to FileItem
        // before applyState.
        CoroutineLaunchers.launchWithLifecycle(
            model.observers,
            this
        ) { applyState(it as FileItem) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.store_screen_map, container, false)

        // prepare map part
        mapFragment =
            childFragmentManager.findFragmentById(R.id.map_view_fragment) as MapViewFragment
        // map must be assigned before the map callback, ZoomChangeTracker and MapFabPanel below
        // use it.
        map = MapContent.copyOf(LocusUtils.getMapState())
        mapFragment.setMapContentCustom(map!!)

        LocusUtils.getDataStore().getSettings()
        MapUtils.runWithMapCallback(getStoreActivity(), 25, true) {
            refreshData2()
        }
        // prepare simple info card
        infoCard = view.findViewById(R.id.card_view_info)
        titleView = view.findViewById(R.id.text_view_title)
        // The loading text shows the info card until refreshData2 or applyState replaces it.
        setMessage(ResourceUtils.getStringRes(R.string.loading))
        iconView = view.findViewById(R.id.image_view_icon)
        setLoading(false)

        // prepare detail view
        itemDetail = StoreDetailItemView(
            getStoreActivity(),
            view.findViewById(R.id.bottom_sheet_view),
            { clearSelection(false) }
        )
        itemDetail.setup()

        // set touch listener for item selecting
        mapFragment.setTouchListener(MapSelectionHandler(this, 1))
        // The tracker keeps its mapView and mapListener, which onDestroyView uses to unregister.
        panelController = ZoomChangeTracker(map!!) { refreshData2() }

        val rightPanel = view.findViewById<View>(R.id.map_bottom_panel_right)
        val rightPanelView = rightPanel
        IntentApiHelper.applyInsetsPadding(rightPanelView, false)
        MapFabPanel(rightPanelView).apply {
            attachMapContent(map!!)
            updateCenterButtons(show = true)
            setZoomButtonsVisible(true)
        }
        return view
    }

    /**
     * The listener is removed first, so later camera changes no longer call refreshData2.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // remove change listener from map view
        panelController?.let { PC ->
            PC.mapView.removeListener(PC.mapListener)
        }
        // Shares the lock with applyState, so no job starts on a map that is being destroyed.
        synchronized(this) {
            loadJob?.cancel()
            loadJob = null

            // After map is set to null, later refreshData2 and loadItem calls return at once.
            map?.destroyMapContent2()
            map = null
        }
    }

    /**
     * Set once by finishStoreActivity to stop a second delayed refresh.
     */
    private var initialized = false
    /**
     * Guarded by the fragment's lock in applyState and onDestroyView.
     */
    private var loadJob: Job? = null

}
