package app.result

import app.state.Jvm

/**
 * Failed result with optional attached data, description and label.
 */
data class Failure(val data: Any?, val description: String = "", val label: String = "") : Jvm()
