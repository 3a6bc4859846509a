package app.elmevio

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import ui.animation.ValueUpdateListener
import app.graphics.ThemeColors
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.elmevio.sheet.MeasureType
import app.elmevio.ElmeVioEvent
import app.ui4.ViewUtils
import app.ui.bridge.TrackElevationChart
import app.elmevio.PointLabelRefresh
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity

/**
 * Handler of the track editor screen. Type 0 consumes the screen state, any other type
 * consumes one-off events.
 */
class ElmeVioEventHandler(
    private val activity: ElmeVioActivity,
    private val type: Int,
) : (Any?) -> Unit {

    /**
     * The type fixed at construction decides how the value is cast, so a value of the other kind
     * throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (type) {
            // state view updated
            0 -> {
                val state = value as ScreenState

                // show basic error if present
                state.error?.let {
                    ElmeVioActivity.showWarning(it)
                    if (!state.isLoading) {
                        activity.loadingProgressBar.visibility = View.GONE
                    }
                    // Returning here skips the rest of the loading and track handling below, so
                    // the map keeps whatever it showed before this state.
                    return
                }

                // show progress while loading
                if (state.isLoading) {
                    activity.loadingProgressBar.visibility = View.VISIBLE
                    // While loading, the left panel is hidden and the right panel's buttons are
                    // disabled; the else branch only hides the progress bar.
                    activity.fabPanelBL.animatePanel(View.GONE, false)
                    activity.fabPanelBR.setAllEnabled(false)
                } else {
                    activity.loadingProgressBar.visibility = View.GONE
                }

                // update loaded track
                if (state.isTrackLoaded) {
                    // update toolbars for the selected point
                    activity.updateToolbars(activity.getSelectedPointIndex(false), false)

                    // refresh main layer
                    activity.refreshMainLayer()
                    // The redraw comes after the layer refresh, so the map paints the refreshed
                    // layer.
                    activity.viewModel.mapController.redraw()
                }
            }

            else -> when (val event = value as ElmeVioEvent) {
                // highlighted track changed
                is HighlightTrack -> {
                    val track = event.track
                    if (activity.viewModel.mode == EditMode.ANALYZER) {
                        // The working state is set before the bottom sheet is hidden or filled.
                        activity.workingState.value = true
                        val bottomSheet = activity.bottomSheetTrack
                        val view = bottomSheet.stateView
                        // A zero value in track.L0.d hides the sheet instead of showing an empty
                        // chart.
                        if (track.L0.d == 0f) {
                            // nothing to show
                            bottomSheet.hide()
                        } else {
                            bottomSheet.collapse(false)
                            // The chart goes back to distance on every highlight, whatever mode
                            // was picked before.
                            view.chartMode = MeasureType.DISTANCE
                            view.refreshChart()

                            // update panel
                            view.fillStatistics(track)
                            bottomSheet.chartContainer?.setContent {
                                TrackElevationChart(track)
                            }
                        }
                    } else {
                        activity.bottomSheetTrack.hide()
                    }
                }

                // flash the action info text
                is ClearHighlight -> {
                    val view = activity.tvActionInfo
                    // The five colours give four transitions, two flashes, within the 1500 ms
                    // duration, and end on the primary colour the text started from.
                    val colors = intArrayOf(
                        ThemeColors.primaryColor,
                        ThemeColors.accentColor(),
                        ThemeColors.primaryColor,
                        ThemeColors.accentColor(),
                        ThemeColors.primaryColor,
                    )

                    // animate
                    val animator: ValueAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        *( colors.toTypedArray() )
                    )
                    animator.addUpdateListener(ValueUpdateListener(view, 0))
                    animator.duration = 1500
                    animator.start()
                }

                // refresh label of the selected point
                is PointLabelRefresh -> {
                    val index = activity.getSelectedPointIndex(false)
                    // A negative index means no point is selected, so there is no label to
                    // refresh.
                    if (index >= 0) {
                        activity.updateTrackLabel(index)
                    }
                }

                // refresh map labels
                is ResetEvent -> {
                    activity.getMapScreen().labelsView?.let { labels ->
                        ViewUtils.runOnMainThreadDelayed(0L) {
                            labels.invalidate(true)
                        }
                    }
                }

                is ShowTrackScreen -> {
                    LocusUtils.getDataStore().showTrack(activity, event.track)
                }

                // display an error message
                is ErrorMessage -> {
                    ElmeVioActivity.showWarning(event.message)
                }

                // track was loaded
                is TrackFirstLoaded -> {
                    // update map marker according to position
                    event.initialPointIndex.let { index ->
                        if (index >= 0) {
                            // update data if index is valid
                            activity.updateTrackLabel(index)

                            // show toolbars
                            if (activity.viewModel.mode == EditMode.EDITOR) {
                                activity.showTrackPointTools()
                            }
                        }
                    }

                    // show presentation UI
                    if (activity.viewModel.mode == EditMode.EDITOR) {
                        // The flag is written before the delayed action is posted, so the
                        // presentation is scheduled at most once even if this event comes again.
                        if (!PaidStorage.prim.getPref(
                                false, "KEY_B_PRESENTATION_SEEN"
                        )) {
                            PaidStorage.prim.putPref(
                                true, "KEY_B_PRESENTATION_SEEN"
                            )

                            // wait for view to open and run event
                            ViewUtils.runOnMainThreadDelayed(1_000L, ElmeVioAction(activity, 1))
                        }
                    }
                }
            }
        }
    }
}
