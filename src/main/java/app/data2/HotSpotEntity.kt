package app.data2

/**
 * Icon hot spot as stored in the `style_icon` table: x and y with their units (null when the stored
 * unit name is not known).
 */
data class HotSpotEntity(
    val x: Float,
    val xUnits: HotSpotUnitsEntity?,
    val y: Float,
    val yUnits: HotSpotUnitsEntity?
)
