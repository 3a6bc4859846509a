package system

import android.app.Activity
import android.content.Context
import android.content.Intent
import navigation.bringToFront

/**
 * App-level helpers of the intent handler activities.
 */
object AppUtils {

    /**
     * Brings the app back to the foreground, as the handler activities do once an outside flow
     * (OAuth in the browser, a dynamic link) returns to them. An activity is reordered to the
     * front of its task; any other context (no activity is held) starts the app's launch intent
     * in a new task, which brings an existing task forward instead of creating a second one.
     */
    @JvmStatic
    fun bringToFront2(context: Context) {
        if (context is Activity) {
            context.bringToFront()
            return
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }
}
