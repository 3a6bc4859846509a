package app.ui.bridge

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.context.FormatUtils
import app.elmevio.sheet.MeasureType
import app.geometry.AreaUtils
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import com.google.android.material.bottomsheet.BottomSheetBehavior
import locus.api.objects.geoData.Track
import trackchart.ElevationChart
import weltatra.android.locus.R

/**
 * State panel of a track shown in a view tree that holds the track chart container
 * (R.id.track_chart_container): the track's statistics line and an action button, placed above
 * the chart. The track editor's bottom sheet (TrackStateBottomSheet.stateView) and the selected
 * track segment (SelectionItemFragment) build it from their inflated views.
 *
 * In a bottom sheet the action button opens the sheet to show the chart, or closes it back to
 * its collapsed height; routeplanner.ViewEventHandler (kind 5) swaps its icon as the sheet moves.
 */
class TrackChartHelper(val container: View) {

    /** Statistics of the shown track, in the unit of [chartMode]. */
    val statsView: TextView = TextView(container.context)

    /** Opens or closes the sheet that holds the panel; hidden outside a bottom sheet. */
    val actionButton: ImageButton = ImageButton(container.context)

    /** What the statistics measure: the track's length or the area it encloses. */
    var chartMode: MeasureType = MeasureType.DISTANCE

    /** Track whose statistics are shown, null before the first fill. */
    var track: Track? = null
        private set

    init {
        val row = LinearLayout(container.context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.addView(statsView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(
            actionButton,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
        actionButton.setBackgroundColor(0)
        actionButton.setOnClickListener { toggleSheet() }
        actionButton.visibility = if (findSheetBehavior() != null) View.VISIBLE else View.GONE
        updateActionIcon(BottomSheetBehavior.STATE_COLLAPSED)

        // the row goes right above the chart, else at the end of the container
        val chart = container.findViewById<View>(R.id.track_chart_container)
        val parent = chart?.parent as? ViewGroup ?: container as? ViewGroup
        if (parent != null) {
            val index = if (chart != null && chart.parent === parent) parent.indexOfChild(chart) else -1
            parent.addView(
                row,
                index,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ),
            )
        }
    }

    /** Shows the statistics of [track]. */
    fun fillStatistics(track: Track) {
        this.track = track
        refreshChart()
    }

    /** Writes the statistics of the current track again, in the unit of [chartMode]. */
    fun refreshChart() {
        val track = track
        if (track == null) {
            statsView.text = ""
            return
        }
        statsView.text = when (chartMode) {
            MeasureType.AREA ->
                FormatUtils.areaUnits.formatValue(AreaUtils.computeArea(track.points))

            MeasureType.DISTANCE -> {
                val stats = track.stats
                val length = FormatUtils.lengthUnits.formatValue(stats.totalLength)
                val time = stats.totalTime
                if (time > 0L) {
                    "$length | ${FormatUtils.formatDuration(time, app.context.CoordinateFormat.HH_MM_SS)}"
                } else {
                    length
                }
            }
        }
    }

    /**
     * Icon of the action button for the sheet [state]: the down arrow while expanded (3), the
     * chart otherwise. The state is kept in the tag, as ViewEventHandler reads it.
     */
    fun updateActionIcon(state: Int) {
        val builder = IconBuilder()
        builder.iconRes = if (state == BottomSheetBehavior.STATE_EXPANDED) {
            R.drawable.ic_arrow_simple_down
        } else {
            R.drawable.ic_chart
        }
        builder.color = ThemeColors.DEFAULT
        actionButton.setImageBitmap(builder.build())
        actionButton.tag = state
    }

    private fun toggleSheet() {
        val behavior = findSheetBehavior() ?: return
        behavior.state = if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /** Behavior of the bottom sheet that holds [container], null when it stands in none. */
    private fun findSheetBehavior(): BottomSheetBehavior<*>? {
        var view: View? = container
        while (view != null) {
            val params = view.layoutParams
            if (params is CoordinatorLayout.LayoutParams) {
                val behavior = params.behavior
                if (behavior is BottomSheetBehavior<*>) {
                    return behavior
                }
            }
            view = view.parent as? View
        }
        return null
    }
}

/** The track's elevation profile along its distance, shown in the chart container. */
@Composable
fun TrackElevationChart(track: Track) {
    ElevationChart.Chart(track, null, true)
}
