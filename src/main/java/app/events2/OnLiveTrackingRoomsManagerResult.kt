package app.events2

import com.dradenia.locus.api.livetracking.items.Room

/**
 * selectedRoom is nullable, so receivers must handle results that carry no room.
 */
data class OnLiveTrackingRoomsManagerResult(
    val requestCode: Int,
    val resultCode: Int,
    val selectedRoom: Room?
) {
    // result code is always -1 for this event
    constructor(requestCode: Int, selectedRoom: Room?) : this(requestCode, -1, selectedRoom)
}
