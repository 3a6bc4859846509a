package app.dashboard.items

import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * How the track sheet lays out its sections. Only the default layout (map preview in portrait
 * above the elevation section) is known; a stored value that names no layout falls back to it.
 */
enum class SheetLayout {
    DEFAULT;

    companion object {

        /** The layout stored as [ordinal], or [DEFAULT] for a value that names none. */
        @JvmStatic
        fun from(ordinal: Int): SheetLayout = entries.getOrNull(ordinal) ?: DEFAULT
    }
}

/**
 * Settings of the track screen.
 */
object TrackScreenPrefs {

    /**
     * The track sheet's layout, stored as the ordinal of its [SheetLayout] (the default layout
     * until another is stored).
     */
    @JvmField
    val displayMode = LayoutPref(PrefInteger("KEY_I_TRACK_SCREEN_DISPLAY_MODE", SheetLayout.DEFAULT.ordinal))

    /** An integer preference together with the flow of its stored values. */
    class LayoutPref(val pref: PrefInteger) {

        /** The stored value, and every value stored later. */
        val valueFlow: Flow<Int>
            get() = pref.dataFlow.map { (it as Number).toInt() }
    }
}
