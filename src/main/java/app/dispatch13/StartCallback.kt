package app.dispatch13

import app.account2.UserManager2
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.form.setError
import app.listeners.PersonalTrackViewModel
import app.livetracking2.LiveTrackingStarter
import app.map.util.LocusUtils
import com.dradenia.kmp.logger.LogTagGenerator
import com.dradenia.locus.api.livetracking.utils.DataContainer
import weltatra.android.locus.R

/**
 * Outcome of the request that creates a personal track (PersonalTrackSuspendAction
 * .doActionStartPersonalTracker): on success the track's parameters are stored, so a later start
 * resumes the same track, and the personal tracking starts with the user's profile; a failure is
 * shown in the screen's state.
 */
class StartCallback(private val viewModel: PersonalTrackViewModel) {

    /** The server created the personal track; [container] holds its parameters. */
    fun onSuccess(container: DataContainer) {
        LocusUtils.storePersonalTrackParams(container.personalTrackParams)
        val profile = viewModel.profile ?: UserManager2.findCurrentUser(false)
        if (profile == null) {
            onError(ErrorInfo(-1, LogTagGenerator.getTag(null)).apply {
                title = ResourceUtils.getStringRes(R.string.unable_to_load_your_profile)
                message = ""
            })
            return
        }
        // Another tracking that is already running keeps the device; the user is told so.
        if (LiveTrackingStarter.startPersonalTracking(AppContextHolder.app, profile)) {
            viewModel.notifier.reset()
        } else {
            onError(ErrorInfo(-1, LogTagGenerator.getTag(null)).apply {
                title = ResourceUtils.getStringRes(R.string.live_tracking_locus_already_running)
                message = ""
            })
        }
    }

    /** The request failed with [error]. */
    fun onError(error: ErrorInfo) {
        viewModel.notifier.setError(error)
    }
}
