package rooms

import app.livetracking.rooms.RoomsHandler

/** The live-tracking rooms that the app knows: RoomsHandler's shared instance. */
object RoomsManager {
    @JvmStatic
    fun get(): RoomsHandler = RoomsHandler.getInstance()
}
