package trackstyles

import androidx.annotation.ColorInt
import app.track.RoadClass
import app.track.RoadSurface

/**
 * Colors of the way-type and surface stripes of a track's segment charts. Each type has its own
 * color; UNDEFINED (no known value) is grey.
 */
object SegmentColors {

    @ColorInt
    private const val UNDEFINED = 0xFF9E9E9E.toInt()

    /**
     * Color of a way type. The road classes follow the usual map colors, from red (motorway) over
     * orange and yellow to the paler minor roads; tracks and paths are brown and green.
     */
    @JvmStatic
    @ColorInt
    fun getWayTypeColor(type: RoadClass): Int = when (type) {
        RoadClass.MOTORWAY -> 0xFFE53935.toInt()
        RoadClass.PRIMARY -> 0xFFFB8C00.toInt()
        RoadClass.SECONDARY -> 0xFFFDD835.toInt()
        RoadClass.TERTIARY -> 0xFFC0CA33.toInt()
        RoadClass.UNCLASSIFIED -> 0xFF90A4AE.toInt()
        RoadClass.RESIDENTIAL -> 0xFF5C6BC0.toInt()
        RoadClass.TRACK -> 0xFF8D6E63.toInt()
        RoadClass.CYCLEWAY -> 0xFF1E88E5.toInt()
        RoadClass.PATH -> 0xFF43A047.toInt()
        RoadClass.STEPS -> 0xFF8E24AA.toInt()
        RoadClass.UNDEFINED -> UNDEFINED
    }

    /**
     * Color of a surface: paved surfaces dark, loose and natural surfaces in earth tones.
     */
    @JvmStatic
    @ColorInt
    fun getSurfaceColor(type: RoadSurface): Int = when (type) {
        RoadSurface.ASPHALT -> 0xFF424242.toInt()
        RoadSurface.CONCRETE -> 0xFF78909C.toInt()
        RoadSurface.PAVING_STONES -> 0xFFB71C1C.toInt()
        RoadSurface.METAL -> 0xFF607D8B.toInt()
        RoadSurface.WOOD -> 0xFF6D4C41.toInt()
        RoadSurface.COMPACTED -> 0xFFA1887F.toInt()
        RoadSurface.GRAVEL -> 0xFFBCAAA4.toInt()
        RoadSurface.UNPAVED -> 0xFF8D6E63.toInt()
        RoadSurface.GROUND -> 0xFF795548.toInt()
        RoadSurface.SAND -> 0xFFFFCA28.toInt()
        RoadSurface.UNDEFINED -> UNDEFINED
    }
}
