/*
 * A ScreenState that carries only an ErrorInfo.
 */
package app.store.ui2

import app.error.ErrorInfo
internal data class NegativeResult(val error: ErrorInfo) : ScreenState {

    /**
     * Prints as Negative, not under the class name.
     */
    override fun toString(): String = "Negative(error=$error)"
}
