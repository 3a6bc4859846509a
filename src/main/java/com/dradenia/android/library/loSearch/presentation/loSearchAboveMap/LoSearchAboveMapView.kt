/*
 * Hosts the search flow over the map: on attach it hides the activity's open panels, adds a sheet
 * container to the activity's coordinator layout with a custom bottom sheet behavior, and adds a
 * Compose overlay to this view. Both Compose trees read the view model's `uiState` and
 * `selectedIndex` flows. In list mode the list's first visible row writes `selectedIndex`; in
 * other modes `selectedIndex` scrolls the list. On detach the view removes the sheet container and
 * its shadow, resets the map's bottom padding and hides the keyboard, and the behavior unregisters
 * its EventBus and layout listeners.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import app.search5.AboveMapSearchRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.animation.FadeVisibility
import ui.AppText
import components.SearchSheetLayout
import app.ui6.AnnotatedText as UiText
import app.context.DisplayUtils
import events.MapLabelsEvent
import javax.inject.Inject
import kotlin.math.roundToInt
import layouts.LayoutDefaults
import listitems.SearchListItem
import app.lists.AppLazyColumn as VerticalList
import losearch.FilterStore
import app.search5.ResultsState
import app.search5.SearchResult
import losearch.SearchCategoryDescription
import losearch.SearchDisplayMode
import losearch.SearchInAreaButton
import losearch.SearchResultsState
import losearch.SearchSheetHeader
import app.search5.SearchViewModel
import app.map.action.MapContent
import mapview.MapHelper
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import searchitems.CategoryResult
import searchitems.PlaceResult
import searchitems.PointResult
import searchitems.SearchItemDescription
import searchitems.SearchItemIcon
import searchitems.SearchItemTitle
import searchitems.SearchItemTrailing
import sheets.BottomSheetHelper
import app.ui.pages.PageHolder as SheetHost
import theme.LocalAppColors
import units.dpToPx
import app.ui4.ViewUtils as UiUtils
import utils.scaledDp

/**
 * Search UI rendered above the map.
 *
 * Places a Compose bottom sheet with the search results into the activity's coordinator layout
 * and renders an overlay with the "search in area" action into this view.
 */
class LoSearchAboveMapView(
    context: Context,
    viewModelFactory: AboveMapSearchRequest
) : Hilt_LoSearchAboveMapView(context, null) {

    /**
     * Construction fails with an IllegalStateException unless the context is a `MainActivityMap`,
     * so the view can only be created inside that activity.
     */
    private val mainActivity = context as? MainActivityMap
        ?: error("Activity, which contains LoSearchAboveMapView, must implement LoSearchAboveMap")
    /**
     * Assigned only in `onAttachedToWindow` and read again in `onDetachedFromWindow`, so attach
     * must run before detach.
     */
    private lateinit var bottomSheetFrameLayout: FrameLayout
    /**
     * Taken at attach time as the coordinator child second from the end, so it depends on the
     * child order right after the sheet container is added. It is removed from the coordinator on
     * detach.
     */
    lateinit var shadowSheetView: View

    /**
     * Must be injected before `viewModel` is first read, because the lazy initializer calls it.
     */
    @Inject
    lateinit var viewModelAssistedFactory: FilterStore

    /**
     * Built once from the injected factory and the constructor's request.
     * `LazyThreadSafetyMode.NONE` does no locking, so the first read has to happen on a single
     * thread.
     */
    val viewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        viewModelAssistedFactory.create(viewModelFactory)
    }

    /**
     * Returns the current value of `uiState` at the moment of the call, so reading it inside a
     * composable does not subscribe to later changes.
     */
    val state: SearchResult
        get() = viewModel.uiState.value

    /**
     * Single result item of the category type.
     */
    @Composable
    fun CategoryResultItem(item: CategoryResult) {
        // Category rows take no selection flag and keep full opacity; a tap passes the item to the
        // view model.
        SearchListItem(
            title = { SearchItemTitle(item) },
            description = { SearchCategoryDescription() },
            icon = { SearchItemIcon(item) },
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.onItemClicked(item) }
        )
    }

    /**
     * Collects drag interactions of the results list and notifies the view model once dragging starts.
     */
    @Composable
    fun ListDragEffect(state: SearchResultsState, listState: LazyListState) {
        // True only while a drag interaction on the list is in progress.
        val isDragged = listState.interactionSource.collectIsDraggedAsState()
        // Keyed on the drag flag, so the effect restarts on each change, but only the change to
        // true calls `onResultsDragged`. That makes one call per drag gesture.
        LaunchedEffect(isDragged.value) {
            if (isDragged.value) {
                viewModel.onResultsDragged(state)
            }
        }
    }

    /**
     * Publishes the first visible item index to the view model while results are shown as a list.
     */
    @Composable
    fun ListScrollSync(state: SearchResultsState, listState: LazyListState) {
        // The derived state changes only when the topmost visible index changes, not on every
        // scrolled pixel. It is null when no item is laid out.
        val firstVisibleIndex by remember {
            derivedStateOf { listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index }
        }
        // This writes during composition and only in list mode, so in list mode scrolling drives
        // the selection. For example, scrolling until row 3 is at the top sets `selectedIndex` to
        // 3.
        firstVisibleIndex
            ?.takeIf { state.displayMode == SearchDisplayMode.LIST }
            ?.let { viewModel.selectedIndex.value = it }
    }

    /**
     * Scrolls the results list when the selected index in the view model changes.
     */
    @Composable
    fun ListScrollRestore(state: SearchResultsState, listState: LazyListState) {
        // This is the opposite direction to `ListScrollSync`: the index moves the list.
        val selectedIndex = viewModel.selectedIndex.collectAsState()
        LaunchedEffect(selectedIndex.value) {
            // List mode is skipped, so this does not scroll back a list whose scrolling has just
            // produced the same index.
            if (state.displayMode != SearchDisplayMode.LIST) {
                listState.scrollToItem(selectedIndex.value)
            }
        }
    }

    /**
     * Single result item of the place type.
     */
    @Composable
    fun PlaceResultItem(item: PlaceResult, isSelected: Boolean) {
        val descriptionText = item.placeLocation
        // A null description lets the list item leave out the description line when the place has
        // no location text.
        val description: (@Composable () -> Unit)? = if (descriptionText == null) {
            null
        } else {
            { SearchItemDescription(descriptionText) }
        }
        SearchListItem(
            title = { SearchItemTitle(item) },
            description = description,
            icon = { SearchItemIcon(item) },
            trailing = { SearchItemTrailing(item) },
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.onItemClicked(item) }
                .graphicsLayer {
                    // Alpha is applied in the graphics layer, so switching the selection only
                    // redraws the row and does not lay it out again. Unselected rows are drawn at
                    // 60% opacity.
                    alpha = if (isSelected) 1f else 0.6f
                }
        )
    }

    /**
     * Single result item of the point type.
     */
    @Composable
    fun PointResultItem(item: PointResult, isSelected: Boolean) {
        // A POI hit keeps no text about its place (mapper.toMapPoi); its description holds the
        // highlighted icon, so it gets no description line.
        val descriptionText: String? = null
        val description: (@Composable () -> Unit)? = if (descriptionText == null) {
            null
        } else {
            { SearchItemDescription(descriptionText) }
        }
        SearchListItem(
            title = { SearchItemTitle(item) },
            description = description,
            icon = { SearchItemIcon(item) },
            trailing = { SearchItemTrailing(item) },
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.onItemClicked(item) }
                .graphicsLayer {
                    alpha = if (isSelected) 1f else 0.6f
                }
        )
    }

    /**
     * List of search results, or a message when there are none.
     */
    @Composable
    fun SearchResultsList(listState: LazyListState, contentPadding: PaddingValues, headerHeight: Int) {
        // Collected once here and read by every row, so a selection change recomposes the visible
        // rows.
        val selectedIndex = viewModel.selectedIndex.collectAsState()
        val uiState = viewModel.uiState.collectAsState()
        val isScrolling = remember { derivedStateOf { listState.isScrollInProgress } }
        // For any other state type nothing is rendered, and the three list effects below are not
        // composed.
        val resultsState = uiState.value as? SearchResultsState
        if (resultsState != null) {
            val items = resultsState.items
            if (items.isEmpty()) {
                AppText(
                    UiText(R.string.no_search_results),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(contentPadding)
                        .padding(32.dp)
                )
            } else {
                // When the items list changes, the whole list subtree is rebuilt. `listState` is
                // created outside this key, so the scroll position survives the rebuild.
                key(items) {
                    VerticalList(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = contentPadding
                    ) {
                        // A row counts as selected only while the list is not scrolling. With
                        // `selectedIndex` 2 and the list idle, row 2 is opaque and the others are
                        // at 0.6; during a fling every place or point row is at 0.6.
                        itemsIndexed(items) { index, item ->
                            val isSelected = index == selectedIndex.value && !isScrolling.value
                            // Items of any type other than the three listed render nothing.
                            when (item) {
                                is CategoryResult -> CategoryResultItem(item)
                                is PlaceResult -> PlaceResultItem(item, isSelected)
                                is PointResult -> PointResultItem(item, isSelected)
                            }
                        }
                    }
                }
            }
            // These effects run for empty results too, because they sit outside the empty check.
            ListScrollSync(resultsState, listState)
            ListScrollRestore(resultsState, listState)
            ListDragEffect(resultsState, listState)
        }
    }

    /**
     * Content of the bottom sheet; also keeps the sheet's peek height in sync with the header.
     */
    @Composable
    fun SearchBottomSheet(behavior: SearchBottomSheetBehavior) {
        // One interaction source is created per composition of the sheet and passed to the header.
        val interactionSource = remember { MutableInteractionSource() }
        val uiState = viewModel.uiState.collectAsState()
        // Starts at 0 and is handed to the header. Its value is treated as pixels when the peek
        // height is computed.
        val headerHeight = remember { mutableIntStateOf(0) }
        val headerHeightPx = headerHeight.intValue
        // Reading `intValue` here makes a header height change recompose and reassign the peek
        // height. For example, if 32 scaled dp converts to 84 px and the header is 120 px, the
        // peek height is 204 px.
        behavior.peekHeight = dpToPx(scaledDp(32, null)).roundToInt() + headerHeightPx
        SearchSheetLayout(
            header = { SearchSheetHeader(interactionSource, behavior, headerHeight, uiState.value) },
            listState = rememberLazyListState(),
            content = { listState, contentPadding ->
                SearchResultsList(listState, contentPadding, headerHeight.intValue)
            }
        )
    }

    /**
     * Shows the "search in area" action while the sheet is only partially opened and nothing is selected.
     */
    @Composable
    fun SearchAreaOverlay() {
        val uiState = viewModel.uiState.collectAsState()
        // The button can be visible only for results states.
        val resultsState = uiState.value as? SearchResultsState
        val visible = resultsState != null &&
                resultsState.selectedItem == null &&
                resultsState.isSheetVisible &&
                resultsState.slideOffset in 0.1..0.5
        FadeVisibility(visible) {
            SearchInAreaButton(
                state = uiState.value,
                onClick = { viewModel.searchInArea() }
            )
        }
    }

    /**
     * Updates the status bar whenever the search state or sheet state changes.
     */
    @Composable
    fun StatusBarEffect() {
        val uiState = viewModel.uiState.collectAsState()
        // Theme values are read during composition because the effect body below is not
        // composable.
        val surfaceColor = LocalAppColors.current.surface
        val scrimColor = LocalAppColors.current.scrim
        val isLightTheme = !isSystemInDarkTheme()
        // The effect reruns when the ui state or the sheet state changes, and passes the colours
        // and theme captured in that composition.
        LaunchedEffect(uiState.value, (uiState.value as? SearchResultsState)?.sheetState) {
            mainActivity.updateStatusBar(uiState.value, surfaceColor, isLightTheme, scrimColor)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The map source is published to the view model before any Compose content is set.
        viewModel.mapSource.value = mainActivity.getMapSource()
        // Every activity panel whose bottom sheet is not hidden is hidden. The cast throws if a
        // panel's `b` is not a `BottomSheetBehavior`.
        for (panel in mainActivity.getAllItemsContainers2()) {
            if ((panel.behaviorWrapper.b as BottomSheetBehavior<*>).state != BottomSheetBehavior.STATE_HIDDEN) {
                panel.hide()
            }
        }
        // The options menu is rebuilt 250 ms later rather than right away.
        UiUtils.runOnMainThreadDelayed(250L) { mainActivity.invalidateOptionsMenu() }

        // the sheet container lives in the activity's coordinator layout, next to this view
        val containerId = BottomSheetHelper.attachContainer(SheetHost(mainActivity), null)
        // The container id is published through `lastStateValue`.
        mainActivity.lastStateValue.value = containerId
        // This requires a `ViewGroup` parent from which the new container can be found by id. The
        // container's own parent must be a `CoordinatorLayout`, or the next cast throws.
        bottomSheetFrameLayout = (parent as ViewGroup).findViewById(containerId)
        val coordinator = bottomSheetFrameLayout.parent as CoordinatorLayout
        shadowSheetView = coordinator.getChildAt(coordinator.childCount - 2)

        // The behavior gets the lifecycle scope of the nearest lifecycle owner. `!!` throws if the
        // view tree has none.
        val behavior = SearchBottomSheetBehavior(
            bottomSheetFrameLayout,
            viewModel,
            mainActivity.getMapSource(),
            findViewTreeLifecycleOwner()!!.lifecycle.coroutineScope
        )
        // The layout params are assigned back so that the coordinator picks up the new behavior on
        // its next layout.
        val layoutParams = bottomSheetFrameLayout.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = behavior
        bottomSheetFrameLayout.layoutParams = layoutParams

        val sheetView = ComposeView(context)
        sheetView.setTag(R.id.consume_window_insets_tag, false)
        sheetView.setContent { SearchBottomSheet(behavior) }
        // The sheet content fills the width and has the fixed height
        // `LayoutDefaults.SHEET_CONTENT_HEIGHT`.
        bottomSheetFrameLayout.addView(sheetView, ViewGroup.LayoutParams.MATCH_PARENT, LayoutDefaults.SHEET_CONTENT_HEIGHT)

        val overlayView = ComposeView(context)
        overlayView.setTag(R.id.consume_window_insets_tag, false)
        // The status bar effect lives in the overlay tree, so its updates stop when the overlay is
        // removed.
        overlayView.setContent {
            SearchAreaOverlay()
            StatusBarEffect()
        }
        addView(overlayView)
        // Registered again on each attach and run once on the next detach. A later attach
        // therefore adds a fresh overlay instead of a second copy.
        doOnDetach { removeView(overlayView) }
    }

    /**
     * The steps run in order. The shadow must be removed while the container still has a parent,
     * because the next line clears that parent. Removing the container also fires the behavior's
     * detach hook, which unregisters it from EventBus.
     */
    override fun onDetachedFromWindow() {
        mainActivity.getViewModel().searchSource.value = null
        // Focus is cleared before the container leaves the window.
        bottomSheetFrameLayout.findFocus()?.clearFocus()
        (bottomSheetFrameLayout.parent as? ViewGroup)?.removeView(shadowSheetView)
        (bottomSheetFrameLayout.parent as? ViewGroup)?.removeView(bottomSheetFrameLayout)
        // The map's bottom padding is reset to 0 so no space stays reserved for the removed sheet.
        MapHelper.setBottomPadding(mainActivity.getMapSource(), 0)
        UiUtils.hideKeyboard(this)
        super.onDetachedFromWindow()
    }

    /**
     * Bottom sheet behavior of the search sheet; dragging may only start inside [touchOffset].
     */
    class SearchBottomSheetBehavior(
        val container: ViewGroup,
        @JvmField val viewModel: SearchViewModel,
        @JvmField val mapSource: MapContent,
        val lifecycleScope: LifecycleCoroutineScope
    ) : BottomSheetBehavior<View>() {

        /**
         * Created with this behavior and registered in `init`. Both layout passes and map label
         * events call its `onSlide`.
         */
        val stateCallback = SearchBottomSheetCallback(this)

        // area relative to the sheet top in which a touch may start dragging the sheet
        var touchOffset = Rect(0f, 0f, 0f, 0f)

        init {
            // The sheet starts hidden and can be hidden again. `isFitToContents = false` makes the
            // behavior use its half-expanded state instead of treating the peek height as the only
            // collapsed position.
            isHideable = true
            isFitToContents = false
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(stateCallback)
            // If the container is already attached, the registration runs immediately; otherwise
            // it runs on the next attach.
            container.doOnAttach { EventBus.getDefault().register(this) }
            // Every global layout calls `onSlide` with offset 0, so the callback recomputes its
            // effects even when the sheet has not moved.
            val onGlobalLayout = { stateCallback.onSlide(container, 0f) }
            val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }
            container.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            // This runs once, on the container's first detach, and removes both the EventBus
            // registration and the layout listener.
            container.doOnDetach {
                EventBus.getDefault().unregister(this)
                container.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        }

        override fun onInterceptTouchEvent(
            parent: CoordinatorLayout,
            child: View,
            event: MotionEvent
        ): Boolean {
            // `touchOffset` is shifted down by the sheet's top edge as returned by
            // `DisplayUtils.getRect`. With an area of (0, 0, 1080, 200) and a sheet top of 900,
            // drag can start for y from 900 up to 1100.
            val touchArea = touchOffset.translate(0f, DisplayUtils.getRect(child, parent).top.toFloat())
            // This is set on every intercepted event before the base class handles it. With the
            // default empty rectangle, `contains` is always false, so the sheet cannot be dragged
            // until `touchOffset` is set.
            isDraggable = touchArea.contains(Offset(event.x, event.y))
            return super.onInterceptTouchEvent(parent, child, event)
        }

        /**
         * EventBus delivers this on the main thread. Each map label event calls `onSlide` again
         * with offset 0, the same call a layout pass makes.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: MapLabelsEvent) {
            stateCallback.onSlide(container, 0f)
        }
    }
}
