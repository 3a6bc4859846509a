package app.schedule

import state.ResultState

/**
 * Equality and hashCode cover both message and label.
 */
data class Failed(val message: String, val label: String) : ResultState(8)
