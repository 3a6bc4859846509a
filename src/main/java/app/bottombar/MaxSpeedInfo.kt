package app.bottombar

/**
 * Speed-limit row of the navigation panel: the limit in force ([speed], null when there is none or guidance is
 * inactive) and whether the current speed is above it ([exceeded]: the value is highlighted).
 */
data class MaxSpeedInfo(
    @JvmField val speed: Double?,
    @JvmField val exceeded: Boolean,
)
