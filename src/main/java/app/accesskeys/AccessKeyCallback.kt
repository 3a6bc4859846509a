package app.accesskeys

import app.error.ErrorInfo
import kotlin.jvm.internal.Ref

/**
 * Result listener of the room access-key request (RoomActionCoroutine2 action 1). It writes the
 * outcome into refs that the main-thread result task reads once the request is done: the key goes
 * into [result]; a failure clears [success] and puts the error's text into [message]. The only case
 * built is 11.
 */
class AccessKeyCallback(
    @JvmField val kind: Int,
    private val result: Ref.ObjectRef<Any?>,
    private val success: Ref.BooleanRef,
    private val message: Ref.ObjectRef<String>
) {

    /** The server sent the room's access [key]. */
    fun onResult(key: String) {
        result.element = key
        success.element = true
    }

    /** The request failed with [error]. */
    fun onResult(error: ErrorInfo) {
        success.element = false
        message.element = ErrorInfo.buildMessage(error).toString()
    }
}
