package com.dradenia.android.library.mapCore.settings

import app.context.ResourceUtils
import app.coordinate.CoordinateFormat2
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import weltatra.android.locus.R

/**
 * Preferences of the map-core coordinate settings, each created on first use.
 */
object PrefsMco {

    /**
     * EPSG codes of the coordinate systems the user enabled as extra coordinate formats
     * (CoordinateFormats registers a format for each). Stored under "KEY_L_CUSTOM_EPSG_CODES" as
     * a list of decimal strings; empty by default.
     */
    @JvmStatic
    val PREF_CUSTOM_EPSG_CODES: PrefCustomEpsgCodes by lazy {
        PrefCustomEpsgCodes("KEY_L_CUSTOM_EPSG_CODES", emptyList())
    }

    /**
     * Whether coordinates are written with more decimals (CrsRegistry.coordinateDigits: 8 instead
     * of 6 for degree systems, 3 instead of 2 for the others). Key and default from resources, as
     * AppObjectFactory kind 20 builds it.
     */
    @JvmStatic
    val PREF_UNITS_COO_HIGH_PRECISION: PrefBoolean by lazy {
        PrefBoolean(
            ResourceUtils.getStringRes(R.string.KEY_S_UNITS_COO_HIGH_PRECISION),
            R.string.pref_units_coo_high_precision,
            R.string.pref_units_coo_high_precision_desc,
            16,
            ResourceUtils.getBooleanRes(R.bool.DEFAULT_UNITS_COO_HIGH_PRECISION, true)
        )
    }

    /**
     * Format of latitude/longitude texts (degrees, degrees + minutes, ...). Stored under
     * "KEY_S_UNITS_COO_WGS", DMM by default, as AppObjectFactory kind 23 builds it.
     */
    @JvmStatic
    val PREF_UNITS_COO_LAT_LON: PrefUnitsCooLatLon by lazy {
        PrefUnitsCooLatLon(
            R.string.pref_units_coo_latlon,
            R.string._empty,
            "KEY_S_UNITS_COO_WGS",
            CoordinateFormat2.DMM,
            CoordinateFormat2::class.java
        )
    }
}
