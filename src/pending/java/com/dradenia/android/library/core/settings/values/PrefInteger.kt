/*
 * Integer setting limited to minValue..maxValue and edited through a signed numeric text field;
 * PrefColor reuses it with its own row. The validator set in init checks each candidate against
 * the closed range, and the default bounds span all of Int. Row text is converted with
 * Converter.toInt before setValue, and load and save exchange the value with a storage section
 * under key. The change, load and save overrides are final, so subclasses can change only the row
 * and the copy.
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

open class PrefInteger(
        titleId: Int,
        summaryId: Int,
        key: String,
        definition: Int,
        settings: PreferenceSection = PreferenceSection.prim,
        val minValue: Int = Int.MIN_VALUE,
        val maxValue: Int = Int.MAX_VALUE
) : APrefContainer<Int>(
        titleId,
        summaryId,
        key,
        definition,
        null
), ChangeListener {

    init {
        // Example: with bounds 1..10, 10 passes and 11 fails; a value that is not a Number throws
        // on the cast.
        validator = { value ->
            // accept only values within the allowed range
            (value as Number).toInt() in minValue..maxValue
        }
        setSettingsPlace(settings)
    }

    constructor(key: String, definition: Int, settings: PreferenceSection = PreferenceSection.prim) : this(
            R.string._empty,
            R.string._empty,
            key,
            definition,
            settings,
            Int.MIN_VALUE,
            Int.MAX_VALUE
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
        // The signed flag lets a minus sign be typed; no decimal point is offered.
        tmpPref.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        tmpPref.editText.hint = summary
        tmpPref.onPreferenceChangeListener = this
        parent.G(tmpPref)
        return tmpPref
    }

    override fun createCopy(): APrefContainer<*> {
        // Named arguments copy the bounds while the settings slot keeps its primary-section
        // default.
        return PrefInteger(titleId, summaryId, key, defValue, minValue = minValue, maxValue = maxValue)
    }

    final override fun onPreferenceChange(
            preference: Preference,
            newValue: Any
    ): Boolean {
        return setValue(Converter.toInt(0, newValue), false, true)
    }

    final override fun loadFromSettings(settingsEx: PreferenceSection, ondemand: Boolean) {
        setValue(settingsEx.getValue(defValue, key), false, ondemand)
    }

    final override fun saveToSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(storedValue, key)
    }
}
