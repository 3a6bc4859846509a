package app.locus.util2

/**
 * An angle in whole degrees as radians (the unit that the angle formatter takes).
 *
 * [defaultsMask] is the default-argument mask of the call form that the callers use; no argument
 * has a default, so it changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun degreesToRad(degrees: Int, defaultsMask: Int): Double = Math.toRadians(degrees.toDouble())
