package app.launcher

import android.content.Context
import android.content.Intent
import app.context.AppContextHolder
import app.context.IntentHelper
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

/**
 * Brings the main map screen back to the front.
 */
object HomeLauncher {

    /**
     * Opens the main map screen and closes every screen opened above it; a running map screen gets
     * the intent through onNewIntent instead of being created again.
     * @param context context to start from; null uses the current activity (or the application)
     * @param actionId action to run once the map screen is shown (MainActivityBase reads it as
     * "KEY_L_ACTION_AFTER_START"); 0 or less runs nothing
     */
    @JvmStatic
    @JvmOverloads
    fun callToHome(context: Context? = null, actionId: Long = 0L) {
        val ctx: Context = context ?: AppContextHolder.context
        val intent = Intent(ctx, MainActivityMap::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (actionId > 0L) {
            intent.putExtra("KEY_L_ACTION_AFTER_START", actionId)
        }
        // a context that is not an activity gets FLAG_ACTIVITY_NEW_TASK there
        IntentHelper.startActivityOptions(ctx, intent)
    }
}
