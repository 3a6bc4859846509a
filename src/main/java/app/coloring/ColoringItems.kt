package app.coloring

import app.context.ResourceUtils
import app.hotspot.TrackColorMode
import app.listing.ListItemParams
import weltatra.android.locus.R

/**
 * Rows of the line-style dialog's coloring spinner.
 */
object ColoringItems {

    /**
     * Row for the coloring [type]: id is the type's ordinal, the title its readable name, and the
     * payload the type itself (the dialog matches the current style's type by identity).
     */
    @JvmStatic
    fun createItem(type: TrackColorMode): ListItemParams {
        return ListItemParams(type.ordinal.toLong()).also {
            it.title = getLabel(type)
            it.payload = type
        }
    }

    /** Readable name of the coloring [type], the title of its row. */
    @JvmStatic
    fun getLabel(type: TrackColorMode): String {
        return ResourceUtils.getStringRes(
            when (type) {
                TrackColorMode.SIMPLE -> R.string.line_style_line_coloring_plain
                TrackColorMode.BY_SPEED -> R.string.speed
                TrackColorMode.BY_SPEED_CHANGE -> R.string.change_of_speed
                TrackColorMode.BY_ALTITUDE -> R.string.altitude
                TrackColorMode.BY_SLOPE -> R.string.slope
                TrackColorMode.BY_ACCURACY -> R.string.accuracy
                TrackColorMode.BY_HRM -> R.string.heart_rate
                TrackColorMode.BY_CADENCE -> R.string.cadence
            }
        )
    }
}
