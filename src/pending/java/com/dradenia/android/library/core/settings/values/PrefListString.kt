/*
 * Keeps a list-valued setting that the user edits as one text field. The default list is joined
 * with ";" to fill the field, and each accepted edit is split on ";" back into a list before it
 * goes to setValue. Loading reads the stored list when the section contains the key and otherwise
 * passes the current value back through setValue. Saving writes the current value with putList.
 */
package com.dradenia.android.library.core.settings.values

import android.text.InputType
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.`SettingsHelperAco$addEditTextPreference$pref$1`
import listener.OnValueChangeListener
import app.dispatch3.AbstractPreference as PrefValue
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity as ContextProvider

/**
 * Class that <b>holds full list of Strings</b>. Values entered by the user are separated
 * by ";" character.
 */
class PrefListString(
    section: Int,
    descRes: Int,
    key: String,
    def: List<*>,
    settings: PreferenceSection
) : PrefValue(section, descRes, key, def, null), OnValueChangeListener {

    init {
        initSettings(settings)
    }

    override fun createCopy(): PrefValue {
        // The copy keeps section, description, key and default, but is bound to
        // PreferenceSection.prim rather than the section given at construction.
        return PrefListString(section, descRes, key, defaultValue as List<*>, PreferenceSection.prim)
    }

    override fun createPreference(act: ContextProvider, category: PreferenceCategory): Preference {
        val title = getName()
        val summary = getSummary(true)
        // Example: a default of listOf("a", "b") becomes "a;b", and an empty list gives an empty
        // string.
        val def = (defaultValue as List<*>).joinToString(";")

        // create base preference item
        val icon = key
        val preference = `SettingsHelperAco$addEditTextPreference$pref$1`(act)
        preference.C(title)
        preference.z()
        preference.A(summary)
        preference.y(icon)
        preference.P = def
        preference.editText.inputType = InputType.TYPE_CLASS_TEXT
        preference.editText.hint = summary
        // Routing changes to this object makes onPreferenceChange below run for every edit.
        preference.onPreferenceChangeListener = this
        category.G(preference)

        // return result
        return preference
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any): Boolean {
        // Example: "a;;b" becomes "a", "", "b", and empty input gives a one-element list holding
        // "". Items are not trimmed. In androidx a false result rejects the edit.
        return setValue(newValue.toString().split(";"), false, true)
    }

    override fun loadValue(settingsEx: PreferenceSection, doNotCreate: Boolean) {
        val defVal = if (settingsEx.contains(key)) settingsEx.getList(key) else currentValue as List<*>
        setValue(defVal, false, doNotCreate)
    }

    override fun saveValue(settingsEx: PreferenceSection) {
        settingsEx.putList(key, currentValue as List<*>)
    }
}
