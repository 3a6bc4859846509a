/*
 * String setting whose value is picked from a list. Subclasses supply the entries and values and
 * may add a summary and an icon for each item. createPreference builds the list row through
 * PreferenceHelper with this object as listener. It adds descriptions and icons only when they are
 * provided. createCopy returns a PrefListCopy that forwards every list lookup back to this object.
 */
package com.dradenia.android.library.core.settings.values

import android.graphics.drawable.Drawable
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.custom.ListPreferenceEx
import helpers.PreferenceHelper
import pref.APrefContainer
import androidx.fragment.app.FragmentActivity as ContextProvider
import java.util.Hashtable

abstract class PrefList(
        titleId: Int,
        summaryId: Int,
        key: String,
        def: String,
        extras: Hashtable<*, *>? = null
) : PrefString(
        titleId,
        summaryId,
        key,
        def,
        extras
) {

    // OVERRIDDEN METHODS

    override fun createPreference(act: ContextProvider, parent: PreferenceCategory): Preference {
        // get basic information from Pref
        val title = getTitle()
        val summary = getSummary(true)
        val value = defValue
        val entries = getEntries()
        val entryValues = getEntryValues()

        // entries and entryValues are passed on as returned, including null.
        val tmpPref: ListPreferenceEx = PreferenceHelper.addListPreference(
                act,
                parent,
                title,
                summary,
                key,
                value,
                entries,
                entryValues,
                this
        )

        // add descriptions if defined
        val entryDescriptions = getSummaries()
        // A null result leaves the row's own descriptions in place; an empty array is still
        // assigned.
        if (entryDescriptions != null) {
            tmpPref.entryDescriptions = entryDescriptions
        }

        // add icons
        val entryIcons = getIcons()
        if (entryIcons != null) {
            tmpPref.entryIcons = entryIcons
        }

        // set parameters about entries
        tmpPref.useIcons = true
        tmpPref.hasDefaultEntry = true

        return tmpPref
    }

    final override fun createCopy(): APrefContainer<*> {
        // The copy gets its items from this object, so subclasses need no copy code of their own.
        return PrefListCopy(
                this,
                titleId,
                summaryId,
                key,
                defValue,
                extras
        )
    }

    abstract fun getEntries(): Array<CharSequence>?
    abstract fun getEntryValues(): Array<CharSequence>?

    /**
     * Optional summary for each item.
     */
    open fun getSummaries(): Array<CharSequence>? {
        return null
    }

    /**
     * Get optional icons for items.
     */
    open fun getIcons(): Array<Drawable>? {
        return null
    }
}
