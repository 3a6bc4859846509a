package app.livetracking3

import android.view.View
import app.livetracking2.LiveTrackingStarter
import events.FabRefreshEvent
import org.greenrobot.eventbus.EventBus

/**
 * Start/stop button of a live-tracking profile screen: [kind] 0 stops the running tracking, 1
 * saves the profile and starts it.
 */
class FabClickListener(
    private val fragment: LiveTrackingDetailFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = fragment.activity ?: return
        when (kind) {
            0 -> fragment.requestSetup(activity)
            1 -> {
                // the fields are saved first; an invalid profile is not started
                if (!fragment.saveItem(true)) {
                    return
                }
                LiveTrackingStarter.startTracking(activity, fragment.item, false)
            }
            else -> throw IllegalStateException("unknown action kind $kind")
        }
        // the services start and stop with a delay (250 ms), the button follows afterwards
        view.postDelayed({ EventBus.getDefault().post(FabRefreshEvent()) }, REFRESH_DELAY_MS)
    }

    private companion object {
        const val REFRESH_DELAY_MS = 500L
    }
}
