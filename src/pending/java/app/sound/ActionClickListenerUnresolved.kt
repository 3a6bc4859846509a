package app.sound

// Case 8 of ActionClickListener (the record buttons of a dashboard item: start, stop, pause and
// add point), which no site of the program builds, with the imports only it uses. It needs the
// old Java DashboardView (com.dradenia.locus.features.dashboard), which imports 24 names that
// stand nowhere in the program, so it stays out of the build; ActionClickListener throws
// "case 8 not written" for it.

import app.actions5.ActionSource
import app.dashboard3.DashboardItems
import app.dashboard5.DashboardBinder
import app.track5.RecordingActions
import app.track5.RecordingController
import app.track5.StopMode
import com.dradenia.locus.features.dashboard.DashboardView
import com.dradenia.locus.features.dashboard.items.ADashboardItemView
import android.content.Context

@Suppress("UNCHECKED_CAST", "unused")
private fun unresolvedCases(kind: Int, host: Any?, arg: Any?) {
        when (kind) {
            8 -> {
                val actionSrc = ActionSource.DASHBOARD
                val self = host as DashboardView
                val itemView = arg as ADashboardItemView<*>
                // The recording actions use the activity of the view reached through
                // eventHandler.target, not self.
                val this0 = self.eventHandler.target as DashboardView
                // Out-of-range item types are only logged, at priority 5 or lower, and otherwise
                // ignored. In-range types other than the four handled below do nothing.
                if (!DashboardBinder.isInRange(itemView.itemType)) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 5) {
                        val logger = Logger.instance
                        (logger ?: LoggerDefault).warn(
                            Logger.buildTag(category, null),
                            "onItemButtonClick($itemView), invalid item",
                            null
                        )
                    }
                } else if (itemView.itemType == DashboardItems.start.id) {
                    RecordingActions.start(this0.activity, actionSrc)
                } else if (itemView.itemType == DashboardItems.stop.id) {
                    RecordingActions.stop(this0.activity, StopMode.PROFILE, actionSrc)
                } else if (itemView.itemType == DashboardItems.pause.id) {
                    // The pause item toggles: while paused, the same click resumes through start.
                    if (RecordingController.isPaused) {
                        RecordingActions.start(this0.activity, actionSrc)
                    } else {
                        RecordingActions.pause(this0.activity, false, null, actionSrc)
                    }
                } else if (itemView.itemType == DashboardItems.addNewPoint.id) {
                    RecordingActions.addPoint(14, this0.activity, null)
                }
            }
        }
}

/**
 * The dashboard's item-event handler. This version's DashboardView handles its item clicks
 * itself, so the handler's target is the view.
 */
internal class DashboardItemEvents(val target: DashboardView)

internal val DashboardView.eventHandler: DashboardItemEvents
    get() = DashboardItemEvents(this)

/** The activity that shows the dashboard: the context of its container. */
internal val DashboardView.activity: Context
    get() = container.context
