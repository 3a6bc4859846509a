package app.auth

/**
 * The premium licence lock (app.settings.AppSettings) under the name that the view points layer
 * reads it by: `instance.isPremium` is the lock's own check of the owned premium tier.
 */
typealias AuthActivity2 = app.settings.AppSettings
