/*
 * Dev tools state in which one chosen DebugToolsScreen is open.
 */
package app.channel

import app.content.DebugToolsScreen

data class Section(val page: DebugToolsScreen) : DevToolsState
