package app.quickadd

import app.listing.ListItemParams
import app.store.ui2.StoreScreenFragment
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.features.dashboard.DashboardView
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import routeplanner.RoutePlannerViewModel

/** The planner activity's view model under the name ActionClickListener kind 3 uses. */
internal val RoutePlannerActivity.routePlannerViewModel: RoutePlannerViewModel
    get() = getViewModel()

/**
 * Start point of the segment whose compute type is being chosen (the view model's
 * selectedSegmentPoint, read when the chosen type arrives for ROUTE_PLANNER_SEGMENT).
 */
internal var RoutePlannerViewModel.selectedPoint: SelectionPoint?
    get() = selectedSegmentPoint
    set(value) {
        selectedSegmentPoint = value
    }

/** The edited dashboard's model (name, author, rows) of the editor's view. */
internal val DashboardView.dashboard: DashboardInfo
    get() = model

/** Whether a click checks the item (the item's selectable flag). */
internal var ListItemParams.isSelectable: Boolean
    get() = selectable
    set(value) {
        selectable = value
    }

/** Whether the item is checked (the item's checked flag). */
internal var ListItemParams.isChecked: Boolean
    get() = checked
    set(value) {
        checked = value
    }

/**
 * Label row for an element of StoreLabelSelection.filterByCategory, whose Java list is untyped;
 * its elements are the store's labels.
 */
internal fun StoreScreenFragment.Companion.createStoreLabel(label: Any?, tint: Boolean): ListItemParams =
    StoreScreenFragment.createStoreLabel(label as StoreDataLabel, tint)
