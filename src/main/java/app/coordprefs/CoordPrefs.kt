package app.coordprefs

import app.context.ResourceUtils
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import weltatra.android.locus.R

/**
 * Coordinate-system preference: the id of the coordinate format (CoordinateFormats) chosen by the
 * user, stored under KEY_I_UNITS_COO_SYSTEM with DEFAULT_UNITS_COO_SYSTEM as default, as
 * AppObjectFactory kind 21 builds it. 0 means no format was chosen.
 */
object CoordPrefs {

    private val coordinateFormatPref: PrefInteger by lazy {
        PrefInteger(
            R.string.pref_units_coo_type,
            R.string._empty,
            ResourceUtils.getStringRes(R.string.KEY_I_UNITS_COO_SYSTEM),
            ResourceUtils.getIntRes(R.integer.DEFAULT_UNITS_COO_SYSTEM)
        )
    }

    /** The preference itself; its value is the format id as a Number. */
    @JvmStatic
    fun coordinateFormat(): PrefInteger = coordinateFormatPref
}
