package tasks

import android.content.Context
import android.content.Intent
import app.services.startServiceCompat

/**
 * Starts the service that [intent] names when run, so the start can be posted with a delay (the
 * caller fills the intent first). [foreground] asks for a foreground start (Android 8+); a refused
 * start is logged under [log] (tag, action), see startServiceCompat. [flag] and [kind] are
 * what the callers hand over beside them (false and 1); what they select can't be told from the
 * callers, and they do not change the start.
 */
class StartServiceTask(
    private val context: Context,
    private val intent: Intent,
    private val foreground: Boolean,
    val flag: Boolean,
    private val log: Pair<String, String>,
    val kind: Int
) : Runnable {

    override fun run() {
        startServiceCompat(context, intent, foreground, log)
    }
}
