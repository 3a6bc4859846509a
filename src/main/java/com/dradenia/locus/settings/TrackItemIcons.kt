package com.dradenia.locus.settings

/**
 * What the map draws at the points of a track ([Prefs.MAP_TRACK_ITEM_ICONS]); the preference stores
 * the number as text (default R.integer.DEFAULT_MAP_TRACK_ICONS = 2, icons).
 */
object TrackItemIcons {

    /** No symbol at the track's points. */
    const val NO_SYMBOL = 0

    /** A dot at every point. */
    const val DOT = 1

    /** The points' own icons. */
    const val ICON = 2
}
