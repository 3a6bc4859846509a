/*
 * Handles the clicks of the personal live-tracking dialog, choosing its behaviour from the action
 * code given at construction. The duration-help code opens an information dialog. The start code
 * saves the message, reads the chosen hours and minutes, stores them, writes the duration into the
 * dialog's view model and starts the tracker in that view model's scope. Any other code stops the
 * tracking service. The dialog's views must already be bound, since the start branch reads them
 * directly.
 */
package app.listeners

import android.view.View

import androidx.lifecycle.viewModelScope

import app.context.ResourceUtils
import app.helpers.AppHelpers
import app.locus.background.PaidStorage
import app.locus.intents.IntentApiHelper
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils

import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import weltatra.android.locus.R

import java.util.concurrent.TimeUnit

/**
 * Each button gets its own instance, so `action` fixes the branch for every click on it; values
 * other than L_DURATION and L_START fall through to the stop branch.
 */
class PersonalDialogClickListener(val dialog: PersonalTrackDialog, val action: Int) : View.OnClickListener {

    companion object {

        const val L_DURATION = 0
        const val L_START = 1
    }

    override fun onClick(v: View) {
        when (action) {
            L_DURATION -> {
                DialogBuilder(dialog.requireContext(), DialogType.INFO, null).apply {
                    setMessage(R.string.live_tracking_personal_duration_hint)
                    DialogBuilder.postPositiveAction(this)
                }
            }
            L_START -> {
                // Saving first keeps the typed message in preferences before the tracker is
                // started.
                dialog.saveMessage()
                // hm holds hours at index 0 and minutes at index 1, read from the time view's tag;
                // the !! throws if the view was never bound.
                val hm = AppHelpers.getHourMinuteTag(dialog.playAfterTimeView!!)
                val viewModel = dialog.getViewModel()
                if ((hm[0] <= 0) && (hm[1] <= 0)) {
                    // user tried to start with 0 time
                    // -> do nothing, just show toast
                    ToastBuilder(
                        MessageType.WARNING,
                        ToastDuration.SHORT
                    ).apply {
                        text = ResourceUtils.getStringRes(R.string.invalid_date)
                    }.show(0)
                } else {
                    // store values
                    PaidStorage.sec.run {
                        // These keys are the ones the view model's init block reads, so the chosen
                        // time is restored the next time the dialog opens.
                        putPref(hm[0], "KEY_I_LIVE_TRACKING_PERSONAL_HOURS")
                        putPref(hm[1], "KEY_I_LIVE_TRACKING_PERSONAL_MINUTES")
                    }
                    // This must be set before the launch because doActionStartPersonalTracker
                    // reads it; 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000 ms.
                    viewModel.durationMillis = TimeUnit.HOURS.toMillis(hm[0].toLong()) +
                            TimeUnit.MINUTES.toMillis(hm[1].toLong())
                    // Runs off the main thread and is cancelled together with the view model.
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        PersonalTrackSuspendAction.doActionStartPersonalTracker(viewModel)
                    }

                    // hide hint view
                    IntentApiHelper.hideViewWithCallback(dialog.hintViewLimit, null)
                    ViewUtils.showKeyboard(dialog.itMessage)
                }
            }
            else -> {
                dialog.getViewModel()
                LiveTrackingDradeniaService.stopService(dialog.requireContext())
            }
        }
    }
}
