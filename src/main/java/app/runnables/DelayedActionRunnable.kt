package app.runnables

import android.content.Intent
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.dialog.BaseDrawerActivity

/**
 * Runs the action requested by a start intent ("KEY_L_ACTION_AFTER_START") once its delay has
 * passed: the registered action [actionId] is executed on [activity] as an intent action, with
 * the intent's extras as its arguments. [kind] is the variant its caller asks for; 3 (the action
 * after start) is the only one in use.
 */
class DelayedActionRunnable(
    val activity: BaseDrawerActivity,
    val actionId: Long,
    val intent: Intent,
    val kind: Int
) : Runnable {

    override fun run() {
        // the activity may have been closed while the action waited
        if (activity.isFinishing) {
            return
        }
        ActionRegistry2.executeAction(actionId, activity, null, ActionSource.INTENT, intent.extras)
    }
}
