package app.service

import android.content.Context
import android.content.Intent
import app.services.startServiceCompat

/**
 * Starting the app's services.
 */
object ServiceLauncher {

    /**
     * Starts the service that [intent] names ([startServiceCompat]): through
     * startForegroundService when [foreground] (the app itself is not in the foreground), else
     * through startService. A refused start is logged under [log] (tag, action) and gives false.
     */
    @JvmStatic
    fun startService(context: Context, intent: Intent, foreground: Boolean, log: Pair<String, String>): Boolean =
        startServiceCompat(context, intent, foreground, log)
}
