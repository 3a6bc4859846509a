/*
 * List preference for the dark-theme mode with three choices, normal, dark and follow-system,
 * stored as "1", "2" and "-1". On a change it clears cached boolean resources and flags theme
 * colours as changed. If the new id is accepted and differs from ThemeManager.themeId, it stores
 * the id and reapplies the theme on every live registered instance while holding
 * ThemeManager.lock.
 */
package com.dradenia.android.library.core.settings

import com.dradenia.android.library.core.settings.values.PrefList
import app.context.ResourceUtils
import java.lang.ref.WeakReference
import java.util.Hashtable
import k.ThemeAware
import k.ThemeManager
import me.ThemeColors
import weltatra.android.locus.R
import z.WeakRefIterator

class DarkThemePref(
    titleRes: Int,
    summaryRes: Int,
    iconRes: String?,
    key: String?,
    attrs: Hashtable<*, *>?
) : PrefList(titleRes, summaryRes, iconRes, key, attrs) {


    override fun getEntries(): Array<CharSequence> {
        val forceNormal = ResourceUtils.getStringRes(R.string.pref_dark_theme_no)
        // The dark label is a format string filled with the normal label as its argument.
        val forceDark = ResourceUtils.getStringFormat(arrayOf(forceNormal), R.string.pref_dark_theme_yes)
        val followSystem = ResourceUtils.getStringRes(R.string.pref_dark_theme_system)

        // Labels and getEntryValues must stay index-aligned: position 0 is "1", 1 is "2" and 2 is
        // "-1".
        return arrayOf(
            forceNormal,
            forceDark,
            followSystem,
        )
    }

    override fun getEntryValues(): Array<CharSequence> {
        return arrayOf(
            "1",
            "2",
            "-1",
        )
    }

    override fun onValueChanged() {
        // clear cache for any cached color
        ResourceUtils.booleanCache.clear()

        // mark theme colors as changed
        ThemeColors.changed = true

        // check if we need to apply new theme
        val newID = getValueAsInt()
        // Ids outside -1..3, or equal to the current id, stop here after the cache clear and
        // colour flag have already run. For example, moving from 2 to 2 reapplies nothing.
        if (newID != -1 && newID != 0 && newID != 1 && newID != 2 && newID != 3 ||
            ThemeManager.themeId == newID
        ) {
            return
        }
        ThemeManager.themeId = newID

        // re-apply theme on all registered instances
        synchronized(ThemeManager.lock) {
            // Iterating under the lock keeps other code that locks on it from changing the list
            // meanwhile. References whose objects were collected yield null and are skipped.
            val iterator = WeakRefIterator(ThemeManager.instances)
            while (iterator.hasNext()) {
                val instance = (iterator.next() as WeakReference<*>).get() as ThemeManager?
                if (instance != null) {
                    (instance as ThemeAware).applyTheme(true, true)
                }
            }
        }
    }
}
