package app.icons

import app.locus.background.PaidStorage
import app.maputil.MapUtils

/*
 * The icons picked last in ChooseIconDialog, kept per chooser: the key is the chooser's
 * selected-pack preference (ChooseIconDialog.selectedIconPref), so each place that picks icons
 * keeps its own history. Entries are stored as "pack|name", newest first, in one string of the
 * primary preferences, like the icon picker's own history of recently used icons.
 */

/** At most this many recently used icons are kept per chooser. */
private const val MAX_RECENT_ICONS = 40

private fun recentIconsKey(key: String) = "PREF_RECENTLY_USED_ICONS_$key"

/**
 * The icons recently picked in the chooser whose selected-pack preference has [key], newest
 * first; empty when none was picked yet. Entries whose pack is no longer known are skipped.
 */
fun MapUtils.loadRecentlyUsedIcons(key: String): ArrayList<SourceIcon> {
    val stored = PaidStorage.prim.getPref("", recentIconsKey(key)) as String
    val icons = ArrayList<SourceIcon>()
    for (entry in stored.split(';')) {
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

/**
 * Records [icon] as the one picked last in the chooser whose selected-pack preference has [key]:
 * an earlier entry of the same icon is removed, so it stands once and first, and the oldest
 * entries beyond the limit are dropped.
 */
fun MapUtils.storeRecentlyUsedIcon(key: String, icon: SourceIcon) {
    val icons = loadRecentlyUsedIcons(key)
    icons.remove(icon)
    icons.add(0, icon)
    val kept = icons.take(MAX_RECENT_ICONS)
    PaidStorage.prim.putPref(kept.joinToString(";") { "${it.source.name}|${it.iconName}" }, recentIconsKey(key))
}
