package pointer

/**
 * The last known state of a pointer that is down: its event time, its position in screen
 * coordinates and whether it is pressed. Kept per pointer id between pointer events so that the
 * next event can report the previous time, position and pressed state.
 */
class PointerInputData(val uptime: Long, val positionOnScreen: Long, val down: Boolean)
