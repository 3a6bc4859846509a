package app.livetracking.rooms

/**
 * Result state after which the room screen has nothing more to show and closes: a room was chosen,
 * or a screen opened for one task (modes 3 to 6) was left.
 */
object Empty : ResultState()
