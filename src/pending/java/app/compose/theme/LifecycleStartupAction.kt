/*
 * Runs one of four no-argument actions for a BaseDrawerActivity, chosen by kind: record a feedback
 * event and perhaps request feedback before closing the screen; just close the screen; open the
 * default screen target; or log a purchase event and close. The instance keeps no state of its own
 * beyond owner and kind.
 */
package app.compose.theme

import analytics.Analytics
import androidx.lifecycle.coroutineScope
import appcore.AppContext
import app.context.AppPrefs2 as LaunchStats
import appcore.ScreenLauncher
import destinations.ScreenTarget
import di.EntryPointAccessor
import entrypoints.FeedbackEntryPoint
import feedbackrequest.FeedbackRequest
import java.util.Calendar
import kotlinx.coroutines.launch
import storage.PrimaryStore
import tasks.LaunchTask
import time.AppUtils
import tracking.EventSource

class LifecycleStartupAction(
    @JvmField val owner: BaseDrawerActivity,
    @JvmField val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val scope = owner.lifecycle.coroutineScope
                val limit = Calendar.getInstance()
                // month is zero-based: 8 is September
                limit.set(2021, 8, 1, 0, 0, 0)
                // Calendar.set leaves the millisecond field at its current value. After the limit
                // nothing is recorded, but the screen still closes.
                if (AppUtils.currentTime() <= limit.timeInMillis) {
                    val events = FeedbackRequest.events
                    events.record(AppUtils.currentTime())
                    AppUtils.saveEvents(PrimaryStore.prim, "KEY_LL_FEEDBACK_REQUEST_LM4_V1_EVENTS", events)
                    val feedback = EntryPointAccessor.get(AppContext.get(), FeedbackEntryPoint::class.java)
                        .getFeedbackManager()
                    // Example: two recorded events, requested false, and 5 launches against a
                    // minimum of 3 start LaunchTask on the lifecycle scope.
                    if (events.count >= 2 && !(FeedbackRequest.requested.get() as Boolean)
                        && (LaunchStats.getLaunchCount().get() as Number).toInt() >= (FeedbackRequest.minLaunches.get() as Number).toInt()
                    ) {
                        scope.launch(block = LaunchTask(feedback, null, 21))
                    }
                }
                owner.closeScreen()
                return Unit
            }

            1 -> {
                owner.closeScreen()
                return Unit
            }

            2 -> {
                // Opens the default target without closing the current screen.
                ScreenLauncher.launch(owner.getHostActivity(), ScreenTarget.defaultTarget.toRequest())
                return Unit
            }

            else -> {
                // Any kind other than 0, 1 and 2 logs this event before closing.
                Analytics.logEvent(EventSource.defaultSource, "PURCHASE__subs_promo_gold")
                owner.closeScreen()
                return Unit
            }
        }
    }
}
