package de

/**
 * The app's screen base class under the name that its callers use (`context as de.g_2`,
 * `val handler: de.g_2 = checkNotNull(AppContextHolder.currentScreen)`):
 * [app.dialog.BaseDrawerActivity].
 */
typealias g_2 = app.dialog.BaseDrawerActivity
