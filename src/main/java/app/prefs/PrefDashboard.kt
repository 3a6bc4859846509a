package app.prefs

import app.trackrec.TrackRecGlobalPrefs

/**
 * Preferences of the track recording dashboard, each a lazily built preference.
 */
object PrefDashboard {

    /**
     * How many item slots (columns) the dashboard shows: the PrefList
     * KEY_S_TRACK_REC_SIDE_PANEL_ITEMS_COUNT of the track recording settings.
     */
    @JvmField
    val COLUMN: Lazy<*> = TrackRecGlobalPrefs.sidePanelItemsCount
}
