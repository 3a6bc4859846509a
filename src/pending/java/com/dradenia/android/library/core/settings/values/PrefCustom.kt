/*
 * Base for settings that are edited in their own dialog. Clicking the row only opens the dialog
 * that a subclass creates in createDialog. Subclasses also decide how the value is loaded and
 * saved. createPreference connects any PrefEditDialog already held under the fragment tag key to
 * this object and the new row. showEditor opens the same dialog without a settings screen.
 */
package com.dradenia.android.library.core.settings.values

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.custom.PreferenceEx
import dialogs.DialogHelper
import pref.APrefContainer
import pref.PrefEditDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentActivity as ContextProvider
import app.locus.background.PaidStorage as PreferenceSection
import java.util.Hashtable

/**
 * Base for preferences that are edited in their own dialog.
 */
abstract class PrefCustom(
        titleId: Int,
        summaryId: Int,
        key: String?,
        definition: Any?,
        extras: Hashtable<*, *>? = null
) : APrefContainer<Any?>(
        titleId,
        summaryId,
        key,
        definition,
        extras
) {

    final override fun createPreference(act: ContextProvider, parent: PreferenceCategory): Preference {
        val preference = createPreferenceEx(act)
        attachPreference(preference, parent)
        // The click result is openDialog's result: false only when access is refused.
        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // open dialog
            openDialog(act, preference)
        }

        // set preference as target for current fragment
        val fragment = act.supportFragmentManager.findFragmentByTag(key)
        // Only a PrefEditDialog is connected; any other fragment under the same tag is left alone.
        if (fragment != null &&
                fragment is PrefEditDialog) {
            fragment.pref = this
            fragment.preference = preference
        }

        return preference
    }

    final override fun createCopy(): APrefContainer<*> {
        try {
            // Reflection needs a public no-argument constructor, and the copy starts from that
            // constructor's state, not this instance's.
            return Class.forName(javaClass.name).newInstance() as APrefContainer<*>
        } catch (t: Throwable) {
            throw t
        }
    }

    override fun loadFromSettings(settingsEx: PreferenceSection, ondemand: Boolean) {
        loadSettings(settingsEx)
        // notifyValueLoaded runs only after loadSettings has finished, with ondemand passed on.
        notifyValueLoaded(ondemand)
    }

    override fun saveToSettings(settingsEx: PreferenceSection) {
        saveSettings(settingsEx)
    }

    open fun createPreferenceEx(act: ContextProvider): PreferenceEx {
        return PreferenceEx(act, false)
    }

    // abstract methods

    abstract fun createDialog(act: FragmentActivity): PrefEditDialog?
    abstract fun loadSettings(settings: PreferenceSection)
    abstract fun saveSettings(settings: PreferenceSection)

    fun showEditor(act: FragmentActivity) {
        // first create holder for preference and open
        // editing dialog that will edit value for us
        openDialog(act, PreferenceEx(act, false))
    }

    fun openDialog(act: FragmentActivity, preference: Preference): Boolean {
        // Access is checked before createDialog, so no dialog is built when editing is refused.
        if (!access.isGranted()) {
            // editing is not allowed, notify user
            access.showNotGranted("Pref '$key'", act)
            return false
        }

        // try to create dialog
        val d = createDialog(act)
        if (d != null) {
            // set caller
            d.pref = this
            d.preference = preference

            // and show it
            DialogHelper.show(d, act, key)
        }
        // Returns true even when createDialog gave null and nothing was shown.
        return true
    }
}
