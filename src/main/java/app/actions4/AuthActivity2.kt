package app.actions4

/**
 * The settings provider as the data store's factory ([app.prefs.DefaultPrefFactory] case 7)
 * creates it; [app.actionlist.TrackActions.getSettings] hands it on as a [SettingsProvider].
 */
class AuthActivity2 : SettingsProvider()
