/*
 * Shows a full-screen dialog, titled with the track name, that lists the track's statistics.
 * createDialog2 builds stat items from the track and lays them out in the container through an
 * adapter. The adapter's padding and margins must be set before rebuildLayout runs. A visibility
 * tracker is then attached to the scroll view.
 */
package app.chart.track

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.valsatix.AbstractTrackDialog
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import views.trackVisibility
import weltatra.android.locus.R

internal class TrackStatsFragment : AbstractTrackDialog() {

    override fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.FULLSCREEN
    }

    override fun createDialog2(state: Bundle?): Dialog {
        // init view
        val contentView = LayoutInflater.from(requireContext()).inflate(
                R.layout.track_screen_stats_basic, null)

        // prepare view
        val items = TrackStatsItems.buildStatsItems(track)
        val llContainer = contentView.findViewById<LinearLayout>(R.id.linear_layout_container)
        val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding)
        // The adapter gets a size of 64 dp in pixels and 0. Padding and the 2 dp item margin are
        // set before rebuildLayout so the built rows use them. setup then receives the same
        // container as both of its arguments.
        TrackItemAdapter(requireContext(),
                items,
                track,
                DisplayUtils.getDpPixels2(64F).toInt(),
                0
        ).apply {
            paddingHorizontal = padding
            paddingTop = padding
            paddingBottom = padding
            itemMargin = DisplayUtils.getDpPixels2(2F).toInt()
            rebuildLayout()
        }.setup(llContainer, llContainer)

        // observe scroll view
        contentView.findViewById<View>(R.id.scroll_view)!!.trackVisibility(AddMapsBackAction(1))

        // return dialog
        return DialogBuilder(requireContext(), true).apply {
            title = AnnotatedText(track.name)
            setCustomView(contentView)
        }.create(true)
    }

    /**
     * Names this screen for analytics.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Track stats", "TrackStatsFragment", null, null)
    }
}
