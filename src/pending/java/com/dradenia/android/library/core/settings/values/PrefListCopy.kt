/*
 * Copy of a PrefList that keeps its own title, summary, key, default and extras. Every lookup of
 * entries, values, summaries and icons is forwarded to original when it is made. Whatever original
 * returns at the time the copy's row is built is therefore what the copy shows.
 */
package com.dradenia.android.library.core.settings.values

import android.graphics.drawable.Drawable
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.fragment.app.FragmentActivity as ContextProvider
import java.util.Hashtable

class PrefListCopy constructor(
        val original: PrefList,
        titleId: Int,
        summaryId: Int,
        key: String,
        def: String,
        extras: Hashtable<*, *>?
) : PrefList(
        titleId,
        summaryId,
        key,
        def,
        extras
) {

    /**
     * Called from PrefList.createPreference while the copy builds its row.
     */
    override fun getEntries(): Array<CharSequence>? {
        return original.getEntries()
    }

    override fun getSummaries(): Array<CharSequence>? {
        return original.getSummaries()
    }

    override fun getEntryValues(): Array<CharSequence>? {
        return original.getEntryValues()
    }

    override fun getIcons(): Array<Drawable>? {
        return original.getIcons()
    }

    override fun createPreference(act: ContextProvider, parent: PreferenceCategory): Preference {
        // The row is built by the copy itself, so changes from it reach the copy while list lookups
        // still forward to original.
        return super.createPreference(act, parent)
    }
}
