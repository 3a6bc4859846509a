package app.gca

/**
 * The lock of the premium geocaching features under the name the point actions use
 * (`GeocachingAccount.instance`): AppSettings, the same lock as AppSettings.geocachingFeature.
 */
typealias GeocachingAccount = app.settings.AppSettings
