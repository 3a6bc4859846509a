package grid

/**
 * One node of an .mnt geoid grid: its longitude [x], latitude [y] and the geoid height [value] in
 * metres there.
 */
data class GridNode(
    @JvmField val x: Double,
    @JvmField val y: Double,
    @JvmField val value: Double,
)
