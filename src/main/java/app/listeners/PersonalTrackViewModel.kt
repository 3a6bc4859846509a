/*
 * Holds the state shared by the personal tracking dialog and its suspend actions: the loaded
 * profile, the chosen duration and the notifier the dialog observes. Creating it restores the
 * duration from preferences, starts checkAndStart in its own scope and schedules a repeating timer
 * task; clearing it cancels the timer. It also turns the tracking-stopped bus event into a success
 * message on the notifier.
 */
package app.listeners

import androidx.lifecycle.viewModelScope

import app.auth4.LocusWorldUser
import app.compass.calibration.CallbackTask
import app.context.ResourceUtils
import app.dialog.EventViewModel
import app.error.DisplayMode
import app.error.ErrorInfo
import app.ui6.MessageSeverity
import app.events2.LiveTrackingStoppedEvent
import app.form.UiStateHolder
import app.locus.background.PaidStorage
import app.settings.AppSettings
import app.resource.ResourceLoading

import com.dradenia.android.library.logger.Logger

import java.util.Timer
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import weltatra.android.locus.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalTrackViewModel() : EventViewModel() {

    // main profile
    @JvmField
    var profile: LocusWorldUser? = null
    @JvmField
    val notifier = UiStateHolder(ResourceLoading())
    var durationMillis: Long = 0
    var timer: Timer? = null


    init {
        // time
        var hour = (PaidStorage.sec.getPref(2, "KEY_I_LIVE_TRACKING_PERSONAL_HOURS") as Number).toInt()
        var min = (PaidStorage.sec.getPref(0, "KEY_I_LIVE_TRACKING_PERSONAL_MINUTES") as Number).toInt()
        // Non-premium users always get 0 h 30 min, or 1,800,000 ms, whatever is stored.
        if (!AppSettings.instance.isPremium) {
            hour = 0
            min = 30
        }
        durationMillis = TimeUnit.HOURS.toMillis(hour.toLong()) +
                TimeUnit.MINUTES.toMillis(min.toLong())

        // load user
        timer = null
        viewModelScope.launch(Dispatchers.Default) {
            PersonalTrackSuspendAction.checkAndStart(this@PersonalTrackViewModel)
        }

        // schedule periodic task
        val newTimer = Timer()
        // The task first runs after 15 s and then every 15 s on the timer's own thread; the timer
        // is kept so onCleared can cancel it.
        newTimer.schedule(CallbackTask(this, 9), 15000L, 15000L)
        timer = newTimer
    }

    override fun onCleared() {
        super.onCleared()

        // Cancelling stops the timer thread from running further tasks against a cleared view
        // model.
        timer?.cancel()
        timer = null
    }

    /**
     * Every `LiveTrackingStoppedEvent` is shown, on the main thread, as a success state with the
     * tracking-stopped message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(evt: LiveTrackingStoppedEvent) {
        val stoppedMessage = ResourceUtils.getStringRes(R.string.live_tracking_personal_stopped)
        notifier.setSuccess(
            ErrorInfo(10600, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                severity = MessageSeverity.INFO
                displayMode = DisplayMode.SIMPLE
                iconRes = R.drawable.ill_success
                title = ResourceUtils.getStringRes(R.string.congrats)
                message = stoppedMessage
            })
    }
}
