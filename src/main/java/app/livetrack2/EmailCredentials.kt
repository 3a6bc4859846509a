package app.livetrack2

/**
 * Listener of a live-tracking room-list request ([LiveTrackApi.requestRooms]): told the result
 * code and message of the request; a request that fails before any answer gives -1 and an empty
 * message.
 */
interface EmailCredentials {

    /** Result [code] of the room-list request, with the server's [message] (may be empty). */
    fun onResult(code: Int, message: String)
}
