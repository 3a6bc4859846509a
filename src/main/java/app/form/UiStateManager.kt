package app.form

import app.result.ActionResult

/**
 * Writes the outcome of a user action into a [UiStateHolder].
 */
object UiStateManager {

    /** Puts [holder] into the error state of [result] (its code and message, no item). */
    @JvmStatic
    fun setError(holder: UiStateHolder, result: ActionResult) {
        UiStateHolder.setError(holder, result.toErrorInfo())
    }
}
