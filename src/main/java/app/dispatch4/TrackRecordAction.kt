/*
 * Runnable action for a track recording profile: kind 0 selects the profile immediately. Any other
 * kind starts a four-second countdown that runs the profile's start task. It also shows a toast
 * whose stop button shares a flag with the countdown, so a tap during the countdown can stop it.
 */
package app.dispatch4

import app.track5.RecordingController
import app.track5.TrackRecordProfile
import app.feedback.TimerHelper
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.context.ResourceUtils
import analytics.TaskRunnable2
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.lifecycle.HandlerUtils
import weltatra.android.locus.R
import kotlin.jvm.internal.Ref.BooleanRef

class TrackRecordAction(
    val recorder: TrackRecordProfile,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> RecordingController.setProfile(recorder)
            else -> {
                // The toast title joins two resources with a hyphen.
                val title = "${ResourceUtils.getStringRes(R.string.track_record)}" + " - " + "${ResourceUtils.getStringRes(R.string.pref_track_rec_auto_start)}"
                val action = TaskRunnable2(recorder, 23)
                // state shared by the countdown and the stop action
                val stopFlag = BooleanRef()
                // Must match durationMillis below so the toast stays for the whole countdown.
                val timer = TimerHelper(stopFlag, action, 4000L)
                // Started before the toast is shown, so the countdown and toast begin together.
                timer.start()

                val builder = ToastBuilder(MessageType.BOTTOM_BG_COLOR, ToastDuration.MEDIUM)
                builder.apply {
                    this.text = title
                    durationMillis = 4000L
                    actionIcon = IconBuilder()
                        .setResource(R.drawable.ic_stop)
                        .setColor(ThemeColors.getIconColor())
                        .buildDrawable()
                    // Given the same flag and timer as the countdown, so the stop button acts on
                    // this countdown.
                    actionHandler = HandlerUtils(11, stopFlag, timer)
                    show(0L)
                }
            }
        }
    }
}
