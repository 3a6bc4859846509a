package app.callbacks

import app.livetrack2.EmailCredentials
import kotlin.jvm.internal.Ref

/**
 * Result listener of a live-tracking room request whose reply carries only a status (delete room,
 * RoomActionCoroutine2 action 0). It writes the outcome into refs that the main-thread result task
 * reads once the request is done: [success] is true for server status 1 (the success code of
 * LiveTrackApi.validateResponse) and [message] gets the server's message, or "" when it has none.
 * The only case built is 11.
 */
class RoomResultCallback(
    @JvmField val kind: Int,
    private val success: Ref.BooleanRef,
    private val message: Ref.ObjectRef<String>
) : EmailCredentials {

    override fun onResult(code: Int, message: String) {
        success.element = code == 1
        this.message.element = message
    }
}
