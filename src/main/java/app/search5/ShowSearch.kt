/*
 * ElmeVioEvent carrying one query string; equality compares only that string.
 */
package app.search5

import app.ui4.ElmeVioEvent

data class ShowSearch(
    val query: String
) : ElmeVioEvent
