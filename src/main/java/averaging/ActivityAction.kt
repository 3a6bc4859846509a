package averaging

import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import com.dradenia.android.library.stabilizedGps.StabilizedGpsActivity

/**
 * Action of the GPS averaging screen [activity]; [kind] picks it: 0 closes the screen (what the
 * panel buttons run after a button that asks to close), 1 opens the GPS screen with its satellites
 * (action 10023, the top bar's satellites item).
 */
class ActivityAction(
    private val activity: StabilizedGpsActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> activity.finish()
            1 -> ActionRegistry2.executeAction(10023L, activity, null, ActionSource.GPS_AVERAGING)
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
