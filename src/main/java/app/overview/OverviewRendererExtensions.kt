package app.overview

import app.actionlist.TrackActions
import app.actions4.SettingsProvider

/**
 * The app's settings component (the data store's lazily created [TrackActions.getSettings]); the
 * overview renderer touches it so that the settings are loaded before its map layers are created.
 */
fun TrackActions.getConfig(): SettingsProvider = getSettings()
