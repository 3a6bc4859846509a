package prefs

/**
 * The crash-report details editor under the name that LambdaDispatcher case 28 casts it to before
 * it puts a value: [settings.SettingsEditor].
 */
typealias PreferencesEditor = settings.SettingsEditor
