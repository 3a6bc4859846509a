package app.livetracking.requests

import com.dradenia.locus.api.livetracking.utils.DataContainer

/**
 * Result of a live-tracking rooms request (LiveTrackApi.sendRoomRequest): either the rooms the
 * server sent back or a failure.
 */
interface RoomsRequestCallback {

    /** The server answered with these rooms. */
    fun onDataReceived(room: DataContainer)

    /** The request failed; [inputType] is the error code (-1 when no response came), [text] its message. */
    fun onTextInput(inputType: Int, text: CharSequence)
}
