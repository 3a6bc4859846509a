package app.livetracking.ui

import androidx.lifecycle.ViewModel
import app.dispatch19.CallbackDispatcher
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem

/**
 * Activity-scoped state of the live-tracking set-up wizard, shared by its pages (each page gets
 * it from the activity's ViewModelProvider): the draft tracker the wizard fills in. Every start of
 * the wizard puts a fresh default draft here.
 */
class LiveTrackingViewModel : ViewModel() {

    /** Draft of the live-tracking item being set up; null until the wizard starts. */
    var newLiveTracking: LiveTrackingItem? = null

    /**
     * The wizard's "save and start" action, set by the rooms page (LiveTrackingWizardP2Fragment)
     * when it is set up.
     */
    var turnOnCallback: CallbackDispatcher? = null
}
