package app.form

import app.ui6.AnnotatedText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import weltatra.android.locus.R

/**
 * Holds one field's text, its last validation result, and the error or hint shown for it. mode
 * decides whether validation runs on every edit or only through validateAndPublish.
 */
abstract class FormFieldState<T>(
    private val mode: EvalTiming,
    private val normalizer: ((String) -> String?)? = null,
    private val finalTransform: ((T) -> ValidationResult<T>)? = null,
) {
    /**
     * The final check the field was built with (the third constructor argument), which its owner
     * hands back to [validateAndPublish] when the form is confirmed.
     */
    @JvmField
    val loader: ((T) -> ValidationResult<T>)? = finalTransform

    private val text = MutableStateFlow("")
    val textFlow = text.asStateFlow()

    /**
     * Starts invalid, so currentValue stays null until a validation succeeds.
     */
    private val result = MutableStateFlow<ValidationResult<T>>(InvalidResult(AnnotatedText(R.string.invalid_value)))
    @JvmField
    val resultFlow = result.asStateFlow()

    private val error = MutableStateFlow<AnnotatedText?>(null)
    val errorFlow = error.asStateFlow()

    private val hint = MutableStateFlow<AnnotatedText?>(null)
    val hintFlow = hint.asStateFlow()

    protected abstract fun validate(raw: String): ValidationResult<T>

    val currentValue: T? get() = (resultFlow.value as? ValidResult<T>)?.value

    fun onInputChanged(raw: String) {
        // A normalizer that returns null leaves the raw input as typed.
        val input = normalizer?.invoke(raw) ?: raw
        val unchanged = text.value == input
        text.value = input

        when (mode) {
            EvalTiming.INSTANT -> validateAndPublish(finalTransform)
            // In ON_SUBMIT mode an edit only clears stale messages. result keeps its last value
            // until validateAndPublish runs again.
            EvalTiming.LAZY -> if (!unchanged) {
                error.value = null
                hint.value = null
            }
        }
    }

    /**
     * Validates current raw text and publishes final form value/state.
     * Returns validated value when valid; null when invalid.
     */
    fun validateAndPublish(transform: ((T) -> ValidationResult<T>)?): T? {
        val rawState = validate(textFlow.value)
        if (rawState is InvalidResult) {
            result.value = rawState
            error.value = rawState.error
            hint.value = null
            return null
        }

        val valid = rawState as ValidResult<T>
        // transform runs only on a valid value and may turn it invalid. Without a transform, the
        // raw result stands.
        val finalState = transform?.invoke(valid.value) ?: rawState
        result.value = finalState

        return when (finalState) {
            is ValidResult -> {
                error.value = null
                hint.value = finalState.message
                finalState.value
            }
            is InvalidResult -> {
                error.value = finalState.error
                hint.value = null
                null
            }
            // ValidationResult (Java) is not sealed; it has no other subclasses
            else -> null
        }
    }
}
