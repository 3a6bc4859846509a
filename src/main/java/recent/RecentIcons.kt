package recent

import app.icons.IconPackType
import app.icons.SourceIcon
import com.dradenia.android.library.androidCore.settings.values.PrefString

/**
 * The icons picked last in the chooser whose history is kept under [setId], newest first.
 *
 * The chooser's pick handler (SwitchLambda kind 29) writes them: entries "pack|name", joined by
 * ';' in the string preference "PREF_RECENTLY_USED_ICON2_" followed by the hash of [setId].
 * Entries whose pack is no longer known are skipped.
 */
fun loadRecentIcons(setId: String): List<SourceIcon> {
    val pref = PrefString("PREF_RECENTLY_USED_ICON2_" + setId.hashCode().toLong(), "")
    val icons = ArrayList<SourceIcon>()
    for (entry in pref.splitTrimmed(";")) {
        val separator = entry.indexOf('|')
        if (separator <= 0 || separator == entry.length - 1) {
            continue
        }
        val pack = entry.substring(0, separator)
        val source = IconPackType.entries.firstOrNull { it.name == pack } ?: continue
        icons.add(SourceIcon(source, entry.substring(separator + 1)))
    }
    return icons
}
