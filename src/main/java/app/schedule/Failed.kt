/*
 * A parse result that carries a failure message and a label.
 */
package app.schedule

import parsing.ParseResult

data class Failed(val message: String, val label: String) : ParseResult(8)
