package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import app.context.FormatUtils

/**
 * Preference for altitude units.
 */
class PrefUnitsAltitude(
    titleId: Int,
    imageResId: Int,
    key: String,
    defValue: String
) : PrefList(
    titleId,
    imageResId,
    key,
    defValue
) {

    /**
     * Get possible values.
     * @return list of values
     */
    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.meters),
            AnnotatedText(R.string.feet)
        )
    }

    /**
     * Get possible keys.
     * @return list of keys
     */
    override fun getValues(): Array<String> {
        // Index-aligned with getItems: "0" is meters and "1" is feet.
        return arrayOf(
            "0",
            "1"
        )
    }

    override fun onShow() {
        // The stored index becomes the formatter's int unitsType, so reordering would change what
        // saved values mean.
        FormatUtils.altitudeUnits.scale = getInt()
    }
}
