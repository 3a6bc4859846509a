package app.channel

/**
 * The developer tools overview: no tool page is open.
 */
data object Overview : DevToolsState
