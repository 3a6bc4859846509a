package app.dashboard.items

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * How the track sheet lays out its sections. Only the default layout (map preview in portrait
 * above the elevation section) is known; a value that names no layout falls back to it.
 */
enum class SheetLayout {
    DEFAULT;

    companion object {

        /** The layout numbered [ordinal], or [DEFAULT] for a value that names none. */
        @JvmStatic
        fun from(ordinal: Int): SheetLayout = entries.getOrNull(ordinal) ?: DEFAULT
    }
}

/**
 * Layout of the track screen. No screen of this program chooses another layout and none is
 * stored: the sheet always takes its one known layout, [SheetLayout.DEFAULT].
 */
object TrackScreenPrefs {

    /** The track sheet's layout, as the ordinal of its [SheetLayout]. */
    @JvmField
    val displayMode = LayoutMode(SheetLayout.DEFAULT)

    /** The sheet's layout and the flow of its value. */
    class LayoutMode(val layout: SheetLayout) {

        /** The layout's ordinal (the only value, as nothing changes the layout). */
        val valueFlow: Flow<Int>
            get() = flowOf(layout.ordinal)
    }
}
