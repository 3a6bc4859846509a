package app.channel

/**
 * Which page the developer tools screen shows: [Overview] (the list of tools) or a [Section]
 * holding one open tool page.
 */
sealed interface DevToolsState
