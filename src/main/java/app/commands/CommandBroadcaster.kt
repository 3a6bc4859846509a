package app.commands

import android.content.Context
import app.tasks2.TaskHandler
import json.JsonObject

/**
 * Hands a command to the app's own task handler, as the other "navigate to" actions do.
 */
object CommandBroadcaster {

    /**
     * Runs the tasks in [command], one key per task with its parameters, e.g.
     * {"navigate_to": {"name": …, "lon": …, "lat": …}}, as an internal request with [context]
     * (TaskHandler.handleTasksWithFlags).
     */
    @JvmStatic
    fun send(context: Context, command: JsonObject) {
        TaskHandler.handleTasksWithFlags(context, command, 0)
    }
}
