package app.coordinates

import com.dradenia.android.library.mapCore.settings.PrefsMco

/**
 * Settings of the coordinate systems the user added: the custom EPSG codes stored in
 * [PrefsMco.PREF_CUSTOM_EPSG_CODES], the same list that CoordinateFormats loads its custom formats
 * from.
 */
class CoordinateSystemSettings private constructor() {

    /** Ids (EPSG codes) of the user's coordinate systems, in their stored order. */
    val userSystems: List<Int>
        get() = PrefsMco.PREF_CUSTOM_EPSG_CODES.value.filterIsInstance<Int>()

    companion object {

        /** The settings; they hold no state of their own, they read the stored preference. */
        @JvmStatic
        val instance: CoordinateSystemSettings = CoordinateSystemSettings()
    }
}
