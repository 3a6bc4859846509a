/*
 * Stores a coordinate-format enum preference as fixed string codes and gives each format a text
 * label. toStorageValue and fromStorageValue are inverse mappings, so a value written by one reads
 * back as the same constant through the other. enumSlots gives each constant a SlotHolder whose
 * only non-null part is an AnnotatedText built from a string resource.
 */
package com.dradenia.android.library.mapCore.settings

import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import app.coordinate.CoordinateFormat2
import weltatra.android.locus.R
import app.compose.SlotHolder
import app.ui6.AnnotatedText

/**
 * Preference for definition geographical location of points.
 *
 */
class PrefUnitsCooLatLon(id: Int, titleId: Int, key: String, defValue: CoordinateFormat2, clazz: Class<CoordinateFormat2>): PrefEnum<CoordinateFormat2>(
        id,
        titleId,
        key,
        defValue,
        clazz) {

    /**
     * Serialize data to [String].
     *
     * @param enum enum item which should be serialized
     */
    override fun toStorageValue(enum: CoordinateFormat2): String? {
        // Each constant maps to its own code, which fromStorageValue turns back into that
        // constant: DMM becomes "501", and "501" reads back as DMM. This when expression has no
        // else branch, so a new CoordinateFormat2 constant will not compile until it gets a code
        // here, a branch in fromStorageValue and a label in enumSlots.
        return when (enum) {
            CoordinateFormat2.DD -> {
                "500"
            }
            CoordinateFormat2.DMM -> {
                "501"
            }
            CoordinateFormat2.DMS -> {
                "502"
            }
            CoordinateFormat2.SIGNED_DD -> {
                "503"
            }
        }
    }

    /**
     * De-serialize data from [String].
     *
     * @param value string representation of a state
     * @return enum item
     */
    override fun fromStorageValue(value: String): CoordinateFormat2? {
        // Any string other than the four codes gives null rather than a default constant.
        return when (value) {
            "500" -> {
                CoordinateFormat2.DD
            }
            "501" -> {
                CoordinateFormat2.DMM
            }
            "502" -> {
                CoordinateFormat2.DMS
            }
            "503" -> {
                CoordinateFormat2.SIGNED_DD
            }
            else -> null
        }
    }

    /**
     * Only the middle slot is filled, and the outer two are null for every constant.
     */
    override fun enumSlots(entry: CoordinateFormat2): SlotHolder {
        return when (entry) {
            CoordinateFormat2.DD -> {
                SlotHolder(
                    null, AnnotatedText(R.string.pref_units_coo_latlon_01), null
                )
            }
            CoordinateFormat2.DMM -> {
                SlotHolder(
                    null, AnnotatedText(R.string.pref_units_coo_latlon_02), null
                )
            }
            CoordinateFormat2.DMS -> {
                SlotHolder(
                    null, AnnotatedText(R.string.pref_units_coo_latlon_03), null
                )
            }
            CoordinateFormat2.SIGNED_DD -> {
                SlotHolder(
                    null, AnnotatedText(R.string.pref_units_coo_latlon_04), null
                )
            }
        }
    }
}
