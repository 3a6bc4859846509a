package app.dispatch2

/**
 * Receives the result of a validation.
 */
interface ValidationListener {

    fun onValidationChanged(result: ClickAction)
}
