package app.livetracking.rooms

/**
 * Result state before anything has been asked for: the room selection view model starts in it.
 */
object Idle : ResultState()
