package display

import android.content.Context
import app.tasks2.TaskHandler
import json.JsonObject

/** Runs task lists handed to the app as JSON. */
object UtilsKt {

    /**
     * Runs each task of [params] (task name → its parameters, e.g. `{"function": {"value": key}}`)
     * with [context], as the app's own ("internal") tasks.
     */
    @JvmStatic
    fun displayData(context: Context, params: JsonObject) {
        TaskHandler.handleTasksWithFlags(context, params, 0)
    }
}
