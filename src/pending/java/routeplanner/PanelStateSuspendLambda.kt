package routeplanner

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import androidx.compose.material3.SheetValue
import app.ui8.RouteData
import state.MutableState

/**
 * Syncs the bottom sheet of the route planner with the view model and the route points.
 */
class PanelStateSuspendLambda(
    private val activity: RoutePlannerActivity,
    private val sheetState: RouteData,
    private val pointsState: MutableState<List<TimestampedValue>>,
    private val critId: Int,
) {
    suspend fun run() {
        with(this.sheetState.state) {
            // critId 0 reacts to the sheet value; any other value reacts to the number of route
            // points.
            when (this@PanelStateSuspendLambda.critId) {
                0 -> {
                    // publish the current sheet value
                    activity.viewModel.fabMapContent.value = this.value()
                    // The sheet settles only from PartiallyExpanded, and only when
                    // hasAtLeastTwoItems() is false.
                    if (this.value() == SheetValue.PartiallyExpanded
                        && !pointsState.value.hasAtLeastTwoItems()) {
                        this.settle()
                    }
                }
                else -> {
                    // react only if there are fewer than two selection points
                    val ptsCount = pointsState.value.filterIsInstance<SelectionPointItem>().size - 2
                    if (ptsCount <= -1) {
                        activity.viewModel.fabPanelBR.value = 0
                        // The sheet is not settled while it is expanded or moving to Expanded, so
                        // an expand in progress is not interrupted.
                        if (this.value() != SheetValue.Expanded &&
                            this.swipeState.targetState.value != SheetValue.Expanded) {
                            this.settle()
                        }
                    }
                }
            }
        }
    }
}
