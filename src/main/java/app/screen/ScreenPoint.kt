package app.screen

/**
 * A point on the screen of the map, in pixels ([x] from the left, [y] from the top). Mutable, so
 * a caller can fill a point it was handed; both coordinates default to 0.
 */
data class ScreenPoint @JvmOverloads constructor(
    @JvmField var x: Float = 0f,
    @JvmField var y: Float = 0f
)
