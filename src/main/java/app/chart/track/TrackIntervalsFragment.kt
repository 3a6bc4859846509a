/*
 * Shows a full-screen dialog that splits the current track into laps of equal distance and lists
 * them. createDialog2 inflates the layout, wires up the loading switcher and the recycler view,
 * then calls setInterval with the stored lap interval. setInterval checks the value, saves it,
 * splits the track and swaps in a new adapter. Content builds a composable overflow menu with the
 * predefined distances plus a custom entry. A fragment result listener sends the string dialog's
 * answer back through a dispatcher.
 */
package app.chart.track

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.ActionDispatcher
import app.action.LambdaDispatcher
import app.ads.AppHelpers
import app.ads.ScrollState
import androidx.fragment.app.setFragmentResultListener
import app.context.FormatUtils
import app.context.ResourceUtils
import app.settings.AppSettings
import dividers.DividerDecoration
import app.dialog.DialogBuilder
import app.dialog.content
import app.dialog.DisplayMode
import app.graphics.IconBuilder
import app.grid2.GridResultHandler
import app.locus.background.PaidStorage
import zc.AppHelpers as TrackScreenSettings
import app.storeitems.LoadingSwitcher
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track4.SplitMode
import app.track4.TrackSplitter
import app.valsatix.AbstractTrackDialog
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.OverflowMenu as MoreMenu
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logW
import weltatra.android.locus.R
import ui.units.UnitFormatter

internal class TrackIntervalsFragment : AbstractTrackDialog() {

    /**
     * Switches the container between loading, the list and the empty illustration; it is assigned
     * in createDialog2 before setInterval first uses it.
     */
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var rvIntervals: RecyclerView

    /**
     * Holds the latest segments from the splitter and is handed to the adapter; it is reset on
     * each dialog creation and replaced on every accepted setInterval call.
     */
    var intervals = arrayListOf<Any>()

    override fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.FULLSCREEN
    }

    @Composable
    fun Content() {

        // setup items
        val items = arrayListOf<OptionalItem>()

        // predefined intervals
        val purchase = AppSettings.purchaseItem
        val scales = TrackScreenSettings.getDistanceScales()
        val isHidden = purchase.isHidden
        for ((ind, value) in scales.withIndex()) {
            // When the purchase item is not hidden, only the scale at index 2 stays unlocked; when
            // it is hidden, none are locked. With four scales and isHidden false, indices 0, 1 and
            // 3 get the decorated title and index 2 the plain formatted value.
            val isActionLocked = !isHidden && ind != 2
            val title = if (isActionLocked) {
                purchase.decorate("${FormatUtils.lengthUnits.formatSpannable(value.toFloat().toDouble())}")
            } else {
                FormatUtils.lengthUnits.formatToValue(value.toFloat().toDouble())
            }
            items.add(OptionalItem(
                null, null, AnnotatedText(title.toString()), false, true,
                remember(isActionLocked, purchase, this, value) {
                    TrackIntervalsAction(isActionLocked, purchase, this, value)
                }, 27
            ))
        }

        // add custom action
        items.add(OptionalItem(
            null, null, AnnotatedText(purchase.getString(R.string.define).toString()), false, true,
            remember(purchase, this) {
                // The entry for a user-defined interval, always added after all predefined scales.
                LambdaDispatcher(12, purchase, this)
            }, 27
        ))

        // show menu
        MoreMenu(
            icon = ResourceImage(R.drawable.ic_symbol_distance),
            items = items.toList()
        )
    }

    override fun createDialog2(state: Bundle?): Dialog {
        // init layout
        val contentView = LayoutInflater.from(requireContext()).inflate(
                R.layout.view_loading_switcher_rv_fab, null)

        // prepare view
        intervals = arrayListOf()
        // Both views must be assigned here, before the setInterval call below, because setInterval
        // reads them and an unassigned lateinit would throw.
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, contentView)
        rvIntervals = contentView.findViewById(R.id.recycler_view)
        rvIntervals.layoutManager = LinearLayoutManager(requireContext())
        // Rows are separated by a drawable built from the full-width horizontal divider resource.
        rvIntervals.addItemDecoration(DividerDecoration(
                IconBuilder().apply {
                    iconRes = R.drawable.var_divider_hor_full_width ?: R.drawable.var_empty
                }.buildDrawable()))

        // setup interval
        setInterval(TrackScreenSettings.getTrackLapsInterval())

        // handle result of string dialog
        setFragmentResultListener("getStringDialogResult",
            GridResultHandler(2, ActionDispatcher(this, 18))::invoke)

        // return dialog
        return DialogBuilder(requireContext(), true).apply {
            // The composable menu and the inflated view are both given to the same builder.
            content = {
                Content()
            }
            setCustomView(contentView)
        }.create(true)
    }

    /**
     * Set new interval.
     * @param newInterval new interval in units
     */
    fun setInterval(newInterval: Float) {
        // check for validity
        if (newInterval < 100) {
            // Intervals under 100 units are rejected. For 50, the warning toast shows the
            // formatted 100 minimum, and nothing is stored or split.
            Logger.w("setNewInterval(" + newInterval + "), invalid value")
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                    .setText(ResourceUtils.getStringFormat(
                            arrayOf<Any>(FormatUtils.lengthUnits.formatValue(100.0, true)),
                            R.string.interval_must_be_greater_then_X))
                    .show()
            return
        }

        // store new interval
        PaidStorage.prim.putPref(newInterval, "KEY_F_TRACK_SCREEN_LAPS_INTERVAL")

        // split track by interval
        val splitter = TrackSplitter(SplitMode.DISTANCE, newInterval.toDouble())
        // Only a track that passes the validity check is given to the splitter; otherwise its
        // segments are read without a track being set.
        if (AppHelpers.isTrackValid(track, true)) {
            splitter.setTrack2(track)
        }
        // Copies the segments, so later changes to the splitter's list do not reach the adapter.
        intervals = ArrayList(splitter.segments)

        // nothing to show
        if (intervals.isEmpty()) {
            // An empty result shows the illustration and returns, which leaves any earlier adapter
            // in place.
            loadingSwitcher.showIllustration(R.drawable.ill_empty,
                    AnnotatedText(R.string.track_cannot_show_intervals),
                    AnnotatedText(R.string.track_cannot_show_intervals_desc))
            return
        }

        // update adapter
        val stateAdapter = ScrollState("")
        // The scroll position is saved from the old adapter and restored after the new one is
        // attached, so changing the interval keeps the list near where it was.
        stateAdapter.saveFromView(rvIntervals)
        val adapter = TrackIntervalAdapter(this, requireContext(), intervals)
        val vHeader = View.inflate(requireContext(), R.layout.view_list_adapter_track_intervals_header, null)
        // The header row is added before the adapter is attached, so it is there from the first
        // layout.
        adapter.addHeader(vHeader)
        rvIntervals.adapter = adapter
        stateAdapter.restoreToView(rvIntervals)

        // show data
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * Names this screen for analytics.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Track intervals", "TrackIntervalsFragment", null, null)
    }
}
