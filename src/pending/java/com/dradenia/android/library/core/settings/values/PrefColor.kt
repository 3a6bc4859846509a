/*
 * Integer setting shown as a color picker row instead of a numeric text field. Range checking,
 * storage and change handling all come from PrefInteger. The picker handles its own clicks, while
 * this object listens for its value changes.
 */
package com.dradenia.android.library.core.settings.values

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.custom.colorPicker.ColorPickerPreference
import pref.APrefContainer
import androidx.fragment.app.FragmentActivity as ContextProvider

open class PrefColor(
        titleId: Int,
        summaryId: Int,
        key: String,
        definition: Int
) : PrefInteger(
        titleId,
        summaryId,
        key,
        definition
) {

    final override fun createPreference(act: ContextProvider, parent: PreferenceCategory): Preference {
        // create new color preference
        val preference = ColorPickerPreference(act, false)
        preference.colorValue = -16777216
        preference.scale = 0F
        // The scale ends up as the screen density; the zero written just before is replaced at
        // once.
        preference.scale =
                preference.context.resources.displayMetrics.density
        preference.onPreferenceClickListener = preference
        attachPreference(preference, parent)
        preference.onPreferenceChangeListener = this
        return preference
    }

    final override fun createCopy(): APrefContainer<*> {
        // The copy keeps the ids, key and default, and its bounds fall back to PrefInteger's full
        // Int range.
        return PrefColor(titleId, summaryId, key, defValue)
    }
}
