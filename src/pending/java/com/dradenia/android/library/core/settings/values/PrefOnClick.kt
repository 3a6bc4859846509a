/*
 * Action entry that stores no value. It is built with Unit as its default, and its load and save
 * do nothing. createPreference only attaches the item and wires a click listener to the subclass's
 * onClick. Every other override is final, so onClick is the only thing a subclass supplies.
 */
package com.dradenia.android.library.core.settings.values

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.custom.PreferenceEx
import app.dispatch3.AbstractPreference as PrefValue
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity as ContextProvider

/**
 * Class that <b>does nothing</b>, just calls <i>onClick()</i> method if click is detected
 * by preference item.
 */
abstract class PrefOnClick(section: Int, descRes: Int, key: String) :
    PrefValue(section, descRes, key, Unit, null) {

    abstract fun onClick(act: ContextProvider, preference: Preference?)

    final override fun createCopy(): PrefValue {
        // The copy is an anonymous subclass that forwards onClick to this original instance, so it
        // runs the same action with the original's state.
        return object : PrefOnClick(section, descRes, key) {
            override fun onClick(act: ContextProvider, preference: Preference?) {
                this@PrefOnClick.onClick(act, preference)
            }
        }
    }

    final override fun createPreference(act: ContextProvider, category: PreferenceCategory): Preference {
        val preference = PreferenceEx(act, false)
        attachPreference(preference, category)
        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            onClick(act, preference)
            // Returning true reports the click as handled to the preference framework.
            true
        }

        // return result
        return preference
    }

    final override fun loadValue(settingsEx: PreferenceSection, doNotCreate: Boolean) {}
    final override fun saveValue(settingsEx: PreferenceSection) {}
}
