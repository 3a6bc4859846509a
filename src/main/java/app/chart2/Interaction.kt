package app.chart2

/**
 * A pointer interaction with a chart. [position] packs the pointer's coordinates: x in the high 32
 * bits and y in the low 32 bits, each as the bits of a Float (the form that
 * app.compose.dispatch.ActionDispatcher type 4 restores from a saved [type, x, y] list).
 */
sealed class Interaction(val position: Long) {

    /** The x coordinate, from the high 32 bits of [position]. */
    val x: Float get() = Float.fromBits((position ushr 32).toInt())

    /** The y coordinate, from the low 32 bits of [position]. */
    val y: Float get() = Float.fromBits((position and 0xffffffffL).toInt())
}

/** The pointer entered the chart. */
class Enter(position: Long) : Interaction(position)

/** The pointer moved over the chart. */
class Move(position: Long) : Interaction(position)

/** The pointer went down on the chart. */
class Press(position: Long) : Interaction(position)

/** The pointer went up again. */
class Release(position: Long) : Interaction(position)

/** A tap on the chart. */
class Tap(position: Long) : Interaction(position)

/** A long press on the chart. */
class LongPress(position: Long) : Interaction(position)

/** A zoom gesture at [position]. */
class Zoom(position: Long) : Interaction(position)

/** The pointer left the chart. [flag] is the Boolean saved with it (index 3 of the saved list). */
class Exit(position: Long, val flag: Boolean) : Interaction(position)
