package plugins

import android.content.Intent
import app.context.IntentHelper
import app.context.AppContextHolder
import app.listing.ListItemParams
import o.ClipboardHelper2

/**
 * The other apps (plug-ins) that the app offers actions of.
 */
object PluginsManager {

    /**
     * Adds to [out] one action for each app activity that handles the intent [action]
     * (for example "locus.api.android.INTENT_ITEM_POINTS_SCREEN_TOOLS"): its label as the title
     * and the Intent that starts it as the payload, each activity once.
     */
    @JvmStatic
    fun collectActions(action: String, out: ArrayList<ListItemParams>) {
        IntentHelper.prepareTargetItems(action, out)
    }

    /**
     * Intent that starts the app [packageName], or null when it is not installed: its launcher
     * activity, or the activity [className] of it when one is named and it exists.
     */
    @JvmStatic
    fun getLaunchIntent(packageName: String, className: String?): Intent? {
        if (className.isNullOrEmpty()) {
            return ClipboardHelper2.getLaunchIntent(packageName)
        }
        val intent = Intent().setClassName(packageName, className)
        return if (intent.resolveActivity(AppContextHolder.app.packageManager) != null) intent else null
    }
}
