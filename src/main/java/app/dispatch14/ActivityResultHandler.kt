/*
 * Handles StabilizedGpsActivity callbacks by idx: 0 returns the averaged location to the caller
 * and closes the activity, 1 discards collected samples, and any other index renders the given
 * FileItem.
 */
package app.dispatch14

import android.app.Activity.RESULT_OK
import android.content.Intent
import app.resource.FileItem
import app.resource.ResourceSuccess
import com.dradenia.android.library.stabilizedGps.StabilizedGpsActivity

class ActivityResultHandler(
    val activity: StabilizedGpsActivity,
    val idx: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (idx) {
            0 -> {
                p1 as Int
                val model = activity.model
                // Valid only once the notifier holds a ResourceSuccess wrapping a ClusterSummary;
                // in any other state these casts throw.
                val style = ((model.notifier.value as ResourceSuccess).item as ClusterSummary).location
                val intent = Intent()
                if (!"".isBlank()) {
                    intent.putExtra("INTENT_EXTRA_NAME", "")
                }
                intent.putExtra("INTENT_EXTRA_LOCATION", style.getAsBytes())
                activity.setResult(RESULT_OK, intent)
                activity.finish()
                return true
            }

            1 -> {
                p1 as Int
                val model = activity.model
                // Clearing both means the next accepted fix starts a new average from a single
                // sample.
                model.locations.clear()
                model.notifier.reset()
                return false
            }

            else -> {
                val file = p1 as FileItem
                activity.renderState(file)
                return Unit
            }
        }
    }
}
