/*
 * Shows a sortable picker of map items and reports the chosen one through presenter. Items placed
 * in pendingItems before onCreate are sorted into the view model's source state. An empty list
 * makes onCreateView dismiss at once instead. A click records the item in selectedGeoData, passes
 * it to presenter.onResult together with itemsHolder, and dismisses. When the fragment is removed
 * or its activity finishes, hideOtherTracks processes every listed item except the chosen one and
 * then repaints the map.
 */
package app.map.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.screen.ScreenPoint
import app.dialog.BaseViewModelFragment
import app.geo2.MapResultCallback
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map.draw.GeoMarker
import app.overlay.ItemStore
import app.overlay.TrackItem
import app.overlay.RepaintReason
import app.ui4.AnalyticsParams
import app.ui6.FullScreenMode
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Track
import kotlin.jvm.functions.Function0

class MapItemsPickerFragment : BaseViewModelFragment<ItemSorter>() {

    /**
     * Returns the instance backed by viewModels(), so every call gives the same view model for
     * this fragment.
     */
    override fun createViewModel(): ItemSorter {
        return viewModel
    }
    
    var presenter: MapResultCallback? = null

    /**
     * Must be set before onCreate; items set later are not sorted into the source state here.
     */
    var pendingItems: List<GeoData> = emptyList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!pendingItems.isEmpty()) {
            val sorter = createViewModel()
            val items = pendingItems
            // The items are sorted with whatever order sortOrderState holds at that moment.
            sorter.sourceState.value = sorter.createSortedItems(items, sorter.sortOrderState.value)
        }
    }

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // collectAsState recomposes the picker whenever the source list or the sort order changes.
        val source = createViewModel().sourceFlow.collectAsState().value
        val order = createViewModel().sortOrderFlow.collectAsState().value
        val screenMode = FullScreenMode.FULLSCREEN
        val sorter = createViewModel()
        ItemPickerScreen.ItemPicker<Any>(
            items = source,
            onItemClick = { geoData ->
                val presenter = presenter
                if (presenter != null) {
                    // This is stored before onResult so that onDestroy keeps this item. If
                    // presenter is null, clicks are ignored and the picker stays open.
                    selectedGeoData = (geoData as GeoMarker).geoData
                    presenter.onResult(itemsHolder, (geoData as GeoMarker).geoData)
                    onDismiss()
                }
            },
            onDismiss = onDismiss,
            fullScreenConfig = null,
            sortConfig = MapItemsPickerSort(
                type = order as SortOrder,
                onChange = sorter::changeSortType
            ),
            searchConfig = null
        )
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With nothing to pick, no view is created; hideOtherTracks(null) keeps no marker, and the
        // dialog is dismissed.
        if (pendingItems.isEmpty()) {
            hideOtherTracks(null)
            dismiss()
            return null
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun hideOtherTracks(keepVisible: GeoData?) {
        // This is an unchecked cast: every source entry is assumed to be a GeoMarker.
        var markers = createViewModel().sourceFlow.value as List<GeoMarker>
        for (geoMarker in markers) {
            // Identity check; a null keepVisible matches no marker, so every marker is processed.
            if (geoMarker.geoData !== keepVisible) {
                // Falls back to LocusUtils.getMapState() when MapContent has no current instance.
                val mapState = MapContent.currentInstance ?: LocusUtils.getMapState()
                val mapItemManager = mapState.getItemManager()
                val geoData = geoMarker.geoData
                geoData.r(2, false)
                if (geoData is Track) {
                    // Tracks with no map item are skipped; the others are deselected.
                    val trackItem = mapItemManager.getTrackItem(geoData)
                    trackItem?.setSelected(false, -1, RepaintReason.UNDEFINED)
                }
            }
        }
        // One repaint after the loop covers all changed items, and it runs even for an empty list.
        val mapState = MapContent.currentInstance ?: LocusUtils.getMapState()
        mapState.repaintView()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // A destroy without removal or finishing, such as during activity recreation, leaves the
        // map items untouched.
        if (isRemoving || requireActivity().isFinishing()) {
            hideOtherTracks(selectedGeoData)
        }
    }



    /**
     * Set on click and read in onDestroy; it stays null when nothing was picked, and then no item
     * is kept.
     */
    var selectedGeoData: GeoData? = null

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Map items picker", "MapItemsPickerFragment", null, null)
    }

    private val viewModel: ItemSorter by viewModels()

    /**
     * Passed unchanged to presenter.onResult along with the picked item.
     */
    var itemsHolder: ScreenPoint = ScreenPoint(0f)

}

/** The map's item of [track], or null when the track is not on the map. */
private fun ItemStore.getTrackItem(track: Track): TrackItem? = getTrackItemById(track.getId())
