package chat.protocol

import chat.content.LtJsonMessage
import json.JsonArray
import json.JsonObject

/**
 * First packet of a chat connection: the client's session, its user and the rooms it follows.
 * The server answers it with a [ClientHandshakeResponse].
 */
class SessionInitPacket(
    val sessionId: String,
    val userName: String?,
    val nickname: String,
    val roomIds: List<*>
) : LtJsonMessage {

    override fun toJson(): JsonObject {
        val payload = JsonObject()
        payload["sessionId"] = sessionId
        // The user name is optional and left out when unknown.
        if (userName != null) {
            payload["userName"] = userName
        }
        payload["nickname"] = nickname
        val rooms = JsonArray()
        rooms.addAll(roomIds)
        payload["roomIds"] = rooms
        return payload
    }

    /**
     * The packet as the JSON text sent over the socket.
     */
    fun serialize(): String = toJson().toJson()
}
