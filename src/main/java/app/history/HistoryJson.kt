package app.history

import app.config.ConfigFactory
import json.JsonObject
import ui.path.PathItem

/**
 * A browsed path read back from the JSON that IntentApiHelper.historyToJson writes: id, title,
 * the history entries (each such an object in turn) and the root flag.
 */
fun JsonObject.parseHistoryNode(): PathItem {
    val history = ArrayList<PathItem>()
    ConfigFactory.getList(this, "history")?.forEach {
        history.add((it as JsonObject).parseHistoryNode())
    }
    return PathItem(
        ConfigFactory.getString(this, "id", ""),
        ConfigFactory.getString(this, "title", ""),
        history,
        ConfigFactory.getBoolean(this, "isRoot", false)
    )
}
