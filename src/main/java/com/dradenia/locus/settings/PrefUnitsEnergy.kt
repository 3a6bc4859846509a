/*
 * Offers joule ("0") or calories ("1"), and onShow copies the selected int into
 * FormatUtils.energyUnits.scale.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import java.util.HashMap
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.context.FormatUtils

class PrefUnitsEnergy(
    index: Int,
    flags: Int,
    key: String,
    title: String,
    data: HashMap<String, Any?>?
) : PrefList(index, flags, key, title, data) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_units_energy_joule),
            AnnotatedText(R.string.pref_units_energy_calories)
        )
    }

    override fun getValues(): Array<String> {
        return arrayOf("0", "1")
    }

    override fun onShow() {
        // The scale equals the item position, so the getItems order must match what the energy
        // holder expects for 0 and 1.
        FormatUtils.energyUnits.scale = getInt()
    }
}
