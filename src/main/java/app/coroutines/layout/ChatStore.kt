package app.coroutines.layout

import chat.protocol.SessionInitPacket
import chat.protocol.UpdateSessionRequest

/**
 * State of the live-tracking chat connection that the socket listener acts on: the session the
 * connection was opened with and the last connection error.
 */
class ChatStore {

    /**
     * Message of the last connection error, null while the connection works.
     */
    @Volatile
    var lastError: String? = null

    /**
     * Session of the open connection, null before the first one is opened.
     */
    @Volatile
    var session: SessionInitPacket? = null
        private set

    /**
     * Records the session that a newly opened connection starts with.
     */
    fun dispatch(packet: SessionInitPacket) {
        session = packet
    }

    /**
     * Records a session update sent over the open connection (new nickname or followed rooms), so
     * the stored session matches what the server was told. Before the first session nothing is
     * recorded: the next init packet carries the current values.
     */
    fun put(request: UpdateSessionRequest) {
        val current = session ?: return
        session = SessionInitPacket(current.sessionId, current.userName, request.nick, request.roomIds)
    }
}
