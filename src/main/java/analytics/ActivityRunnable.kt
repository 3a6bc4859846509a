package analytics

import app.geocaching.actions.GcToolsMenuFragment
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity

/**
 * Delayed step posted to an activity's main handler; [kind] picks what it does with [activity].
 */
class ActivityRunnable(
    @JvmField val activity: Any,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            // GC tools: the success info was shown long enough; leave it the way an ended task
            // leaves the screen, back to the menu when the tools started there, else close.
            10 -> {
                val gcTools = activity as GcToolsActivity
                if (gcTools.isFinishing || gcTools.isDestroyed) {
                    return
                }
                if (gcTools.model.startMode == 0) {
                    gcTools.showFragment(GcToolsMenuFragment(), false)
                } else {
                    gcTools.finish()
                }
            }

            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
