package iconspecs

/**
 * Icon of a value item of the navigation panel: the drawable [iconRes] (0: the variable's own
 * icon, or none) drawn [size] dp high. The item's value text sits on the same line, at [size] sp.
 */
data class IconSpec(
    val iconRes: Int = 0,
    val size: Float = 24.0F,
)
