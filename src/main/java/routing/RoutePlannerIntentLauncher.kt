package routing

import android.content.Context
import android.content.Intent
import app.service.ServiceLauncher
import app.values.Pair2

/**
 * The other kind of routeplanner.RoutePlannerLauncher (the delayed start of one of the app's
 * services: GlobalService, TrackRecordingService, ZenvaRioService, MapDownloadService, the live
 * tracking service, ...).
 */
object RoutePlannerIntentLauncher {

    /**
     * Starts the service that [intent] names ([ServiceLauncher.startService]): as a foreground
     * start when [foreground]. [fromWidget] is set for a start from the home-screen widget, which
     * RecordingActions makes without first asking whether a foreground start is allowed; the start
     * request goes the same way, and a start the system refuses is logged in either case. [log] is
     * the (service, action) pair the callers pass for that log, a kotlin Pair or an
     * app.values.Pair2; anything else (or null) logs under the intent's component.
     */
    @JvmStatic
    fun launchFromIntent(context: Context, intent: Intent, foreground: Boolean, fromWidget: Boolean, log: Any?) {
        ServiceLauncher.startService(context, intent, foreground, toLogPair(log, intent))
    }

    private fun toLogPair(log: Any?, intent: Intent): Pair<String, String> = when (log) {
        is Pair<*, *> -> Pair(log.first.toString(), log.second.toString())
        is Pair2<*, *> -> Pair(log.first.toString(), log.second.toString())
        else -> Pair(intent.component?.shortClassName ?: "Service", "start")
    }
}
