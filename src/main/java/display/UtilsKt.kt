package display

import android.content.Context
import android.content.Intent
import app.tasks2.TaskHandler
import json.JsonObject

/** Shows what other apps hand in: JSON task lists and the circles of Locus API intents. */
object UtilsKt {

    /**
     * Runs each task of [params] (task name → its parameters, e.g. `{"function": {"value": key}}`)
     * with [context], as the app's own ("internal") tasks.
     */
    @JvmStatic
    fun displayData(context: Context, params: JsonObject) {
        TaskHandler.handleTasksWithFlags(context, params, 0)
    }

    /**
     * Adds the circles that a "display data" intent of the Locus API carries
     * (`INTENT_EXTRA_CIRCLES_MULTI`) to the map's item cache.
     */
    @JvmStatic
    fun addCircleItems(intent: Intent) {
        TaskHandler.instance.addCircleItems(intent)
    }

    /** Removes the circles whose ids a "remove data" intent of the Locus API lists. */
    @JvmStatic
    fun removeCircleItems(intent: Intent) {
        TaskHandler.instance.removeCircleItems(intent)
    }
}
