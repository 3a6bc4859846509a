/*
 * Keeps a long setting limited to the range given at construction and shows it as a signed numeric
 * text field. A valueCheck set up at construction accepts only numbers inside minValue..maxValue.
 * Typed text is parsed with ValueParser.parseLong, passing 0L as its first argument, before it
 * reaches setValue. Loading uses getValue with the default value and key, saving uses putPref, and
 * both go through the current value.
 */
package com.dradenia.android.library.core.settings.values

import android.text.InputType
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.`SettingsHelperAco$addEditTextPreference$pref$1`
import listener.OnValueChangeListener
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference as PrefValue
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity as ContextProvider
import parsing.ParseUtils as ValueParser

/**
 * Class that holds <b>long value</b>.
 */
class PrefLong(
    section: Int,
    descRes: Int,
    key: String,
    def: Long,
    settings: PreferenceSection,
    private val minValue: Long,
    private val maxValue: Long
) : PrefValue(section, descRes, key, def, null), OnValueChangeListener {

    /**
     * Uses R.string._empty for both section and description and the full Long range, so the range
     * check accepts every long.
     */
    constructor(key: String, def: Long, settings: PreferenceSection = PreferenceSection.prim):
            this(R.string._empty, R.string._empty, key, def, settings, Long.MIN_VALUE, Long.MAX_VALUE)

    init {
        // accept only values inside defined range
        valueCheck = { value: Any -> (value as Number).toLong() in minValue..maxValue }
        initSettings(settings)
    }

    override fun createCopy(): PrefValue {
        // The copy keeps both bounds but is bound to PreferenceSection.prim.
        return PrefLong(section, descRes, key, (defaultValue as Number).toLong(), PreferenceSection.prim, minValue, maxValue)
    }

    override fun createPreference(act: ContextProvider, category: PreferenceCategory): Preference {
        val title = getName()
        val summary = getSummary(true)
        val def = (defaultValue as Number).toLong().toString()

        // create base preference item
        val icon = key
        val preference = `SettingsHelperAco$addEditTextPreference$pref$1`(act)
        preference.C(title)
        preference.z()
        preference.A(summary)
        preference.y(icon)
        preference.P = def
        // The signed flag lets the keyboard offer a minus sign for negative values. There is no
        // decimal flag, so fractions cannot be typed.
        preference.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        preference.editText.hint = summary
        preference.onPreferenceChangeListener = this
        category.G(preference)

        // return result
        return preference
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any): Boolean {
        // The boolean from setValue goes back to the preference framework, where false rejects the
        // edit.
        return setValue(ValueParser.parseLong(0L, newValue), false, true)
    }

    override fun loadValue(settingsEx: PreferenceSection, doNotCreate: Boolean) {
        val value = settingsEx.getValue(defaultValue, key)
        setValue(value, false, doNotCreate)
    }

    override fun saveValue(settingsEx: PreferenceSection) {
        settingsEx.putPref(currentValue, key)
    }
}
