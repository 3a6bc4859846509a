package app.geometry

/**
 * A single integer, boxed so that it can pass where an object is expected.
 */
data class IntValue(val value: Int)
