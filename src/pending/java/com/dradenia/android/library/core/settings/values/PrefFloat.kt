/*
 * Float setting limited to minValue..maxValue and edited through a decimal text field. The
 * validator set in init casts each candidate to Number and checks the closed range. The secondary
 * constructor uses infinite bounds, so every value except NaN passes. Row text is converted with
 * Converter.toFloat before setValue, and load and save exchange the value with a storage section
 * under key.
 */
package com.dradenia.android.library.core.settings.values

import android.text.InputType
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.AddEditTextPreference
import parsing.ParseUtils as Converter
import weltatra.android.locus.R
import pref.APrefContainer
import androidx.preference.Preference.OnPreferenceChangeListener as ChangeListener
import androidx.fragment.app.FragmentActivity as ContextProvider
import app.locus.background.PaidStorage as PreferenceSection

class PrefFloat(
        titleId: Int,
        summaryId: Int,
        key: String,
        definition: Float,
        settings: PreferenceSection,
        val minValue: Float,
        val maxValue: Float
) : APrefContainer<Float>(
        titleId,
        summaryId,
        key,
        definition,
        null
), ChangeListener {

    init {
        // Example: with bounds 0..1, 0.5 and 1.0 pass and 1.5 fails; a value that is not a Number
        // throws on the cast.
        validator = { value ->
            // accept only values within the allowed range
            (value as Number).toFloat() in minValue..maxValue
        }
        setSettingsPlace(settings)
    }

    constructor(key: String, definition: Float) : this(
            R.string._empty,
            R.string._empty,
            key,
            definition,
            PreferenceSection.prim,
            Float.NEGATIVE_INFINITY,
            Float.POSITIVE_INFINITY
    )

    override fun createPreference(act: ContextProvider, parent: PreferenceCategory): Preference {
        // get basic information from Pref
        val title = getTitle()
        val summary = getSummary(true)
        // The field is filled from the default value, not from the value currently stored.
        val value = defValue.toString()

        // create new preference
        val tmpPref = AddEditTextPreference(act)
        tmpPref.C(title)
        tmpPref.z()
        tmpPref.A(summary)
        tmpPref.y(key)
        tmpPref.P = value
        // The number class with only the decimal flag allows a fractional point but no sign.
        tmpPref.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        tmpPref.editText.hint = summary
        tmpPref.onPreferenceChangeListener = this
        parent.G(tmpPref)
        return tmpPref
    }

    override fun createCopy(): APrefContainer<*> {
        // The copy is placed in the primary section, whatever section this instance used.
        return PrefFloat(titleId, summaryId, key, defValue, PreferenceSection.prim, minValue, maxValue)
    }

    override fun onPreferenceChange(
            preference: Preference,
            newValue: Any
    ): Boolean {
        // setValue gets false and true here, unlike the default-argument setValue calls elsewhere.
        return setValue(Converter.toFloat(newValue), false, true)
    }

    override fun loadFromSettings(settingsEx: PreferenceSection, ondemand: Boolean) {
        setValue(settingsEx.getValue(defValue, key), false, ondemand)
    }

    override fun saveToSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(storedValue, key)
    }
}
