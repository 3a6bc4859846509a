/*
 * Waypoint chat content with the fixed WAYPOINT type. Its JSON holds the name and icon, and the
 * location is flattened into separate lat and lon keys.
 */
package chat.content

import json.JsonObject
import chat.content.ItemType as ChatContentType

data class ChatWaypointContent(
    val name: String,
    val icon: String,
    val location: ChatLocation
) : LtItem(ChatContentType.WAYPOINT) {

    override fun decorateJson(json: JsonObject) {
        json.put("name", name)
        json.put("icon", icon)
        json.put("lat", location.latitude)
        json.put("lon", location.longitude)
    }

    override fun toString(): String =
        "LtChatMsgContentWaypoint(name=$name, icon=$icon, location=$location)"

}
