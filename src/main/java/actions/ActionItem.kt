package actions

/**
 * Result of a store action as the store screen shows it: its message, and the action (with its
 * button title) that closes or follows it up; the store's loading view shows it
 * ([app.storeitems.LoadingSwitcher.showResult]) and its top bar shows it as an overlay.
 */
typealias ActionItem = app.error.ErrorInfo
