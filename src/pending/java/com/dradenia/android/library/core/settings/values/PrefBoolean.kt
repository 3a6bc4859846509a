/*
 * Boolean setting that builds its toggle row through PreferenceHelper and registers itself as that
 * row's change listener. Row changes arrive in onPreferenceChange, are converted to a boolean and
 * are stored through setValue. loadFromSettings and saveToSettings move the value between this
 * container and a storage section under key. onToggle inverts the current value without going
 * through the row.
 */
package com.dradenia.android.library.core.settings.values

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import parsing.ParseUtils as Converter
import helpers.PreferenceHelper
import weltatra.android.locus.R
import pref.APrefContainer
import androidx.preference.Preference.OnPreferenceChangeListener as ChangeListener
import androidx.fragment.app.FragmentActivity as ContextProvider
import app.locus.background.PaidStorage as PreferenceSection

/**
 * Preference that holds a setting of boolean type.
 */
open class PrefBoolean(
        titleId: Int,
        summaryId: Int = R.string._empty,
        key: String,
        definition: Boolean,
        settings: PreferenceSection = PreferenceSection.prim
) : APrefContainer<Boolean>(
        titleId,
        summaryId,
        key,
        definition,
        null
), ChangeListener {

    init {
        // The section given to the constructor is recorded before any load or save uses it.
        setSettingsPlace(settings)
    }

    constructor(key: String, definition: Boolean, settings: PreferenceSection = PreferenceSection.prim) : this(
            R.string._empty,
            R.string._empty,
            key,
            definition,
            settings
    )

    final override fun createPreference(act: ContextProvider, parent: PreferenceCategory): Preference {
        return PreferenceHelper.addTogglePreference(
                act,
                parent,
                getTitle(),
                getSummary(true),
                key,
                getValue(),
                this
        )
    }

    final override fun createCopy(): APrefContainer<*> {
        // The copy omits settings, so it takes the primary section default rather than the section
        // this instance was given.
        return PrefBoolean(titleId, summaryId, key, defValue)
    }

    fun onToggle() {
        setValue(!getValue())
    }

    override fun onPreferenceChange(
            preference: Preference,
            newValue: Any
    ) : Boolean {
        // A value that cannot be converted becomes false before it reaches setValue.
        return setValue(Converter.toBoolean(newValue, false), false, true)
    }

    final override fun loadFromSettings(settingsEx: PreferenceSection, ondemand: Boolean) {
        // defValue and key both go to the section lookup, and ondemand is passed on unchanged.
        setValue(settingsEx.getValue(defValue, key), false, ondemand)
    }

    final override fun saveToSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(storedValue, key)
    }
}
